/*
 * Holds the keymap editor activity and, when the dialog button it is attached to is pressed, calls
 * deleteKeymap with that dialog and the button code Android passes in which.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.DialogInterface;


/**
 * OK button listener of the keymap delete confirmation: deletes the entry.
 */
final class DeleteConfirmHandler implements DialogInterface.OnClickListener {

  private final NewKeymapActivity activity;

  private DeleteConfirmHandler(NewKeymapActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(NewKeymapActivity activity) {
    return new DeleteConfirmHandler(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the DialogInterface button constant of the pressed button.
    this.activity.deleteKeymap(dialog, which);
  }
}
