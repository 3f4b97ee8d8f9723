/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * PrivFrame: a = owner.
 */
package com.google.android.a.g.a;

public class e extends c_2 {
    public final String a;

    public e(String owner) {
        super("PRIV");
        a = owner;
    }
}
