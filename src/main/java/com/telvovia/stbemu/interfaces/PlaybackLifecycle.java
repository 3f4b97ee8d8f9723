package com.telvovia.stbemu.interfaces;

/**
 * Lifecycle steps a playback component goes through, from prepare to release.
 */
public interface PlaybackLifecycle {
    void prepare();

    void start();

    void suspend();

    void release();
}
