/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultUriDataSource.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource extends DefaultHttpDataSource {
    /**
     * Opens every URI as a URL, unlike ExoPlayer's, which picks a source per scheme.
     */
    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        super(userAgent, null);
    }
}
