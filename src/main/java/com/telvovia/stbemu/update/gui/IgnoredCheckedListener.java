/*
 * Checked-change handler for the show-ignored checkbox; each change forwards the new state to the
 * fragment's static applyIgnoredFilter, which reloads the adapter so it lists all updates or only
 * non-ignored ones.
 */
package com.telvovia.stbemu.update.gui;

import android.widget.CompoundButton;

final class IgnoredCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final UpdatesAdapter adapter;

    private IgnoredCheckedListener(UpdatesAdapter adapter) {
        this.adapter = adapter;
    }

    public static CompoundButton.OnCheckedChangeListener create(UpdatesAdapter adapter) {
        return new IgnoredCheckedListener(adapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UpdatesInfoActivity.UpdatesFragment.applyIgnoredFilter(adapter, buttonView, isChecked);
    }
}
