/*
 * Ties one drawer row to its DrawerItem, so that a click on the row is routed back to
 * DrawerAdapter.handleItemClick with that item.
 */
package com.telvovia.stbemu.gui;

import android.view.View;

/**
 * Click listener for drawer items.
 */
final class DrawerItemClickListener implements View.OnClickListener {
    private final DrawerAdapter adapter;
    private final DrawerItem item;

    private DrawerItemClickListener(DrawerAdapter adapter, DrawerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(DrawerAdapter adapter, DrawerItem item) {
        return new DrawerItemClickListener(adapter, item);
    }

    /**
     * The clicked view is passed along, but handleItemClick chooses its action from the item's id
     * alone.
     */
    @Override
    public void onClick(View view) {
        adapter.handleItemClick(item, view);
    }
}
