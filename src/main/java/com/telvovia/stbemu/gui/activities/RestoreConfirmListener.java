/*
 * Captures the restore fragment and a string at create time; when the confirmation button is
 * pressed, it calls onRestoreConfirmed with that string, the dialog and the button code.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.DialogInterface;


/**
 * OK button listener of the restore confirmation: restores the chosen backup.
 */
final class RestoreConfirmListener implements DialogInterface.OnClickListener {

  private final SaveRestoreSettingsActivity.RestoreSettingsFragment owner;
  /**
   * Fixed for each listener, so every confirmation dialog carries its own value to
   * onRestoreConfirmed.
   */
  private final String text;

  private RestoreConfirmListener(
      SaveRestoreSettingsActivity.RestoreSettingsFragment owner,
      String text
  ) {
    this.owner = owner;
    this.text = text;
  }

  public static DialogInterface.OnClickListener create(
      SaveRestoreSettingsActivity.RestoreSettingsFragment owner,
      String text
  ) {
    return new RestoreConfirmListener(owner, text);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.owner.onRestoreConfirmed(this.text, dialog, which);
  }
}
