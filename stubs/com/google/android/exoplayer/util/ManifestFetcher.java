/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * ManifestFetcher: a(Looper, callback) = singleLoad, which loads and parses the manifest on its
 * own thread and answers on the looper's thread.
 */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {
    /** ManifestCallback: a(T) = onSingleManifest, a(IOException) = onSingleManifestError. */
    public interface ManifestCallback<T> {
        void a(T manifest);

        void a(IOException error);
    }

    private final String url;
    private final DefaultHttpDataSource dataSource;
    private final UriLoadable.Parser<T> parser;
    private volatile T manifest;

    public ManifestFetcher(String url, DefaultHttpDataSource dataSource, UriLoadable.Parser<T> parser) {
        this.url = url;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public T getManifest() {
        return manifest;
    }

    public void a(Looper callbackLooper, final ManifestCallback<T> callback) {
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
