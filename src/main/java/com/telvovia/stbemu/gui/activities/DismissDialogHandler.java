/*
 * Keeps the AlertDialog it was built for and, on a button press, passes both that stored dialog
 * and the DialogInterface Android hands to onClick to the static NewKeymapActivity.dismissDialog.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;


/**
 * Cancel button listener of the keymap delete confirmation: dismisses it.
 */
final class DismissDialogHandler implements DialogInterface.OnClickListener {

  private final AlertDialog dialog;

  private DismissDialogHandler(AlertDialog dialog) {
    this.dialog = dialog;
  }

  public static DialogInterface.OnClickListener create(AlertDialog dialog) {
    return new DismissDialogHandler(dialog);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Two dialog references go to the helper: the one captured at create time and the one Android
    // reports, together with the button code.
    NewKeymapActivity.dismissDialog(this.dialog, dialog, which);
  }
}
