/*
 * A single stateless preference click listener that forwards to the static
 * DonateFragment.onBitcoinsClick, whose boolean tells the preference framework whether the click
 * was handled.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class DonateBitcoinClickListener implements Preference.OnPreferenceClickListener {
   private static final DonateBitcoinClickListener INSTANCE = new DonateBitcoinClickListener();

   private DonateBitcoinClickListener() {
   }

   public static Preference.OnPreferenceClickListener get() {
      return INSTANCE;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      return AppSettings.DonateFragment.onBitcoinsClick(preference);
   }
}
