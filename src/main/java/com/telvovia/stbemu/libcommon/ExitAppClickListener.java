/*
 * Shared stateless click listener that passes the dialog and the button index to
 * AndroidUtils.exitApp, for use as an exit button handler.
 */
package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
    private static final ExitAppClickListener INSTANCE = new ExitAppClickListener();

    private ExitAppClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.exitApp(dialog, which);
    }
}
