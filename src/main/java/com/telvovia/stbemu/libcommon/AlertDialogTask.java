/*
 * Captures a context, a message and a title in a Runnable that calls AndroidUtils.showAlertDialog
 * when run. The message goes first and the title second, in the constructor's argument order.
 */
package com.telvovia.stbemu.libcommon;

import android.content.Context;

final class AlertDialogTask implements Runnable {
    private final Context context;
    private final String first;
    private final String second;

    private AlertDialogTask(Context context, String message, String title) {
        this.context = context;
        this.first = message;
        this.second = title;
    }

    public static Runnable create(Context context, String message, String title) {
        return new AlertDialogTask(context, message, title);
    }

    @Override
    public void run() {
        AndroidUtils.showAlertDialog(context, first, second);
    }
}
