/*
 * List item click handler that passes the click position and views to the fragment's static
 * logItemClick, which looks the update up in the adapter by position and only logs it.
 */
package com.telvovia.stbemu.update.gui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final UpdatesAdapter adapter;

    private ItemClickListener(UpdatesAdapter adapter) {
        this.adapter = adapter;
    }

    public static AdapterView.OnItemClickListener create(UpdatesAdapter adapter) {
        return new ItemClickListener(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UpdatesInfoActivity.UpdatesFragment.logItemClick(adapter, parent, view, position, id);
    }
}
