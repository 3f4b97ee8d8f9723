/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultSmoothStreamingTrackSelector: a(Context, boolean, boolean) = newVideoInstance,
 * a() = newAudioInstance, b() = newTextInstance.
 */
package com.google.android.exoplayer.smoothstreaming;

import android.content.Context;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.util.MimeTypes;

public class DefaultSmoothStreamingTrackSelector {
    private final int type;

    private DefaultSmoothStreamingTrackSelector(int type) {
        this.type = type;
    }

    public static DefaultSmoothStreamingTrackSelector a(Context context,
            boolean filterVideoRepresentations, boolean filterProtectedHdContent) {
        return new DefaultSmoothStreamingTrackSelector(0);
    }

    public static DefaultSmoothStreamingTrackSelector a() {
        return new DefaultSmoothStreamingTrackSelector(1);
    }

    public static DefaultSmoothStreamingTrackSelector b() {
        return new DefaultSmoothStreamingTrackSelector(2);
    }

    public boolean accepts(MediaFormat format) {
        boolean video = MimeTypes.b(format.b);
        boolean audio = MimeTypes.a(format.b);
        return type == 0 ? video : type == 1 ? audio : !video && !audio;
    }
}
