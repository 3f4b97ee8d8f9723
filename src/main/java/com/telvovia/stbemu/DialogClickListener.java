/*
 * A dialog click listener that forwards every click, with its dialog and button index, to
 * onDialogOk of the MainActivity given to of(); it keeps that activity for as long as the listener
 * lives.
 */
package com.telvovia.stbemu;

import android.content.DialogInterface;

final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

    private final MainActivity activity;

    private DialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener of(MainActivity activity) {
        return new DialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onDialogOk(dialogInterface, i);
    }
}
