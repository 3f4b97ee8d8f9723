package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.os.Handler;

import com.google.android.a.aa;
import com.google.android.a.b.f;
import com.google.android.a.f_2;
import com.google.android.a.h.a_2;
import com.google.android.a.h.b_2;
import com.google.android.a.h.c_2;
import com.google.android.a.j.i;
import com.google.android.a.j.j;
import com.google.android.a.j.k;
import com.google.android.a.j.l;
import com.google.android.a.n;
import com.google.android.a.o;
import com.google.android.a.r;

import java.io.IOException;

/**
 * Loads a stream's manifest and builds the video, audio and text renderers over its tracks, with a
 * DRM session when the manifest names a protection scheme. DashSource and HlsSource differ only in
 * the manifest parser.
 */
abstract class ManifestSource implements ExoPlaybackController.ExoDataSourceFactory,
        com.google.android.a.k.g.b_2<c_2> {

    private final Context context;
    private final String userAgent;
    private final com.google.android.a.d.d_2 drmCallback;
    private final com.google.android.a.k.g<c_2> loader;
    private ExoPlaybackController player;
    private boolean canceled;

    ManifestSource(Context context, String userAgent, String url,
                   com.google.android.a.k.g.a_2<c_2> parser, com.google.android.a.d.d_2 drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.drmCallback = drmCallback;
        loader = new com.google.android.a.k.g<>(url, new k(userAgent, null), parser);
    }

    @Override
    public void buildRenderers(ExoPlaybackController player) {
        this.player = player;
        canceled = false;
        loader.a(player.getMainHandler().getLooper(), this);
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void a(IOException error) {
        if (!canceled) {
            player.onRenderersError(error);
        }
    }

    @Override
    public void a(c_2 manifest) {
        if (canceled) {
            return;
        }
        Handler handler = player.getMainHandler();
        f_2 loadControl = new f_2(new i(0x10000));
        j bandwidthMeter = new j(handler, player);
        com.google.android.a.d.e drmSessionManager = null;
        if (manifest.e != null) {
            try {
                drmSessionManager = new com.google.android.a.d.e(manifest.e.a, player.getPlaybackLooper(),
                        drmCallback, null, handler, player);
            } catch (com.google.android.a.d.f e) {
                player.onRenderersError(e);
                return;
            }
        }
        l dataSource = new l(context, bandwidthMeter, userAgent);
        aa video = new r(context, source(a_2.a(context, true, false), dataSource, loadControl, 0),
                o.a, 1, 5000L, drmSessionManager, true, handler, player, 50);
        aa audio = new n(source(a_2.a(), dataSource, loadControl, 1), o.a, drmSessionManager, true,
                handler, player, com.google.android.a.a.a_2.a(context), 3);
        aa text = new com.google.android.a.i.h(source(a_2.b(), dataSource, loadControl, 2), player,
                handler.getLooper());
        player.onRenderers(new aa[]{video, audio, text, null}, bandwidthMeter);
    }

    private f source(a_2 trackSelector, l dataSource, f_2 loadControl, int id) {
        return new f(new b_2(loader, trackSelector, dataSource, null, 30000L), loadControl,
                0x10000 * 200, player.getMainHandler(), player, id);
    }
}
