/*
 * An adapter that hands Android MediaPlayer video-size callbacks to
 * MainVideoPlayer.onVideoSizeChanged().
 */
package com.telvovia.stbemu.video;

import android.media.MediaPlayer;

final class MainVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    private final MainVideoPlayer player;

    public static MediaPlayer.OnVideoSizeChangedListener create(MainVideoPlayer player) {
        return new MainVideoSizeListener(player);
    }

    private MainVideoSizeListener(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Width and height pass through unchanged; MainVideoPlayer stores them as both the full
        // size and the visible size.
        player.onVideoSizeChanged(mediaPlayer, width, height);
    }
}
