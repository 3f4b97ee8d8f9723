/*
 * Captures a window number and an alpha level for one player and, when run, forwards both in that
 * order to stb.setWinAlphaLevelOnUiThread.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetWinAlphaLevelRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int win;
    private final int level;

    public static Runnable create(mag250gSTB stb, int win, int level)
    {
        return new SetWinAlphaLevelRunnable(stb, win, level);
    }

    private SetWinAlphaLevelRunnable(mag250gSTB stb, int win, int level)
    {
        this.stb = stb;
        this.win = win;
        this.level = level;
    }

    @Override
    public void run()
    {
        stb.setWinAlphaLevelOnUiThread(win, level);
    }
}
