/*
 * Forwards a click on the switch button to TouchControlFragment.onSwitchClicked. The fragment's
 * own onClick is empty, so the switch is handled only through this class.
 */
package com.telvovia.stbemu.gui.fragments;

import android.view.View;

final class TouchSwitchClickListener implements View.OnClickListener {

    private final TouchControlFragment fragment;

    private TouchSwitchClickListener(TouchControlFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TouchControlFragment fragment) {
        return new TouchSwitchClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSwitchClicked(view);
    }
}
