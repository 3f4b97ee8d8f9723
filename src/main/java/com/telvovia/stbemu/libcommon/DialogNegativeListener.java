package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

/**
 * Stateless shared instance that forwards a click to AndroidUtils.cancelDialog.
 */
final class DialogNegativeListener implements DialogInterface.OnClickListener {
    private static final DialogNegativeListener INSTANCE = new DialogNegativeListener();

    private DialogNegativeListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.cancelDialog(dialog, which);
    }
}
