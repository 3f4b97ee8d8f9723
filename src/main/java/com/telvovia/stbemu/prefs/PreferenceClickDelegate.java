/*
 * Adapts ProfileSettingsFragment to a preference click listener: clicking the preference it is
 * attached to calls onResetDeviceIdClick, and that method's boolean is returned as the handled
 * flag.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class PreferenceClickDelegate implements Preference.OnPreferenceClickListener {
   private final AppSettings.ProfileSettingsFragment target;

   private PreferenceClickDelegate(AppSettings.ProfileSettingsFragment target) {
      this.target = target;
   }

   public static Preference.OnPreferenceClickListener create(AppSettings.ProfileSettingsFragment target) {
      return new PreferenceClickDelegate(target);
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      return this.target.onResetDeviceIdClick(preference);
   }
}
