package com.telvovia.stbemu.web;

import com.telvovia.stbemu.MainActivity;

/**
 * run only calls showOverflowMenu on the stored activity, which is held strongly until the task is
 * dropped.
 */
final class RefreshMainRunnable implements Runnable {

    /**
     * The target {@link MainActivity}.
     */
    private final MainActivity activity;

    /**
     * Creates a new {@link RefreshMainRunnable} for the given
     * {@link MainActivity}.
     *
     * @param activity the target {@link MainActivity}.
     */
    private RefreshMainRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory method for creating {@link RefreshMainRunnable} instances.
     *
     * @param activity the target {@link MainActivity}.
     * @return the {@link RefreshMainRunnable} instance.
     */
    public static Runnable create(MainActivity activity) {
        return new RefreshMainRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.showOverflowMenu();
    }
}
