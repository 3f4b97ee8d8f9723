/*
 * Freezes a player, a media metadata object and a URL array so that running it later calls
 * stb.playOnUiThread with exactly those values.
 */
package com.telvovia.stbemu.stbapi.mag;

import com.telvovia.stbemu.video.MediaFileMetadata;

final class PlayRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final MediaFileMetadata video;
    /**
     * The array reference is stored as given, so changes the caller makes to its elements before
     * run are seen by playOnUiThread.
     */
    private final String[] urls;

    public static Runnable create(mag250gSTB stb, MediaFileMetadata video, String[] urls)
    {
        return new PlayRunnable(stb, video, urls);
    }

    private PlayRunnable(mag250gSTB stb, MediaFileMetadata video, String[] urls)
    {
        this.stb = stb;
        this.video = video;
        this.urls = urls;
    }

    @Override
    public void run()
    {
        stb.playOnUiThread(video, urls);
    }
}
