package com.telvovia.stbemu.stbapi.mag;

/**
 * Carries three picture-in-graphics values into a deferred call, applied when run.
 */
final class SetPIGRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int first;
    private final int second;
    private final int third;

    public static Runnable create(mag250gSTB stb, int first, int second, int third)
    {
        return new SetPIGRunnable(stb, first, second, third);
    }

    private SetPIGRunnable(mag250gSTB stb, int first, int second, int third)
    {
        this.stb = stb;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run()
    {
        stb.setPigOnUiThread(first, second, third);
    }
}
