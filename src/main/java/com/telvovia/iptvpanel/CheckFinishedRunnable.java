/*
 * Shared stateless task that is posted to the UI thread when the server reply matches, ending the
 * progress state through ServerChecker.hideProgress.
 */
package com.telvovia.iptvpanel;

final class CheckFinishedRunnable implements Runnable {
    private static final CheckFinishedRunnable instance = new CheckFinishedRunnable();

    private CheckFinishedRunnable() { }

    public static Runnable getInstance() {
        return instance;
    }

    @Override
    public void run() {
        ServerChecker.hideProgress();
    }
}
