/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultUriDataSource.
 */
package com.google.android.a.j;

import android.content.Context;

public class l extends k {
    public l(Context context, j bandwidthMeter, String userAgent) {
        super(userAgent, null);
    }
}
