/*
 * Adapts UpdateSettingsFragment to a preference click listener that binds one preference when it
 * is created and passes it to checkForUpdates on each click.
 */
package com.telvovia.stbemu.prefs;

import android.preference.Preference;

final class UpdatePreferenceClickListener implements Preference.OnPreferenceClickListener {
   private final AppSettings.UpdateSettingsFragment fragment;
   private final Preference preference;

   private UpdatePreferenceClickListener(AppSettings.UpdateSettingsFragment fragment, Preference preference) {
      this.fragment = fragment;
      this.preference = preference;
   }

   public static Preference.OnPreferenceClickListener create(AppSettings.UpdateSettingsFragment fragment, Preference preference) {
      return new UpdatePreferenceClickListener(fragment, preference);
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      // Both the preference bound at creation and the one actually clicked are passed, so
      // checkForUpdates can act on a preference other than the clicked one; they may also be the
      // same object.
      return this.fragment.checkForUpdates(this.preference, preference);
   }
}
