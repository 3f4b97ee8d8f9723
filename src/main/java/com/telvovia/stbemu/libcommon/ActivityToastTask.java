/*
 * Bundles an activity and a message into a Runnable, so a toast can be requested by code that only
 * accepts Runnables. The private constructor forces creation through create.
 */
package com.telvovia.stbemu.libcommon;

import android.app.Activity;

/**
 * Posts AndroidUtils.showActivityToast with the activity and text captured here.
 */
final class ActivityToastTask implements Runnable {
    private final Activity activity;
    private final String value;

    private ActivityToastTask(Activity activity, String text) {
        this.activity = activity;
        this.value = text;
    }

    public static Runnable create(Activity activity, String value) {
        return new ActivityToastTask(activity, value);
    }

    @Override
    public void run() {
        AndroidUtils.showActivityToast(activity, value);
    }
}
