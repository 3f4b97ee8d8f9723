/*
 * Relays checked-state changes from a compound button to the keymap fragment's onCheckedChanged,
 * passing the button and its new state unchanged; the constructor is private, so instances come
 * only from create.
 */
package com.telvovia.stbemu.gui.activities;

import android.widget.CompoundButton;

final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final KeymapActivity.KeymapFragment fragment;

    private CheckedChangeHandler(KeymapActivity.KeymapFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(KeymapActivity.KeymapFragment fragment) {
        return new CheckedChangeHandler(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.onCheckedChanged(compoundButton, b);
    }
}
