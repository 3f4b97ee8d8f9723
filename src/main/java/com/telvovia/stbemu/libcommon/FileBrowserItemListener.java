/*
 * Item-click listener bound to one FileBrowserDialog. createDialog passes it to setItems, and each
 * tap forwards the dialog and the tapped row index to onItemClicked.
 */
package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

final class FileBrowserItemListener implements DialogInterface.OnClickListener {
    private final FileBrowserDialog browser;

    private FileBrowserItemListener(FileBrowserDialog browser) {
        this.browser = browser;
    }

    public static DialogInterface.OnClickListener create(FileBrowserDialog browser) {
        return new FileBrowserItemListener(browser);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.onItemClicked(dialog, which);
    }
}
