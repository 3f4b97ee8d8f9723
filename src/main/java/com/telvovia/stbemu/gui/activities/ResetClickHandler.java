/*
 * Wraps the keymap editor activity so that a view click calls its onResetClick with the clicked
 * view; instances come only from create, because the constructor is private.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of the keymap editor's reset button.
 */
final class ResetClickHandler implements View.OnClickListener {

  private final NewKeymapActivity activity;

  private ResetClickHandler(NewKeymapActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(NewKeymapActivity activity) {
    return new ResetClickHandler(activity);
  }

  @Override
  public void onClick(View v) {
    this.activity.onResetClick(v);
  }
}
