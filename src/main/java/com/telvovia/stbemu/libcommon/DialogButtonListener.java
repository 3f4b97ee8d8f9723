package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

/**
 * Stateless shared instance that forwards a button click to AndroidUtils.exitApp.
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {
    private static final DialogButtonListener INSTANCE = new DialogButtonListener();

    private DialogButtonListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.exitApp(dialog, which);
    }
}
