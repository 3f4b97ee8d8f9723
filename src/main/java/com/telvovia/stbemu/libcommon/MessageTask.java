/*
 * Runnable that holds a message and a title and passes them, message first, to
 * AndroidUtils.showMessage when run.
 */
package com.telvovia.stbemu.libcommon;

final class MessageTask implements Runnable {
    private final String first;
    private final String second;

    private MessageTask(String message, String title) {
        this.first = message;
        this.second = title;
    }

    public static Runnable create(String message, String title) {
        return new MessageTask(message, title);
    }

    @Override
    public void run() {
        AndroidUtils.showMessage(first, second);
    }
}
