/*
 * Binds a window manager and a URL at creation so that a later run calls that manager's
 * openWebWindowOnUiThread with the same URL; each create builds a fresh instance.
 */
package com.telvovia.stbemu.stbapi.mag;

final class OpenWebWindowRunnable implements Runnable
{
    private final StbWindowMgr mgr;
    private final String url;

    public static Runnable create(StbWindowMgr mgr, String url)
    {
        return new OpenWebWindowRunnable(mgr, url);
    }

    private OpenWebWindowRunnable(StbWindowMgr mgr, String url)
    {
        this.mgr = mgr;
        this.url = url;
    }

    @Override
    public void run()
    {
        mgr.openWebWindowOnUiThread(url);
    }
}
