/*
 * Click handler for a profile row's remove button; it holds the profile, context and adapter
 * captured at binding and asks the adapter to show the delete confirmation dialog.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.content.Context;
import android.view.View;

final class RemoveClickListener implements View.OnClickListener
{
  private final ProfileItem  profile;
  private final Context      context;
  private final ProfileListAdapter adapter;


  private RemoveClickListener(final ProfileItem profile, final Context context, final ProfileListAdapter adapter)
  {
    this.profile = profile;
    this.context = context;
    this.adapter = adapter;
  }

  public static View.OnClickListener create(final ProfileItem profile, final Context context, final ProfileListAdapter adapter)
  {
    return new RemoveClickListener(profile, context, adapter);
  }

  @Override
  public void onClick(View v)
  {
    // The adapter is passed on so the dialog's yes button can refresh this same list after
    // deleting.
    ProfileListAdapter.showRemoveDialog(profile, context, adapter, v);
  }
}
