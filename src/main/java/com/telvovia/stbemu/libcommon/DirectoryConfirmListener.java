/*
 * Button listener bound to one FileBrowserDialog. createDialog installs it as the "Select
 * directory" positive button, and a click calls the browser's onPositiveClicked.
 */
package com.telvovia.stbemu.libcommon;

import android.content.DialogInterface;

final class DirectoryConfirmListener implements DialogInterface.OnClickListener {
    private final FileBrowserDialog browser;

    private DirectoryConfirmListener(FileBrowserDialog browser) {
        this.browser = browser;
    }

    public static DialogInterface.OnClickListener create(FileBrowserDialog browser) {
        return new DirectoryConfirmListener(browser);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.onPositiveClicked(dialog, which);
    }
}
