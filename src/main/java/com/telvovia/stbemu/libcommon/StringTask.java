package com.telvovia.stbemu.libcommon;

/**
 * Posts AndroidUtils.showToast with a fixed message.
 */
final class StringTask implements Runnable {
    private final String value;

    private StringTask(String message) {
        this.value = message;
    }

    public static Runnable create(String message) {
        return new StringTask(message);
    }

    @Override
    public void run() {
        AndroidUtils.showToast(value);
    }
}
