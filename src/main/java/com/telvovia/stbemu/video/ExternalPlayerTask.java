/*
 * A Runnable that, when run, passes the bridge and the code captured at creation to
 * ExternalVideoPlayer.sendHandlerEvent().
 */
package com.telvovia.stbemu.video;

import com.telvovia.stbemu.interfaces.JavascriptBridgeProvider;

final class ExternalPlayerTask implements Runnable {
    private final int code;
    private final JavascriptBridgeProvider target;

    /**
     * Both values are fixed at creation, so every run sends the same code to the same target.
     */
    public static Runnable create(JavascriptBridgeProvider target, int code) {
        return new ExternalPlayerTask(target, code);
    }

    private ExternalPlayerTask(JavascriptBridgeProvider target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        ExternalVideoPlayer.sendHandlerEvent(target, code);
    }
}
