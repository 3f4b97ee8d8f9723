/*
 * Captures a scale and an x/y position for one player so that a later run applies them through
 * stb.setPigOnUiThread in that argument order: scale, x, y.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetPIGRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int scale;
    private final int x;
    private final int y;

    public static Runnable create(mag250gSTB stb, int scale, int x, int y)
    {
        return new SetPIGRunnable(stb, scale, x, y);
    }

    private SetPIGRunnable(mag250gSTB stb, int scale, int x, int y)
    {
        this.stb = stb;
        this.scale = scale;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run()
    {
        stb.setPigOnUiThread(scale, x, y);
    }
}
