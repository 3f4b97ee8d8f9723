/*
 * Click handler for a row's ignore/restore button; it holds the adapter and that row's update
 * record and hands both, with the clicked view, to the adapter's toggleIgnored.
 */
package com.telvovia.stbemu.update.gui;

import android.view.View;

import com.telvovia.stbemu.database.DbUpdate;

final class IgnoreToggleClickListener implements View.OnClickListener {
    private final UpdatesAdapter adapter;
    private final DbUpdate item;

    private IgnoreToggleClickListener(UpdatesAdapter adapter, DbUpdate item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(UpdatesAdapter adapter, DbUpdate item) {
        return new IgnoreToggleClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        adapter.toggleIgnored(item, v);
    }
}
