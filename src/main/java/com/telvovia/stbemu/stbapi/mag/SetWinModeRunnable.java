/*
 * Captures a window number and a mode for one player so that a later run applies them through
 * stb.setWinModeOnUiThread; each create returns a new instance.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetWinModeRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int winNum;
    private final int mode;

    public static Runnable create(mag250gSTB stb, int winNum, int mode)
    {
        return new SetWinModeRunnable(stb, winNum, mode);
    }

    private SetWinModeRunnable(mag250gSTB stb, int winNum, int mode)
    {
        this.stb = stb;
        this.winNum = winNum;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        stb.setWinModeOnUiThread(winNum, mode);
    }
}
