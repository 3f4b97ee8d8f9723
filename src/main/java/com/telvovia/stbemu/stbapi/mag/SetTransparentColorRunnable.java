/*
 * Holds one player and a color value and forwards that value unchanged to
 * stb.setTransparentColorOnUiThread when run; each create builds a new instance.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetTransparentColorRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int color;

    public static Runnable create(mag250gSTB stb, int color)
    {
        return new SetTransparentColorRunnable(stb, color);
    }

    private SetTransparentColorRunnable(mag250gSTB stb, int color)
    {
        this.stb = stb;
        this.color = color;
    }

    @Override
    public void run()
    {
        stb.setTransparentColorOnUiThread(color);
    }
}
