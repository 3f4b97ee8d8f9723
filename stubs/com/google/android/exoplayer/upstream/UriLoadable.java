/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * UriLoadable: only its Parser, which turns a loaded document into an object.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

public final class UriLoadable {
    public interface Parser<T> {
        T a(String url, InputStream in) throws IOException;
    }
}
