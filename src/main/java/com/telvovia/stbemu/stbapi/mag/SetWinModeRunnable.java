package com.telvovia.stbemu.stbapi.mag;

/**
 * Deferred window-mode call carrying two int arguments, applied when run.
 */
final class SetWinModeRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int first;
    private final int second;

    public static Runnable create(mag250gSTB stb, int first, int second)
    {
        return new SetWinModeRunnable(stb, first, second);
    }

    private SetWinModeRunnable(mag250gSTB stb, int first, int second)
    {
        this.stb = stb;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run()
    {
        stb.setWinModeOnUiThread(first, second);
    }
}
