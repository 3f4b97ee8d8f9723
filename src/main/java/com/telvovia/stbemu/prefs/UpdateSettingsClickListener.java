/*
 * Adapts UpdateSettingsFragment to a preference click listener: a click calls openUpdatesInfo with
 * the clicked preference, and its boolean is returned as the handled flag.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class UpdateSettingsClickListener implements Preference.OnPreferenceClickListener {
   private final AppSettings.UpdateSettingsFragment fragment;

   private UpdateSettingsClickListener(AppSettings.UpdateSettingsFragment fragment) {
      this.fragment = fragment;
   }

   public static Preference.OnPreferenceClickListener create(AppSettings.UpdateSettingsFragment fragment) {
      return new UpdateSettingsClickListener(fragment);
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      return this.fragment.openUpdatesInfo(preference);
   }
}
