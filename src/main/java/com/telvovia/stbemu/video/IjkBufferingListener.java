/*
 * An adapter that forwards ijkplayer buffering updates to the IjkPlayer given to create().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    private final IjkPlayer player;

    public static IMediaPlayer.OnBufferingUpdateListener create(IjkPlayer player) {
        return new IjkBufferingListener(player);
    }

    private IjkBufferingListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int status) {
        // The int from the callback is handed on unchanged as the status argument of setStatus().
        player.setStatus(mediaPlayer, status);
    }
}
