/*
 * Adapts AndroidUtils.cancelDialog to DialogInterface.OnClickListener so it can be set as a dialog
 * button handler. The dialog and the button index are passed through unchanged.
 */
package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

/**
 * Stateless shared instance that forwards a click to AndroidUtils.cancelDialog.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    private static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    private CancelDialogClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.cancelDialog(dialog, which);
    }
}
