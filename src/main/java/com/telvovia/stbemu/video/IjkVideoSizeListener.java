/*
 * An adapter that forwards ijkplayer video-size callbacks to IjkPlayer.onVideoSizeChanged().
 */
package com.telvovia.stbemu.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    private final IjkPlayer player;

    public static IMediaPlayer.OnVideoSizeChangedListener create(IjkPlayer player) {
        return new IjkVideoSizeListener(player);
    }

    private IjkVideoSizeListener(IjkPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
        // All five arguments, sar_num and sar_den included, are passed on unchanged and in the
        // same order.
        player.onVideoSizeChanged(mediaPlayer, width, height, sar_num, sar_den);
    }
}
