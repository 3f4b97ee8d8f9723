/*
 * Single shared handler for the not-registered dialog's Exit button. It closes the dialog and then
 * ends the app process through ServerChecker.dismissAndExit.
 */
package com.telvovia.iptvpanel;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private static final ExitClickListener instance = new ExitClickListener();

    private ExitClickListener() { }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServerChecker.dismissAndExit(dialogInterface, i);
    }
}
