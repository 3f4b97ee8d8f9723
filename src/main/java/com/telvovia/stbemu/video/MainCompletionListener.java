/*
 * Forwards MediaPlayer end-of-stream callbacks to the MainVideoPlayer it was created for, passing
 * the same MediaPlayer instance through unchanged.
 */
package com.telvovia.stbemu.video;

import android.media.MediaPlayer;

/**
 * Routes the MediaPlayer end of stream to MainVideoPlayer.onCompletion.
 */
final class MainCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * The player that receives every completion; it is fixed at creation.
     */
    private final MainVideoPlayer player;

    public static MediaPlayer.OnCompletionListener create(MainVideoPlayer player) {
        return new MainCompletionListener(player);
    }

    private MainCompletionListener(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Hands on the same MediaPlayer instance, so the player can tell which one finished.
        player.onCompletion(mediaPlayer);
    }

}
