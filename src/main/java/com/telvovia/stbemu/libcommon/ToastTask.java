/*
 * Runnable holding a message that AndroidUtils.showToast receives when run; unlike
 * ActivityToastTask, it captures no activity.
 */
package com.telvovia.stbemu.libcommon;

final class ToastTask implements Runnable {
    private final String value;

    private ToastTask(String message) {
        this.value = message;
    }

    public static Runnable create(String message) {
        return new ToastTask(message);
    }

    @Override
    public void run() {
        AndroidUtils.showToast(value);
    }
}
