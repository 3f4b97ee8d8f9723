/*
 * Stores a percentage for one player and, when run, forwards it unchanged to
 * stb.setPosPercentExOnUiThread; no range check happens in this class.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetPosPercentExRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int percent;

    public static Runnable create(mag250gSTB stb, int percent)
    {
        return new SetPosPercentExRunnable(stb, percent);
    }

    private SetPosPercentExRunnable(mag250gSTB stb, int percent)
    {
        this.stb = stb;
        this.percent = percent;
    }

    @Override
    public void run()
    {
        stb.setPosPercentExOnUiThread(percent);
    }
}
