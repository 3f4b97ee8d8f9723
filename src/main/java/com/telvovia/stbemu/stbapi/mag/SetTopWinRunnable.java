/*
 * Captures a window number and, when run, passes it to the static mag250gSTB.setTopWinOnUiThread,
 * so no player instance is needed.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetTopWinRunnable implements Runnable
{
    private final int topWin;

    public static Runnable create(int topWin)
    {
        return new SetTopWinRunnable(topWin);
    }

    private SetTopWinRunnable(int topWin)
    {
        this.topWin = topWin;
    }

    @Override
    public void run()
    {
        mag250gSTB.setTopWinOnUiThread(topWin);
    }
}
