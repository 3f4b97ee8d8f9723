package com.telvovia.stbemu.video;

/**
 * The "subtitles off" entry: no track is selected.
 */
public class NoSubtitleTrack extends TrackInfo {
    public NoSubtitleTrack() {
        // pid -1, and both language codes (3-letter, 2-letter) are empty.
        super(-1, "off", new String[]{"", ""});
    }
}
