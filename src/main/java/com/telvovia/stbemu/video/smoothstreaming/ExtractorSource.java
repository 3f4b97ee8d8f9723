package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.a.ExtractorSampleSource;
import com.google.android.a.aa;
import com.google.android.a.j.i;
import com.google.android.a.j.j;
import com.google.android.a.j.l;
import com.google.android.a.n;
import com.google.android.a.o;
import com.google.android.a.r;

/**
 * Renderers for a plain media file or stream, read straight from the URI without a manifest.
 */
public class ExtractorSource implements ExoPlaybackController.ExoDataSourceFactory {
    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorSource(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(ExoPlaybackController player) {
        Handler handler = player.getMainHandler();
        j bandwidthMeter = new j(handler, null);
        ExtractorSampleSource source = new ExtractorSampleSource(uri,
                new l(context, bandwidthMeter, userAgent), new i(0x10000), 0x10000 * 256);
        aa video = new r(context, source, o.a, 1, 5000L, null, true, handler, player, 50);
        aa audio = new n(source, o.a, null, true, handler, player,
                com.google.android.a.a.a_2.a(context), 3);
        aa text = new com.google.android.a.i.h(source, player, handler.getLooper());
        player.onRenderers(new aa[]{video, audio, text, null}, bandwidthMeter);
    }

    @Override
    public void cancel() {
    }
}
