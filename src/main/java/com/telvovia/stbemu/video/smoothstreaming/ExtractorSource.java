/*
 * Builds playback renderers for a single URI with no manifest step: buildRenderers creates one
 * ExtractorSampleSource over a DefaultUriDataSource and gives that same source to the video, audio
 * and text renderers. It then hands them straight to the player's onRenderers. All the work
 * happens inside that one call on the caller's thread, so nothing is left pending for cancel to
 * stop.
 */
package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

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
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(handler, null);
        // Memory is taken in 0x10000 = 65,536-byte allocations, and the requested buffer of
        // 0x10000 * 256 = 16,777,216 bytes is room for 256 of them.
        ExtractorSampleSource source = new ExtractorSampleSource(uri,
                new DefaultUriDataSource(context, bandwidthMeter, userAgent), new DefaultAllocator(0x10000),
                0x10000 * 256);
        // 5000 ms is the joining time allowed when the renderer is enabled, and 50 is the count of
        // dropped frames after which the player, as listener, is told.
        TrackRenderer video = new MediaCodecVideoTrackRenderer(context, source, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, null, true, handler, player, 50);
        TrackRenderer audio = new MediaCodecAudioTrackRenderer(source, MediaCodecSelector.DEFAULT, null, true, handler,
                player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        TrackRenderer text = new TextTrackRenderer(source, player, handler.getLooper());
        // The slot order, video, audio, text and an empty fourth slot, is the same one
        // ManifestSource passes.
        player.onRenderers(new TrackRenderer[]{video, audio, text, null}, bandwidthMeter);
    }

    @Override
    public void cancel() {
    }
}
