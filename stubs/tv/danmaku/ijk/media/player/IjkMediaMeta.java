/*
 * Stand-in for ijkplayer's IjkMediaMeta: the stream duration in microseconds.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public long mDurationUS;
}
