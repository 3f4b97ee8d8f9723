/*
 * Packs a call to the fragment's restoreRemoteControlEntries with one backup object into a
 * Runnable, so the caller can hand that work to whatever executes runnables.
 */
package com.telvovia.stbemu.gui.activities;


/**
 * Restores the remote controls of a backup inside one database transaction.
 */
final class RestoreRemoteControlsTask implements Runnable {

  private final SaveRestoreSettingsActivity.RestoreSettingsFragment owner;
  private final SaveRestoreSettingsActivity.RemoteControlsBackup holder;

  private RestoreRemoteControlsTask(
      SaveRestoreSettingsActivity.RestoreSettingsFragment owner,
      SaveRestoreSettingsActivity.RemoteControlsBackup holder
  ) {
    this.owner = owner;
    this.holder = holder;
  }

  public static Runnable create(
      SaveRestoreSettingsActivity.RestoreSettingsFragment owner,
      SaveRestoreSettingsActivity.RemoteControlsBackup holder
  ) {
    return new RestoreRemoteControlsTask(owner, holder);
  }

  @Override
  public void run() {
    // run may be called more than once, and each call passes the same captured backup object.
    this.owner.restoreRemoteControlEntries(this.holder);
  }
}
