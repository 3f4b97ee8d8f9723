/*
 * Shared stateless Runnable that asks AndroidUtils to show the exit confirmation when it runs.
 */
package com.telvovia.stbemu.libcommon;

final class ExitConfirmationTask implements Runnable {
    private static final ExitConfirmationTask INSTANCE = new ExitConfirmationTask();

    private ExitConfirmationTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AndroidUtils.showExitConfirmation();
    }
}
