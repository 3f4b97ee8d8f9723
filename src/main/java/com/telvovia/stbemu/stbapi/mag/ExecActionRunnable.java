/*
 * Shared stateless Runnable whose only work is calling mag250gSTB.rebootOnUiThread, so the reboot
 * can be queued wherever a Runnable is accepted.
 */
package com.telvovia.stbemu.stbapi.mag;

final class ExecActionRunnable implements Runnable
{
    private static final ExecActionRunnable INSTANCE = new ExecActionRunnable();

    public static Runnable getInstance()
    {
        return INSTANCE;
    }

    private ExecActionRunnable()
    {
    }

    @Override
    public void run()
    {
        mag250gSTB.rebootOnUiThread();
    }
}
