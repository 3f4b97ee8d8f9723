/*
 * Stand-in for ijkplayer's MediaInfo: the metadata of the prepared stream.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
