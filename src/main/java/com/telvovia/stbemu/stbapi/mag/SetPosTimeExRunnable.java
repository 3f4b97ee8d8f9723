/*
 * Captures a position in milliseconds for one player and passes it as is to
 * stb.setPosTimeExOnUiThread when run, without converting units here.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetPosTimeExRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int milliseconds;

    public static Runnable create(mag250gSTB stb, int milliseconds)
    {
        return new SetPosTimeExRunnable(stb, milliseconds);
    }

    private SetPosTimeExRunnable(mag250gSTB stb, int milliseconds)
    {
        this.stb = stb;
        this.milliseconds = milliseconds;
    }

    @Override
    public void run()
    {
        stb.setPosTimeExOnUiThread(milliseconds);
    }
}
