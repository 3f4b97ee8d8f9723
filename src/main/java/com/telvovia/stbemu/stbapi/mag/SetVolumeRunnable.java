/*
 * Bundles a player, a video module, a volume level and the system AudioManager so that a later run
 * calls stb.setVolumeOnUiThread with the last three values.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.media.AudioManager;

import com.telvovia.stbemu.libcommon.VideoModule;

final class SetVolumeRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final VideoModule videoModule;
    /**
     * Passed through exactly as given, with no range check in this class.
     */
    private final int volume;
    private final AudioManager audioManager;

    public static Runnable create(mag250gSTB stb, VideoModule videoModule, int volume, AudioManager audioManager)
    {
        return new SetVolumeRunnable(stb, videoModule, volume, audioManager);
    }

    private SetVolumeRunnable(mag250gSTB stb, VideoModule videoModule, int volume, AudioManager audioManager)
    {
        this.stb = stb;
        this.videoModule = videoModule;
        this.volume = volume;
        this.audioManager = audioManager;
    }

    @Override
    public void run()
    {
        stb.setVolumeOnUiThread(videoModule, volume, audioManager);
    }
}
