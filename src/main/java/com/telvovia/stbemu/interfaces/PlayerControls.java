/*
 * Pause, stop and play commands that take no arguments and return nothing.
 */
package com.telvovia.stbemu.interfaces;

public interface PlayerControls {
    void pause();

    void stop();

    void play();
}
