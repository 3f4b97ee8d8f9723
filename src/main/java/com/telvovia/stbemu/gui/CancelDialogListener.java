/*
 * A single shared dialog button listener that only dismisses the dialog, by delegating to
 * MainMenuClickListener.dismissDialog. It backs the cancel button of the restart prompt.
 */
package com.telvovia.stbemu.gui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private static final CancelDialogListener INSTANCE = new CancelDialogListener();

    private CancelDialogListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainMenuClickListener.dismissDialog(dialog, which);
    }
}
