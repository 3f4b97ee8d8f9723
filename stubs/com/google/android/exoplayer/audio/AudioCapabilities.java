/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * AudioCapabilities.
 */
package com.google.android.exoplayer.audio;

import android.content.Context;

public class AudioCapabilities {
    /**
     * Gives an empty object whatever the device, unlike ExoPlayer, which reads the device's audio
     * outputs.
     */
    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
