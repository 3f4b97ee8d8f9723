/*
 * An adapter that forwards ijkplayer completion callbacks unchanged to IjkPlayer.onCompletion().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkCompletionListener implements IMediaPlayer.OnCompletionListener {
    private final IjkPlayer player;

    /**
     * Each call builds a new listener bound to exactly one player.
     */
    public static IMediaPlayer.OnCompletionListener create(IjkPlayer player) {
        return new IjkCompletionListener(player);
    }

    private IjkCompletionListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        player.onCompletion(mediaPlayer);
    }
}
