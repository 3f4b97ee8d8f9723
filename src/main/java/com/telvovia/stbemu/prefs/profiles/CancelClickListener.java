/*
 * Shared dialog button handler that cancels whichever dialog it is attached to by forwarding to
 * the profile list adapter; one instance serves every dialog.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
  private static final CancelClickListener INSTANCE = new CancelClickListener();

  private CancelClickListener()
  {}

  public static DialogInterface.OnClickListener getInstance()
  {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ProfileListAdapter.cancelDialog(dialog, which);
  }
}
