/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultLoadControl.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl {
    public DefaultLoadControl(DefaultAllocator allocator) {
    }
}
