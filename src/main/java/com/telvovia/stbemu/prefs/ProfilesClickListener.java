/*
 * Adapts ProfilesFragment to a view click listener, so clicking the view it is attached to calls
 * onAddProfileClick with the clicked view.
 */
package com.telvovia.stbemu.prefs;

import android.view.View;

final class ProfilesClickListener implements View.OnClickListener {
   private final AppSettings.ProfilesFragment fragment;

   private ProfilesClickListener(AppSettings.ProfilesFragment fragment) {
      this.fragment = fragment;
   }

   public static View.OnClickListener create(AppSettings.ProfilesFragment fragment) {
      return new ProfilesClickListener(fragment);
   }

   @Override
   public void onClick(View view) {
      this.fragment.onAddProfileClick(view);
   }
}
