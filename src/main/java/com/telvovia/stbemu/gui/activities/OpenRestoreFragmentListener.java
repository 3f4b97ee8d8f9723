/*
 * Turns a click on the backup screen's restore button into a call to the ImportExportFragment's
 * openRestoreFragment with the clicked view; the fragment is captured when create builds the
 * listener.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;


/**
 * Click listener of the backup screen's restore button.
 */
final class OpenRestoreFragmentListener implements View.OnClickListener {

  private final SaveRestoreSettingsActivity.ImportExportFragment holder;

  private OpenRestoreFragmentListener(
      SaveRestoreSettingsActivity.ImportExportFragment holder
  ) {
    this.holder = holder;
  }

  public static View.OnClickListener create(SaveRestoreSettingsActivity.ImportExportFragment holder) {
    return new OpenRestoreFragmentListener(holder);
  }

  @Override
  public void onClick(View v) {
    this.holder.openRestoreFragment(v);
  }
}
