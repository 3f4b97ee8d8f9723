/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * Cue: one subtitle text.
 */
package com.google.android.exoplayer.text;

/**
 * Empty in this stub; ExoPlayer's Cue holds the text and its position.
 */
public class Cue {
}
