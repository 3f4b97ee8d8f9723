/*
 * Click handler for a row's install button; it keeps the update record bound at creation and asks
 * the adapter to start installing that record when clicked.
 */
package com.telvovia.stbemu.update.gui;

import android.view.View;

import com.telvovia.stbemu.database.DbUpdate;

final class InstallClickListener implements View.OnClickListener {
    private final UpdatesAdapter adapter;
    private final DbUpdate item;

    private InstallClickListener(UpdatesAdapter adapter, DbUpdate item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(UpdatesAdapter adapter, DbUpdate item) {
        return new InstallClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        adapter.installUpdate(item, v);
    }
}
