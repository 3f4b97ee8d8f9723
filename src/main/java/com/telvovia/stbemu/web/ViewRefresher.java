package com.telvovia.stbemu.web;

/**
 * Runnable that calls StbWebViewClient.refreshView, so onPageFinished can post the
 * raise-and-relayout step to the UI thread.
 */
final class ViewRefresher implements Runnable {
    private final StbWebViewClient client;

    private ViewRefresher(StbWebViewClient client) {
        this.client = client;
    }

    public static Runnable create(StbWebViewClient client) {
        return new ViewRefresher(client);
    }

    @Override
    public void run() {
        client.refreshView();
    }
}
