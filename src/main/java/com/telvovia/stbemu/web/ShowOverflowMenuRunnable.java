package com.telvovia.stbemu.web;

import com.telvovia.stbemu.MainActivity;

/**
 * run only calls showOverflowMenu on the stored activity, which is held strongly until the task is
 * dropped.
 */
final class ShowOverflowMenuRunnable implements Runnable {

    /**
     * The target {@link MainActivity}.
     */
    private final MainActivity activity;

    /**
     * Creates a new {@link ShowOverflowMenuRunnable} for the given
     * {@link MainActivity}.
     *
     * @param activity the target {@link MainActivity}.
     */
    private ShowOverflowMenuRunnable(MainActivity activity) {
        // Holds the activity strongly, so a queued task keeps a finished activity reachable until
        // it runs or is dropped.
        this.activity = activity;
    }

    /**
     * Factory method for creating {@link ShowOverflowMenuRunnable} instances.
     *
     * @param activity the target {@link MainActivity}.
     * @return the {@link ShowOverflowMenuRunnable} instance.
     */
    public static Runnable create(MainActivity activity) {
        return new ShowOverflowMenuRunnable(activity);
    }

    @Override
    public void run() {
        // The menu is shown on each run, with no check of the activity's state.
        this.activity.showOverflowMenu();
    }
}
