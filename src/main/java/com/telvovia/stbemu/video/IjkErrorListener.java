/*
 * An adapter that forwards ijkplayer error callbacks unchanged to IjkPlayer.onError().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkErrorListener implements IMediaPlayer.OnErrorListener {
    private final IjkPlayer player;

    public static IMediaPlayer.OnErrorListener create(IjkPlayer player) {
        return new IjkErrorListener(player);
    }

    private IjkErrorListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int action) {
        // The boolean produced by IjkPlayer.onError() goes back to the media player as is.
        return player.onError(mediaPlayer, what, action);
    }
}
