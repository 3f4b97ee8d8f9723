/*
 * Adapts ProfileSettingsFragment to a dialog click listener: pressing a dialog button passes the
 * dialog and the pressed button's value on to onResetDeviceIdConfirmed.
 */
package com.telvovia.stbemu.prefs;

import android.content.DialogInterface;

final class DialogClickDelegate implements DialogInterface.OnClickListener {
   private final AppSettings.ProfileSettingsFragment target;

   private DialogClickDelegate(AppSettings.ProfileSettingsFragment target) {
      this.target = target;
   }

   public static DialogInterface.OnClickListener create(AppSettings.ProfileSettingsFragment target) {
      return new DialogClickDelegate(target);
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      this.target.onResetDeviceIdConfirmed(dialogInterface, i);
   }
}
