package com.telvovia.stbemu.prefs;

import android.preference.Preference;

/**
 * Routes preference changes to acceptMacAddress; returning false rejects the new value.
 */
final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
   private final AppSettings.ProfileSettingsFragment target;

   private PreferenceChangeHandler(AppSettings.ProfileSettingsFragment target) {
      this.target = target;
   }

   public static Preference.OnPreferenceChangeListener create(AppSettings.ProfileSettingsFragment target) {
      return new PreferenceChangeHandler(target);
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      // Whatever acceptMacAddress returns decides whether the new value is stored.
      return this.target.acceptMacAddress(preference, newValue);
   }
}
