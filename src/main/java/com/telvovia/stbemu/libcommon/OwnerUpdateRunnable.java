package com.telvovia.stbemu.libcommon;

/**
 * Posts a hideTooltip call on the handler for later execution.
 */
final class OwnerUpdateRunnable implements Runnable {
    private final VideoModule.TooltipHandler owner;

    private OwnerUpdateRunnable(VideoModule.TooltipHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoModule.TooltipHandler owner) {
        return new OwnerUpdateRunnable(owner);
    }

    @Override
    public void run() {
        owner.hideTooltip();
    }
}
