/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SampleSource: what a renderer reads its tracks from.
 */
package com.google.android.exoplayer;

import java.util.List;

public interface SampleSource {
    List<MediaFormat> getFormats();
}
