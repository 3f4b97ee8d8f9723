package com.telvovia.stbemu.gui;

/**
 * One row of the drawer list: the action id, its title, and which row icons show (none by default).
 */
public class DrawerItem {
    int id;
    /**
     * Package-private, so code in this package sets the fields directly after construction.
     */
    String title;
    boolean reloadPortalVisible;
    boolean nextPageVisible;
    boolean prevPageVisible;
    boolean profileInfoVisible;
    boolean profileSettingsVisible;

    public DrawerItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
