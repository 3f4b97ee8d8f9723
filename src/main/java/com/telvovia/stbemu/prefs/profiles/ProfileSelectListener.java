/*
 * Click handler for a profile row's name button; it keeps the context and profile captured when
 * the row was bound and opens that profile's settings screen.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.content.Context;
import android.view.View;

final class ProfileSelectListener implements View.OnClickListener
{
  private final Context context;
  private final ProfileItem profile;

  private ProfileSelectListener(Context context, ProfileItem profile)
  {
    this.context = context;
    this.profile = profile;
  }

  public static View.OnClickListener create(final Context context, final ProfileItem profile)
  {
    return new ProfileSelectListener(context, profile);
  }

  @Override
  public void onClick(View v)
  {
    ProfileListAdapter.openProfileSettings(context, profile, v);
  }
}
