/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultSmoothStreamingTrackSelector.
 */
package com.google.android.exoplayer.smoothstreaming;

import android.content.Context;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.util.MimeTypes;

/**
 * This stub ignores the context and both filter flags, which ExoPlayer's selector uses to filter
 * video formats; tracks are picked only by MIME prefix.
 */
public class DefaultSmoothStreamingTrackSelector {
    private final int type;

    private DefaultSmoothStreamingTrackSelector(int type) {
        this.type = type;
    }

    public static DefaultSmoothStreamingTrackSelector newVideoInstance(Context context,
            boolean filterVideoRepresentations, boolean filterProtectedHdContent) {
        return new DefaultSmoothStreamingTrackSelector(0);
    }

    public static DefaultSmoothStreamingTrackSelector newAudioInstance() {
        return new DefaultSmoothStreamingTrackSelector(1);
    }

    public static DefaultSmoothStreamingTrackSelector newTextInstance() {
        return new DefaultSmoothStreamingTrackSelector(2);
    }

    public boolean accepts(MediaFormat format) {
        boolean video = MimeTypes.isVideo(format.mimeType);
        boolean audio = MimeTypes.isAudio(format.mimeType);
        return type == 0 ? video : type == 1 ? audio : !video && !audio;
    }
}
