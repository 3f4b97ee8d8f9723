/*
 * Forwards MediaPlayer prepared callbacks to the MainVideoPlayer it was created for, passing the
 * same MediaPlayer instance through unchanged.
 */
package com.telvovia.stbemu.video;

import android.media.MediaPlayer;

/**
 * Routes the MediaPlayer prepared notification to MainVideoPlayer.onPrepared.
 */
final class MainPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * The player that receives every prepared call; it is fixed at creation.
     */
    private final MainVideoPlayer player;

    public static MediaPlayer.OnPreparedListener create(MainVideoPlayer player) {
        return new MainPreparedListener(player);
    }

    private MainPreparedListener(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Passes on the prepared MediaPlayer itself, so the player can start it.
        player.onPrepared(mediaPlayer);
    }

}
