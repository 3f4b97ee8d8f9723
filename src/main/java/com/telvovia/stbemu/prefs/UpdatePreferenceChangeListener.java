/*
 * Routes a preference's proposed new value to UpdateSettingsFragment.onRootToggled. If that method
 * returns false, the preference framework keeps the old value instead of storing the new one.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class UpdatePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
   private final AppSettings.UpdateSettingsFragment fragment;

   private UpdatePreferenceChangeListener(AppSettings.UpdateSettingsFragment fragment) {
      this.fragment = fragment;
   }

   public static Preference.OnPreferenceChangeListener create(AppSettings.UpdateSettingsFragment fragment) {
      return new UpdatePreferenceChangeListener(fragment);
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      return this.fragment.onRootToggled(preference, newValue);
   }
}
