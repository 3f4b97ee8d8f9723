package com.telvovia.stbemu.gui.keyboard;

/**
 * What the on-screen keyboard page can ask of its host.
 */
public interface KeyboardInterface {
    /**
     * Called by the keyboard page when it wants to be closed; the host does the closing.
     */
    void close();
}
