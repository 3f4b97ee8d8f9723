/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * TextTrackRenderer.
 */
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public class TextTrackRenderer extends TrackRenderer {
    /**
     * textOutput is never called here, unlike ExoPlayer's.
     */
    public TextTrackRenderer(SampleSource source, Object textOutput, Looper textOutputLooper) {
        super(source);
    }
}
