/*
 * Routes view clicks to the keymap editor's onDeleteClick with the clicked view; create is the
 * only way to build one, because the constructor is private.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of the keymap editor's delete button.
 */
final class DeleteClickHandler implements View.OnClickListener {

  private final NewKeymapActivity activity;

  private DeleteClickHandler(NewKeymapActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(NewKeymapActivity activity) {
    return new DeleteClickHandler(activity);
  }

  @Override
  public void onClick(View v) {
    this.activity.onDeleteClick(v);
  }
}
