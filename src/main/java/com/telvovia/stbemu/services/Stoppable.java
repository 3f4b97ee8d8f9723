package com.telvovia.stbemu.services;

/**
 * Contract for the remote control implementation. stop() calls setDone(true) before
 * interrupt().
 */
public interface Stoppable {
    void setDone(boolean done);

    boolean isDone();

    void interrupt();

    void start();
}
