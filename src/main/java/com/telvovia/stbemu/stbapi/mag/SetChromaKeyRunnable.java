/*
 * Holds a player plus a chroma key and mask value and, when run, passes both unchanged to
 * stb.setChromaKeyOnUiThread; nothing is validated at creation.
 */
package com.telvovia.stbemu.stbapi.mag;

final class SetChromaKeyRunnable implements Runnable
{
    private final mag250gSTB stb;
    private final int key;
    private final int mask;

    public static Runnable create(mag250gSTB stb, int key, int mask)
    {
        return new SetChromaKeyRunnable(stb, key, mask);
    }

    private SetChromaKeyRunnable(mag250gSTB stb, int key, int mask)
    {
        this.stb = stb;
        this.key = key;
        this.mask = mask;
    }

    @Override
    public void run()
    {
        stb.setChromaKeyOnUiThread(key, mask);
    }
}
