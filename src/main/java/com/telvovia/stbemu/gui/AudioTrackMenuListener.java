/*
 * Binds one audio track and the video module that lists it to a menu item. A click hands both to
 * MainMenuClickListener.selectAudioTrack, which switches the module's audio to that track's pid
 * and consumes the click.
 */
package com.telvovia.stbemu.gui;

import android.view.MenuItem;

import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.video.TrackInfo;

final class AudioTrackMenuListener implements MenuItem.OnMenuItemClickListener {
    private final VideoModule module;
    private final TrackInfo track;

    private AudioTrackMenuListener(VideoModule module, TrackInfo track) {
        this.module = module;
        this.track = track;
    }

    public static MenuItem.OnMenuItemClickListener create(VideoModule module, TrackInfo track) {
        return new AudioTrackMenuListener(module, track);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return MainMenuClickListener.selectAudioTrack(module, track, menuItem);
    }
}
