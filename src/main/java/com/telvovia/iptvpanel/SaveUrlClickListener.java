/*
 * Handler for the dialog's save-portal-URL button. It keeps the dialog's EditText and, on click,
 * hands it to ServerChecker.saveServerUrl, which stores the typed text as the profile's portal URL
 * and returns to the main menu.
 */
package com.telvovia.iptvpanel;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveUrlClickListener implements DialogInterface.OnClickListener {
    private final EditText urlInput;

    private SaveUrlClickListener(EditText viewOfPortalUrl) {
        this.urlInput = viewOfPortalUrl;
    }

    public static DialogInterface.OnClickListener create(EditText viewOfPortalUrl) {
        return new SaveUrlClickListener(viewOfPortalUrl);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServerChecker.saveServerUrl(urlInput, dialogInterface, i);
    }
}
