/*
 * Runnable bound to a MainActivity that calls its reload method when run, so a portal reload can
 * be queued as a task.
 */
package com.telvovia.stbemu.libcommon;

import com.telvovia.stbemu.MainActivity;

final class ReloadPortalTask implements Runnable {
    private final MainActivity activity;

    private ReloadPortalTask(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new ReloadPortalTask(activity);
    }

    @Override
    public void run() {
        activity.reload();
    }
}
