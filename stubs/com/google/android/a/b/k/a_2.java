/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * FormatEvaluator.AdaptiveEvaluator.
 */
package com.google.android.a.b.k;

public class a_2 {
    public a_2(com.google.android.a.j.j bandwidthMeter) {
    }
}
