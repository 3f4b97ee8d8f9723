/*
 * A single shared dialog button listener that ends the process through
 * MainMenuClickListener.exitApp. It backs the exit button of the prompt shown after switching
 * video module.
 */
package com.telvovia.stbemu.gui;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private static final ExitDialogListener INSTANCE = new ExitDialogListener();

    private ExitDialogListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainMenuClickListener.exitApp(dialog, which);
    }
}
