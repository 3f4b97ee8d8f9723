/*
 * Attached to each profile entry that populateProfileMenu adds. A click passes the bound profile
 * back to the owning MainMenuClickListener, which loads that profile, notifies the activity and
 * hides the popup buttons.
 */
package com.telvovia.stbemu.gui;

import android.view.MenuItem;

import com.telvovia.stbemu.database.DBProfile;

final class ProfileMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final MainMenuClickListener owner;
    private final DBProfile profile;

    private ProfileMenuItemListener(MainMenuClickListener owner, DBProfile profile) {
        this.owner = owner;
        this.profile = profile;
    }

    public static MenuItem.OnMenuItemClickListener create(
            MainMenuClickListener owner, DBProfile profile) {
        return new ProfileMenuItemListener(owner, profile);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.onProfileMenuItem(profile, menuItem);
    }
}
