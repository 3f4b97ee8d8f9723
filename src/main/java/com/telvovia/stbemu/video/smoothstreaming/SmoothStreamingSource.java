package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.os.Handler;

import com.google.android.a.aa;
import com.google.android.a.f_2;
import com.google.android.a.i.h;
import com.google.android.a.j.i;
import com.google.android.a.j.j;
import com.google.android.a.j.k;
import com.google.android.a.j.l;
import com.google.android.a.k.u;
import com.google.android.a.n;
import com.google.android.a.o;
import com.google.android.a.r;

import java.io.IOException;

public class SmoothStreamingSource implements ExoPlaybackController.ExoDataSourceFactory {

    private final String manifestUrl;
    private final String baseUrl;
    private final Context context;
    private final com.google.android.a.d.d_2 drmSessionManager;
    private ManifestFetchTask fetchTask;

    public SmoothStreamingSource(final Context context, final String baseUrl, final String manifestUrl,
                                 final com.google.android.a.d.d_2 drmSessionManager) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.manifestUrl = u.b(manifestUrl).endsWith("/manifest") ?
                manifestUrl : manifestUrl + "/Manifest";
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public void buildRenderers(final ExoPlaybackController listener) {
        fetchTask = new ManifestFetchTask(context,
                                          baseUrl,
                                          manifestUrl,
                                          drmSessionManager,
                                          listener);
        fetchTask.start();
    }

    @Override
    public void cancel() {
        if (fetchTask != null) {
            fetchTask.release();
            fetchTask = null;
        }
    }

    private static final class ManifestFetchTask
            implements com.google.android.a.k.g.b_2<com.google.android.a.h.c_2> {

        private final Context context;
        private final String baseUrl;
        private final com.google.android.a.d.d_2 drmSessionManager;
        private final com.google.android.a.k.g<com.google.android.a.h.c_2> loader;
        private final ExoPlaybackController listener;

        private boolean released;

        public ManifestFetchTask(final Context context,
                                 final String baseUrl,
                                 final String manifestUrl,
                                 final com.google.android.a.d.d_2 drmSessionManager,
                                 final ExoPlaybackController listener) {
            this.context = context;
            this.baseUrl = baseUrl;
            this.drmSessionManager = drmSessionManager;
            this.listener = listener;

            com.google.android.a.h.d_2 parser = new com.google.android.a.h.d_2();
            loader = new com.google.android.a.k.g<>(
                    manifestUrl,
                    new k(baseUrl, null),
                    parser);
        }

        public void start() {
            loader.a(listener.getMainHandler().getLooper(), this);
        }

        public void release() {
            released = true;
        }

        @Override
        public void a(IOException error) {
            if (released) {
                return;
            }
            listener.onRenderersError(error);
        }

        @Override
        public void a(com.google.android.a.h.c_2 manifest) {
            if (released) {
                return;
            }
            Handler eventHandler = listener.getMainHandler();
            f_2 allocator = new f_2(new i(0x10000));
            j eventListener = new j(eventHandler, listener);

            com.google.android.a.d.e drmSessionEventLisenter = null;
            if (manifest.e != null) {
                if (u.a < 18) {
                    listener.onRenderersError(new com.google.android.a.d.f(1));
                    return;
                }
                try {
                    drmSessionEventLisenter = new com.google.android.a.d.e(
                            manifest.e.a,
                            listener.getPlaybackLooper(),
                            drmSessionManager,
                            null,
                            listener.getMainHandler(),
                            listener);
                } catch (com.google.android.a.d.f e) {
                    listener.onRenderersError(e);
                    return;
                }
            }

            // Build the video renderer.
            l videoFactory = new l(context, eventListener, baseUrl);
            com.google.android.a.h.b_2 videoChunkSource = new com.google.android.a.h.b_2(loader,
                                                     com.google.android.a.h.a_2.a(context, true, false),
                                                     videoFactory,
                                                     new com.google.android.a.b.k.a_2(eventListener),
                                                     30000L);
            com.google.android.a.b.f videoSampleSource = new com.google.android.a.b.f(videoChunkSource,
                                                   allocator,
                                                   13107200,
                                                   eventHandler,
                                                   listener,
                                                   0);
            r videoRenderer = new r(
                    context,
                    videoSampleSource,
                    o.a,
                    1,
                    5000L,
                    drmSessionEventLisenter,
                    true,
                    eventHandler,
                    listener,
                    50);

            // Build the audio renderer.
            l audioFactory = new l(context, eventListener, baseUrl);
            com.google.android.a.h.b_2 audioChunkSource = new com.google.android.a.h.b_2(loader,
                                                     com.google.android.a.h.a_2.a(),
                                                     audioFactory,
                                                     null,
                                                     30000L);
            com.google.android.a.b.f audioSampleSource = new com.google.android.a.b.f(audioChunkSource,
                                                   allocator,
                                                   3538944,
                                                   eventHandler,
                                                   listener,
                                                   1);
            n audioRenderer = new n(
                    audioSampleSource,
                    o.a,
                    drmSessionEventLisenter,
                    true,
                    eventHandler,
                    listener,
                    com.google.android.a.a.a_2.a(context),
                    3);

            // Build the text renderer.
            l textFactory = new l(context, eventListener, baseUrl);
            com.google.android.a.h.b_2 textChunkSource = new com.google.android.a.h.b_2(loader,
                                                    com.google.android.a.h.a_2.b(),
                                                    textFactory,
                                                    null,
                                                    30000L);
            com.google.android.a.b.f textSampleSource = new com.google.android.a.b.f(textChunkSource,
                                                  allocator,
                                                  128 * 1024,
                                                  eventHandler,
                                                  listener,
                                                  2);
            h textRenderer = new h(textSampleSource, listener, eventHandler.getLooper());

            // Invoke the callback; the fourth renderer slot stays empty.
            listener.onRenderers(new aa[] {videoRenderer, audioRenderer, textRenderer, null}, eventListener);
        }
    }
}
