/*
 * Click handler for a row's show-info button; it captures the row's view holder rather than an
 * update record, so the adapter can flip that row's news text between shown and hidden.
 */
package com.telvovia.stbemu.update.gui;

import android.view.View;

final class ShowInfoClickListener implements View.OnClickListener {
    private final UpdatesAdapter adapter;
    private final UpdatesAdapter.ViewHolder holder;

    private ShowInfoClickListener(UpdatesAdapter adapter, UpdatesAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(UpdatesAdapter adapter, UpdatesAdapter.ViewHolder holder) {
        return new ShowInfoClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        adapter.toggleNewsVisibility(holder, v);
    }
}
