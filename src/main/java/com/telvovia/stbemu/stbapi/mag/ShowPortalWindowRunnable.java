/*
 * Stateless singleton Runnable whose run calls the static StbWindowMgr.showPortalWindowOnUiThread;
 * create returns the shared instance.
 */
package com.telvovia.stbemu.stbapi.mag;

final class ShowPortalWindowRunnable implements Runnable
{
    private static final ShowPortalWindowRunnable INSTANCE = new ShowPortalWindowRunnable();

    public static Runnable create()
    {
        return INSTANCE;
    }

    private ShowPortalWindowRunnable()
    {
    }

    @Override
    public void run()
    {
        StbWindowMgr.showPortalWindowOnUiThread();
    }
}
