package com.telvovia.stbemu.video;

/**
 * One audio or subtitle track of the current stream: the player's track number, a readable name
 * and the language codes {3-letter, 2-letter}.
 */
public class TrackInfo {
    public int pid;
    public String name;
    public String[] languages;

    /**
     * Leaves pid 0, name and languages null, for the caller to fill.
     */
    public TrackInfo() {
    }

    public TrackInfo(int pid, String name, String[] languages) {
        this.pid = pid;
        this.name = name;
        this.languages = languages;
    }
}
