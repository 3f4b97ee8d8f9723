/*
 * An adapter that forwards ijkplayer seek-complete callbacks unchanged to
 * IjkPlayer.onSeekComplete().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    private final IjkPlayer player;

    /**
     * Each call builds a new listener bound to exactly one player instance.
     */
    public static IMediaPlayer.OnSeekCompleteListener create(IjkPlayer player) {
        return new IjkSeekCompleteListener(player);
    }

    private IjkSeekCompleteListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        player.onSeekComplete(mediaPlayer);
    }
}
