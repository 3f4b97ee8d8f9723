package com.telvovia.stbemu.libcommon;

/**
 * Shared task that posts AndroidUtils.dismissProgressDialog.
 */
final class FinalizeTask implements Runnable {
    private static final FinalizeTask INSTANCE = new FinalizeTask();

    private FinalizeTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AndroidUtils.dismissProgressDialog();
    }
}
