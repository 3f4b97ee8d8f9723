/*
 * Binds one subtitle track and its video module to a menu item built by populateSubtitleMenu. A
 * click calls selectSubtitleTrack, which sets the module's subtitle track to that pid and consumes
 * the click.
 */
package com.telvovia.stbemu.gui;

import android.view.MenuItem;

import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.video.TrackInfo;

final class SubtitleTrackMenuListener implements MenuItem.OnMenuItemClickListener {
    private final VideoModule module;
    private final TrackInfo track;

    private SubtitleTrackMenuListener(VideoModule module, TrackInfo track) {
        this.module = module;
        this.track = track;
    }

    public static MenuItem.OnMenuItemClickListener create(VideoModule module, TrackInfo track) {
        return new SubtitleTrackMenuListener(module, track);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return MainMenuClickListener.selectSubtitleTrack(module, track, menuItem);
    }
}
