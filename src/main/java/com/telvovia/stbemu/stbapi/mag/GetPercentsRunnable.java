/*
 * Stateless Runnable singleton that calls StbUpdate.showProgressOnUiThread; create() returns the
 * same instance each time instead of building a new one.
 */
package com.telvovia.stbemu.stbapi.mag;

final class GetPercentsRunnable implements Runnable
{
    private static final GetPercentsRunnable INSTANCE = new GetPercentsRunnable();

    public static Runnable create()
    {
        return INSTANCE;
    }

    private GetPercentsRunnable()
    {
    }

    @Override
    public void run()
    {
        StbUpdate.showProgressOnUiThread();
    }
}
