/*
 * An adapter that hands Android MediaPlayer error callbacks to MainVideoPlayer.handleError().
 */
package com.telvovia.stbemu.video;

import android.media.MediaPlayer;

final class MainErrorListener implements MediaPlayer.OnErrorListener {
    private final MainVideoPlayer player;

    public static MediaPlayer.OnErrorListener create(MainVideoPlayer player) {
        return new MainErrorListener(player);
    }

    private MainErrorListener(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // handleError() always returns true, so every MediaPlayer error is reported back as
        // handled.
        return player.handleError(mediaPlayer, what, extra);
    }

}
