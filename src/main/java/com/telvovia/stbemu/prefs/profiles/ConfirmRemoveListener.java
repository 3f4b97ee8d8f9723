/*
 * Handles the confirming button of the delete-profile dialog, capturing the profile and its list
 * adapter when the dialog is built.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.content.DialogInterface;

final class ConfirmRemoveListener implements DialogInterface.OnClickListener
{
  private final ProfileItem  profile;
  private final ProfileListAdapter adapter;

  private ConfirmRemoveListener(final ProfileItem profile, final ProfileListAdapter adapter)
  {
    this.profile = profile;
    this.adapter = adapter;
  }

  public static DialogInterface.OnClickListener create(final ProfileItem profile, final ProfileListAdapter adapter)
  {
    return new ConfirmRemoveListener(profile, adapter);
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Deletes the captured profile and makes the adapter reload its list from the database.
    ProfileListAdapter.removeProfile(profile, adapter, dialog, which);
  }
}
