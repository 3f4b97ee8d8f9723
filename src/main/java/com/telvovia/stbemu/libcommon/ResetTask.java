package com.telvovia.stbemu.libcommon;

/**
 * Shared task that posts AndroidUtils.showExitConfirmation.
 */
final class ResetTask implements Runnable {
    private static final ResetTask INSTANCE = new ResetTask();

    private ResetTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AndroidUtils.showExitConfirmation();
    }
}
