/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * DefaultLoadControl.
 */
package com.google.android.a;

public class f_2 {
    public f_2(com.google.android.a.j.i allocator) {
    }
}
