/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ExtractorSampleSource: a plain media file. Reading tracks out of the container is the
 * extractors' work, which is not rebuilt, so it lists none.
 */
package com.google.android.a;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class ExtractorSampleSource implements SampleSource {
    public ExtractorSampleSource(Uri uri, com.google.android.a.j.l dataSource,
                                 com.google.android.a.j.i allocator, int bufferSize) {
    }

    @Override
    public List<s> getFormats() {
        return Collections.emptyList();
    }
}
