/*
 * Forwards item clicks on the backup list to the fragment that owns the list, passing the adapter
 * view, row view, position and row id unchanged to handleItemClick.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;
import android.widget.AdapterView;


/**
 * Item click listener of the backup list: asks to restore the clicked backup.
 */
final class BackupListClickListener implements AdapterView.OnItemClickListener {

  private final SaveRestoreSettingsActivity.RestoreSettingsFragment owner;

  private BackupListClickListener(SaveRestoreSettingsActivity.RestoreSettingsFragment owner) {
    this.owner = owner;
  }

  public static AdapterView.OnItemClickListener create(SaveRestoreSettingsActivity.RestoreSettingsFragment owner) {
    return new BackupListClickListener(owner);
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int i, long l) {
    // Position i and id l come straight from AdapterView, so the fragment decides which backup
    // they point to.
    this.owner.handleItemClick(adapterView, view, i, l);
  }
}
