/*
 * Shared stateless Runnable that calls AndroidUtils.dismissProgressDialog, so the dismissal can be
 * queued wherever a Runnable is accepted.
 */
package com.telvovia.stbemu.libcommon;

final class DismissProgressTask implements Runnable {
    private static final DismissProgressTask INSTANCE = new DismissProgressTask();

    private DismissProgressTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AndroidUtils.dismissProgressDialog();
    }
}
