/*
 * Runnable bound to one VideoModule that calls its hideTooltip when run, so hiding the tooltip can
 * be scheduled for later.
 */
package com.telvovia.stbemu.libcommon;

final class OwnerUpdateRunnable implements Runnable {
    private final VideoModule owner;

    private OwnerUpdateRunnable(VideoModule owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoModule owner) {
        return new OwnerUpdateRunnable(owner);
    }

    @Override
    public void run() {
        owner.hideTooltip();
    }
}
