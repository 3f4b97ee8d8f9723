/*
 * An adapter that forwards ijkplayer prepared callbacks unchanged to IjkPlayer.onPrepared().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkPreparedListener implements IMediaPlayer.OnPreparedListener {
    private final IjkPlayer player;

    /**
     * Each call builds a new listener bound to exactly one player.
     */
    public static IMediaPlayer.OnPreparedListener create(IjkPlayer player) {
        return new IjkPreparedListener(player);
    }

    private IjkPreparedListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        player.onPrepared(mediaPlayer);
    }
}
