/*
 * Shared stateless OnClickListener that hands the dialog and the clicked button index to
 * AndroidUtils.closeDialog, so one instance can serve any closing button.
 */
package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    private static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtils.closeDialog(dialog, which);
    }
}
