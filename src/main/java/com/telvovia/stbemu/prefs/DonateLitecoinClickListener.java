/*
 * A single stateless preference click listener that forwards to the static
 * DonateFragment.onLitecoinsClick, whose boolean tells the preference framework whether the click
 * was handled.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class DonateLitecoinClickListener implements Preference.OnPreferenceClickListener {
   private static final DonateLitecoinClickListener INSTANCE = new DonateLitecoinClickListener();

   private DonateLitecoinClickListener() {
   }

   public static Preference.OnPreferenceClickListener get() {
      return INSTANCE;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      return AppSettings.DonateFragment.onLitecoinsClick(preference);
   }
}
