/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ManifestFetcher: a(Looper, callback) = singleLoad, which loads and parses the manifest on its
 * own thread and answers on the looper's thread.
 */
package com.google.android.a.k;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class g<T> {
    /** UriLoadable.Parser. */
    public interface a_2<T> {
        T a(String url, InputStream in) throws IOException;
    }

    /** ManifestCallback: a(T) = onSingleManifest, a(IOException) = onSingleManifestError. */
    public interface b_2<T> {
        void a(T manifest);

        void a(IOException error);
    }

    private final String url;
    private final com.google.android.a.j.k dataSource;
    private final a_2<T> parser;
    private volatile T manifest;

    public g(String url, com.google.android.a.j.k dataSource, a_2<T> parser) {
        this.url = url;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public T getManifest() {
        return manifest;
    }

    public void a(Looper callbackLooper, final b_2<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread(() -> {
            try (InputStream in = dataSource.open(url)) {
                manifest = parser.a(url, in);
                handler.post(() -> callback.a(manifest));
            } catch (IOException e) {
                handler.post(() -> callback.a(e));
            }
        }).start();
    }
}
