/*
 * Adapts AppSettings to a view click listener, so clicking the attached view calls onNavigateBack
 * with that view.
 */
package com.telvovia.stbemu.prefs;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
   private final AppSettings settings;

   private SettingsClickListener(AppSettings settings) {
      this.settings = settings;
   }

   public static View.OnClickListener create(AppSettings settings) {
      return new SettingsClickListener(settings);
   }

   @Override
   public void onClick(View view) {
      this.settings.onNavigateBack(view);
   }
}
