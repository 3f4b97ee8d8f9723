/*
 * Turns a click on the backup screen's save button into a call to the ImportExportFragment's
 * openSaveFragment with the clicked view; the fragment is captured when create builds the
 * listener.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of the backup screen's save button.
 */
final class OpenSaveFragmentListener implements View.OnClickListener {

  private final SaveRestoreSettingsActivity.ImportExportFragment holder;

  private OpenSaveFragmentListener(
      SaveRestoreSettingsActivity.ImportExportFragment holder
  ) {
    this.holder = holder;
  }

  public static View.OnClickListener create(SaveRestoreSettingsActivity.ImportExportFragment holder) {
    return new OpenSaveFragmentListener(holder);
  }

  @Override
  public void onClick(View v) {
    this.holder.openSaveFragment(v);
  }
}
