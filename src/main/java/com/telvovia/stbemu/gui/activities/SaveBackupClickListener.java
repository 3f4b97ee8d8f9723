/*
 * Forwards clicks on the save button to the SaveSettingsFragment's onSaveClicked with the clicked
 * view; the fragment is captured by create, and the constructor is private.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of the save button: writes a backup.
 */
final class SaveBackupClickListener implements View.OnClickListener {

  private final SaveRestoreSettingsActivity.SaveSettingsFragment holder;

  private SaveBackupClickListener(SaveRestoreSettingsActivity.SaveSettingsFragment holder) {
    this.holder = holder;
  }

  public static View.OnClickListener create(SaveRestoreSettingsActivity.SaveSettingsFragment holder) {
    return new SaveBackupClickListener(holder);
  }

  @Override
  public void onClick(View v) {
    this.holder.onSaveClicked(v);
  }
}
