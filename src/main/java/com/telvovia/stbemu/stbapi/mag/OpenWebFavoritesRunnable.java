/*
 * Captures a URL at creation and later passes it to the static
 * StbWindowMgr.openWebFavoritesOnUiThread when run; each create call builds a new instance.
 */
package com.telvovia.stbemu.stbapi.mag;

final class OpenWebFavoritesRunnable implements Runnable
{
    private final String url;

    public static Runnable create(String url)
    {
        return new OpenWebFavoritesRunnable(url);
    }

    private OpenWebFavoritesRunnable(String url)
    {
        this.url = url;
    }

    @Override
    public void run()
    {
        StbWindowMgr.openWebFavoritesOnUiThread(url);
    }
}
