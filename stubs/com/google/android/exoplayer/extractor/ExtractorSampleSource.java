/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ExtractorSampleSource: a plain media file. Reading tracks out of the container is the
 * extractors' work, which is not rebuilt, so it lists none.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.Collections;
import java.util.List;

public class ExtractorSampleSource implements SampleSource {
    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource,
                                 DefaultAllocator allocator, int bufferSize) {
    }

    @Override
    public List<MediaFormat> getFormats() {
        return Collections.emptyList();
    }
}
