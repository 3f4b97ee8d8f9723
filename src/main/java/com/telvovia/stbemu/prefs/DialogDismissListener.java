/*
 * A single stateless dialog click listener, created once, that forwards every click to the static
 * ProfileSettingsFragment.onDialogDismiss; get always returns that same instance.
 */
package com.telvovia.stbemu.prefs;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
   private static final DialogDismissListener INSTANCE = new DialogDismissListener();

   private DialogDismissListener() {
   }

   public static DialogInterface.OnClickListener get() {
      return INSTANCE;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      AppSettings.ProfileSettingsFragment.onDialogDismiss(dialogInterface, i);
   }
}
