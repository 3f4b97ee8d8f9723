/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaCodecUtil: only its DecoderQueryException.
 */
package com.google.android.exoplayer;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
