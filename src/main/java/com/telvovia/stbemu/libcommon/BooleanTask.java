package com.telvovia.stbemu.libcommon;

/**
 * Posts AndroidUtils.setMasked with a fixed flag.
 */
final class BooleanTask implements Runnable {
    private final boolean flag;

    private BooleanTask(boolean active) {
        this.flag = active;
    }

    public static Runnable create(boolean masked) {
        return new BooleanTask(masked);
    }

    @Override
    public void run() {
        AndroidUtils.setMasked(flag);
    }
}
