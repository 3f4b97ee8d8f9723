/*
 * Snapshots a viewport rectangle for one player, given as x, y, width and height, and replays it
 * through stb.setViewportOnUiThread when run.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetViewportRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int viewportX;
    private final int viewportY;
    private final int viewportWidth;
    private final int viewportHeight;

    /**
     * Arguments are stored in the order received; width and height are not checked for zero or
     * negative values in this class.
     */
    public static Runnable create(mag250gSTB stb, int viewportX, int viewportY, int viewportWidth, int viewportHeight)
    {
        return new SetViewportRunnable(stb, viewportX, viewportY, viewportWidth, viewportHeight);
    }

    private SetViewportRunnable(mag250gSTB stb, int viewportX, int viewportY, int viewportWidth, int viewportHeight)
    {
        this.stb = stb;
        this.viewportX = viewportX;
        this.viewportY = viewportY;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    @Override
    public void run()
    {
        stb.setViewportOnUiThread(viewportX, viewportY, viewportWidth, viewportHeight);
    }
}
