/*
 * Deferred call that hands a stored percentage to stb.setPosPercentOnUiThread; the value is not
 * clamped or checked before it is forwarded.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetPosPercentRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int percent;

    public static Runnable create(mag250gSTB stb, int percent)
    {
        return new SetPosPercentRunnable(stb, percent);
    }

    private SetPosPercentRunnable(mag250gSTB stb, int percent)
    {
        this.stb = stb;
        this.percent = percent;
    }

    @Override
    public void run()
    {
        stb.setPosPercentOnUiThread(percent);
    }
}
