/*
 * An adapter that hands Android MediaPlayer seek-complete callbacks to
 * MainVideoPlayer.onSeekComplete().
 */
package com.telvovia.stbemu.video;

import android.media.MediaPlayer;

final class MainSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final MainVideoPlayer player;

    /**
     * Each call builds a new listener bound to exactly one MainVideoPlayer.
     */
    public static MediaPlayer.OnSeekCompleteListener create(MainVideoPlayer player) {
        return new MainSeekCompleteListener(player);
    }

    private MainSeekCompleteListener(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        player.onSeekComplete(mediaPlayer);
    }
}
