package com.telvovia.stbemu.prefs;

import android.preference.Preference;

/**
 * Routes preference changes to acceptPortalUrl; returning false rejects the new value.
 */
final class PreferenceValueDelegate implements Preference.OnPreferenceChangeListener {
   private final AppSettings.ProfileSettingsFragment target;

   private PreferenceValueDelegate(AppSettings.ProfileSettingsFragment target) {
      this.target = target;
   }

   public static Preference.OnPreferenceChangeListener create(AppSettings.ProfileSettingsFragment target) {
      return new PreferenceValueDelegate(target);
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      // Whatever acceptPortalUrl returns decides whether the new value is stored.
      return this.target.acceptPortalUrl(preference, newValue);
   }
}
