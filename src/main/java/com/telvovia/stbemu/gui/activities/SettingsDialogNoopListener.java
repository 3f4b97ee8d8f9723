/*
 * One shared instance serves every dialog because it keeps no state; onClick just passes the
 * dialog and button code to the fragment's static dismissDialog.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.DialogInterface;


/**
 * Cancel button listener of the restore confirmation: dismisses it.
 */
final class SettingsDialogNoopListener implements DialogInterface.OnClickListener {

  /**
   * Created once when the class loads, so getInstance always returns this same object.
   */
  private static final SettingsDialogNoopListener INSTANCE = new SettingsDialogNoopListener();

  private SettingsDialogNoopListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    SaveRestoreSettingsActivity.RestoreSettingsFragment.dismissDialog(dialog, which);
  }
}
