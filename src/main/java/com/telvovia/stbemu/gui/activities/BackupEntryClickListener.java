/*
 * Ties one backup row to the adapter that lists it: create captures the adapter and that row's
 * entry, and each click on the row calls the adapter's onEntryClick with that entry and the
 * clicked view.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of one backup row: asks to restore that backup.
 */
final class BackupEntryClickListener implements View.OnClickListener {

  private final SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileAdapter holder;
  private final SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileInfo entry;

  private BackupEntryClickListener(
      SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileAdapter holder,
      SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileInfo entry
  ) {
    this.holder = holder;
    this.entry = entry;
  }

  public static View.OnClickListener create(
      SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileAdapter holder,
      SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileInfo entry
  ) {
    return new BackupEntryClickListener(holder, entry);
  }

  @Override
  public void onClick(View v) {
    // The entry captured at create time is passed on every click, so clicks stay tied to the row
    // the listener was built for.
    this.holder.onEntryClick(this.entry, v);
  }
}
