package com.telvovia.stbemu.services;

/**
 * Contract for the remote control implementation. stop() calls setStopped(true) before
 * interrupt().
 */
public interface Stoppable {
    void setStopped(boolean stopped);

    boolean isStopped();

    void interrupt();

    void start();
}
