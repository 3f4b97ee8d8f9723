/*
 * Deferred seek whose stored value, named seconds, goes unchanged to stb.setPosTimeOnUiThread; no
 * conversion to milliseconds happens in this class.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetPosTimeRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int seconds;

    public static Runnable create(mag250gSTB stb, int seconds)
    {
        return new SetPosTimeRunnable(stb, seconds);
    }

    private SetPosTimeRunnable(mag250gSTB stb, int seconds)
    {
        this.stb = stb;
        this.seconds = seconds;
    }

    @Override
    public void run()
    {
        stb.setPosTimeOnUiThread(seconds);
    }
}
