package com.telvovia.stbemu.stbapi.mag;

/**
 * Carries two chroma-key values into a deferred call on the given box object.
 */
final class SetChromaKeyRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int first;
    private final int second;

    public static Runnable create(mag250gSTB stb, int first, int second)
    {
        return new SetChromaKeyRunnable(stb, first, second);
    }

    private SetChromaKeyRunnable(mag250gSTB stb, int first, int second)
    {
        this.stb = stb;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run()
    {
        stb.setChromaKeyOnUiThread(first, second);
    }
}
