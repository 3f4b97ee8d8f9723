/*
 * Shared Callable that runs InputHandler.createDefaultKeymap, so initDefaultKeymap can pass the
 * keymap rebuild to the session's callInTx.
 */
package com.telvovia.stbemu.keymap;

import java.util.concurrent.Callable;

final class DefaultKeymapTask implements Callable {

    private static final DefaultKeymapTask INSTANCE = new DefaultKeymapTask();

    private DefaultKeymapTask() {
    }

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return InputHandler.createDefaultKeymap();
    }
}
