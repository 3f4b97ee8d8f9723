/*
 * Turns a manifest URL into renderers in two steps. buildRenderers stores the player and starts
 * one asynchronous manifest load on the player's main looper, and the fetcher later calls
 * onSingleManifest or onSingleManifestError. On success, one load control, one bandwidth meter,
 * one data source and, when the manifest asks for it, one DRM session manager are shared by three
 * chunk sample sources, one per track type. The canceled flag is cleared on each build and set by
 * cancel, so a callback arriving after cancel does nothing and the source can be built again.
 */
package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.smoothstreaming.DefaultSmoothStreamingTrackSelector;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingChunkSource;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.UriLoadable;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * Loads a stream's manifest and builds the video, audio and text renderers over its tracks, with a
 * DRM session when the manifest names a protection scheme. DashSource and HlsSource differ only in
 * the manifest parser.
 */
abstract class ManifestSource implements ExoPlaybackController.ExoDataSourceFactory,
        ManifestFetcher.ManifestCallback<SmoothStreamingManifest> {

    private final Context context;
    private final String userAgent;
    private final MediaDrmCallback drmCallback;
    /**
     * Created once per source and reused: it performs the first load and is also handed to each
     * SmoothStreamingChunkSource made in source().
     */
    private final ManifestFetcher<SmoothStreamingManifest> loader;
    private ExoPlaybackController player;
    private boolean canceled;

    ManifestSource(Context context, String userAgent, String url,
                   UriLoadable.Parser<SmoothStreamingManifest> parser, MediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.drmCallback = drmCallback;
        loader = new ManifestFetcher<>(url, new DefaultHttpDataSource(userAgent, null), parser);
    }

    @Override
    public void buildRenderers(ExoPlaybackController player) {
        // The player must be stored before the load starts, since both callbacks read it.
        this.player = player;
        canceled = false;
        loader.singleLoad(player.getMainHandler().getLooper(), this);
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void onSingleManifestError(IOException error) {
        if (!canceled) {
            player.onRenderersError(error);
        }
    }

    @Override
    public void onSingleManifest(SmoothStreamingManifest manifest) {
        if (canceled) {
            return;
        }
        Handler handler = player.getMainHandler();
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(0x10000));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(handler, player);
        StreamingDrmSessionManager drmSessionManager = null;
        // Without a protection element no session manager is made, and null goes to the video and
        // audio renderers.
        if (manifest.protectionElement != null) {
            try {
                // The session manager runs on the player's playback looper, not the main one, and
                // takes its scheme from the protection element's UUID.
                drmSessionManager = new StreamingDrmSessionManager(manifest.protectionElement.uuid,
                        player.getPlaybackLooper(), drmCallback, null, handler, player);
            } catch (UnsupportedDrmException e) {
                // An unsupported scheme is reported through the same error path as a failed load,
                // and no renderers are built.
                player.onRenderersError(e);
                return;
            }
        }
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        // newVideoInstance(context, true, false) filters video representations for the device and
        // leaves protected HD content unfiltered.
        TrackRenderer video = new MediaCodecVideoTrackRenderer(context,
                source(DefaultSmoothStreamingTrackSelector.newVideoInstance(context, true, false), dataSource,
                        loadControl, ExoPlaybackController.TYPE_VIDEO),
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, drmSessionManager,
                true, handler, player, 50);
        TrackRenderer audio = new MediaCodecAudioTrackRenderer(
                source(DefaultSmoothStreamingTrackSelector.newAudioInstance(), dataSource, loadControl,
                        ExoPlaybackController.TYPE_AUDIO),
                MediaCodecSelector.DEFAULT, drmSessionManager, true, handler, player,
                AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        TrackRenderer text = new TextTrackRenderer(
                source(DefaultSmoothStreamingTrackSelector.newTextInstance(), dataSource, loadControl,
                        ExoPlaybackController.TYPE_TEXT), player, handler.getLooper());
        player.onRenderers(new TrackRenderer[]{video, audio, text, null}, bandwidthMeter);
    }

    private ChunkSampleSource source(DefaultSmoothStreamingTrackSelector trackSelector,
                                     DefaultUriDataSource dataSource, DefaultLoadControl loadControl, int id) {
        // Each track adds 0x10000 * 200 = 13,107,200 bytes to the shared load control's buffer
        // target, 39,321,600 bytes for all three. 30000 ms is the live-edge latency, and id tags
        // this source's events with its track type.
        return new ChunkSampleSource(new SmoothStreamingChunkSource(loader, trackSelector, dataSource, null, 30000L),
                loadControl, 0x10000 * 200, player.getMainHandler(), player, id);
    }
}
