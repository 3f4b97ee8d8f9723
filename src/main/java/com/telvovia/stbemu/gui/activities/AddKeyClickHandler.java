/*
 * Forwards clicks on the add-key control to the keymap fragment's onAddKeyClick, passing the
 * clicked view unchanged; the constructor is private, so create is the only way to get one.
 */
package com.telvovia.stbemu.gui.activities;

import android.view.View;

final class AddKeyClickHandler implements View.OnClickListener {
    private final KeymapActivity.KeymapFragment fragment;

    private AddKeyClickHandler(KeymapActivity.KeymapFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(KeymapActivity.KeymapFragment fragment) {
        return new AddKeyClickHandler(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onAddKeyClick(view);
    }
}
