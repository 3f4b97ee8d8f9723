/*
 * Routes item clicks in the keymap list to the keymap fragment's onKeymapItemClick, adding the
 * KeymapAdapter given at creation so the fragment gets the adapter along with the clicked view,
 * position and row id. The constructor is private, so instances come only from create.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    private final KeymapActivity.KeymapFragment fragment;
    private final KeymapAdapter adapter;

    private ItemClickHandler(KeymapActivity.KeymapFragment fragment, KeymapAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static AdapterView.OnItemClickListener create(KeymapActivity.KeymapFragment fragment, KeymapAdapter adapter) {
        return new ItemClickHandler(fragment, adapter);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        fragment.onKeymapItemClick(adapter, adapterView, view, i, l);
    }
}
