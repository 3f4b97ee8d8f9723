/*
 * Attached to each entry of the video module submenu with that entry's registry key. A click
 * routes the key to the owner's switchVideoModule, which saves it, reloads the player and prompts
 * for a restart.
 */
package com.telvovia.stbemu.gui;

import android.view.MenuItem;

final class VideoModuleMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final MainMenuClickListener owner;
    private final String moduleKey;

    private VideoModuleMenuItemListener(MainMenuClickListener owner, String moduleKey) {
        this.owner = owner;
        this.moduleKey = moduleKey;
    }

    public static MenuItem.OnMenuItemClickListener create(
            MainMenuClickListener owner, String moduleKey) {
        return new VideoModuleMenuItemListener(owner, moduleKey);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.onVideoModuleMenuItem(moduleKey, menuItem);
    }
}
