/*
 * Builds the video, audio and text renderers for a Smooth Streaming stream and hands them to the
 * playback controller. buildRenderers starts a one-shot manifest download, and its result arrives
 * on the looper of the controller's main handler. On success, the parsed manifest drives three
 * chunk sources. They share one load control, one bandwidth meter and, for protected content, one
 * DRM session manager. Download and DRM setup errors go to the controller instead of renderers,
 * and cancel keeps any later callback from reaching it.
 */
package com.telvovia.stbemu.video.smoothstreaming;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.FormatEvaluator;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.smoothstreaming.DefaultSmoothStreamingTrackSelector;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingChunkSource;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

public class SmoothStreamingSource implements ExoPlaybackController.ExoDataSourceFactory {

    private final String manifestUrl;
    private final String userAgent;
    private final Context context;
    private final MediaDrmCallback drmCallback;
    /**
     * Set by buildRenderers and cleared by cancel. A second buildRenderers call replaces the
     * reference, so cancel then releases only the newer task.
     */
    private ManifestFetchTask fetchTask;

    public SmoothStreamingSource(final Context context, final String userAgent, final String manifestUrl,
                                 final MediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.manifestUrl = Util.toLowerInvariant(manifestUrl).endsWith("/manifest") ?
                manifestUrl : manifestUrl + "/Manifest";
        this.drmCallback = drmCallback;
    }

    @Override
    public void buildRenderers(final ExoPlaybackController listener) {
        fetchTask = new ManifestFetchTask(context,
                                          userAgent,
                                          manifestUrl,
                                          drmCallback,
                                          listener);
        // Renderers or an error reach the listener later, from the manifest callback, not from
        // this call.
        fetchTask.start();
    }

    @Override
    public void cancel() {
        if (fetchTask != null) {
            // Only marks the task; the download already under way keeps going.
            fetchTask.release();
            fetchTask = null;
        }
    }

    /**
     * Owns one manifest download and turns its result into renderers. The released flag is its
     * only mutable state and is read by both callbacks.
     */
    private static final class ManifestFetchTask
            implements ManifestFetcher.ManifestCallback<SmoothStreamingManifest> {

        private final Context context;
        private final String userAgent;
        private final MediaDrmCallback drmCallback;
        private final ManifestFetcher<SmoothStreamingManifest> loader;
        private final ExoPlaybackController listener;

        /**
         * Once true, both callbacks return at once and report nothing to the listener.
         */
        private boolean released;

        public ManifestFetchTask(final Context context,
                                 final String userAgent,
                                 final String manifestUrl,
                                 final MediaDrmCallback drmCallback,
                                 final ExoPlaybackController listener) {
            this.context = context;
            this.userAgent = userAgent;
            this.drmCallback = drmCallback;
            this.listener = listener;

            SmoothStreamingManifestParser parser = new SmoothStreamingManifestParser();
            // The fetcher is kept because every chunk source below reads the manifest through it.
            // The null passed to the HTTP source means no content-type check is applied to the
            // response.
            loader = new ManifestFetcher<>(
                    manifestUrl,
                    new DefaultHttpDataSource(userAgent, null),
                    parser);
        }

        public void start() {
            // singleLoad calls back on the main handler's looper, so all renderer building below
            // runs on that thread.
            loader.singleLoad(listener.getMainHandler().getLooper(), this);
        }

        public void release() {
            released = true;
        }

        @Override
        public void onSingleManifestError(IOException error) {
            if (released) {
                return;
            }
            listener.onRenderersError(error);
        }

        @Override
        public void onSingleManifest(SmoothStreamingManifest manifest) {
            if (released) {
                return;
            }
            Handler eventHandler = listener.getMainHandler();
            // One load control with 65536-byte allocation units is shared by all three sample
            // sources. Their buffer sizes below are therefore contributions to one shared budget.
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(0x10000));
            // This single meter is fed by all three data sources and read by the video format
            // evaluator. Its events go to the listener on the main handler.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(eventHandler, listener);

            StreamingDrmSessionManager drmSessionManager = null;
            // A protection element in the manifest is the only trigger for DRM. Without one the
            // session manager stays null and both renderers get null for it.
            if (manifest.protectionElement != null) {
                // Platform DRM needs API 18 (Jelly Bean MR2) or later. On older devices the stream
                // is reported as an unsupported scheme and no renderers are built.
                if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    listener.onRenderersError(
                            new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME));
                    return;
                }
                try {
                    // The key system is picked by the UUID from the manifest. Sessions run on the
                    // playback looper, events are posted to the main handler, and the same manager
                    // goes to both the video and audio renderers.
                    drmSessionManager = new StreamingDrmSessionManager(
                            manifest.protectionElement.uuid,
                            listener.getPlaybackLooper(),
                            drmCallback,
                            null,
                            listener.getMainHandler(),
                            listener);
                } catch (UnsupportedDrmException e) {
                    // Thrown when the device cannot handle that UUID; it is reported like the
                    // API-level case and building stops.
                    listener.onRenderersError(e);
                    return;
                }
            }

            // Build the video renderer.
            DefaultUriDataSource videoDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            // Video is the only track given an adaptive evaluator, which picks a quality from the
            // bandwidth meter's estimate. The 30000 ms value is how far playback keeps behind the
            // live edge.
            SmoothStreamingChunkSource videoChunkSource = new SmoothStreamingChunkSource(loader,
                                                     DefaultSmoothStreamingTrackSelector.newVideoInstance(context, true, false),
                                                     videoDataSource,
                                                     new FormatEvaluator.AdaptiveEvaluator(bandwidthMeter),
                                                     30000L);
            // 13107200 bytes is 200 units of 65536, the largest share of the shared buffer.
            // TYPE_VIDEO tags this source's events for the listener.
            ChunkSampleSource videoSampleSource = new ChunkSampleSource(videoChunkSource,
                                                   loadControl,
                                                   13107200,
                                                   eventHandler,
                                                   listener,
                                                   ExoPlaybackController.TYPE_VIDEO);
            // Frames are scaled to fit the surface, and joining a playing stream may take up to
            // 5000 ms. Dropped frames are reported to the listener after 50, and true lets clear
            // samples play before DRM keys arrive.
            MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(
                    context,
                    videoSampleSource,
                    MediaCodecSelector.DEFAULT,
                    MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                    5000L,
                    drmSessionManager,
                    true,
                    eventHandler,
                    listener,
                    50);

            // Build the audio renderer.
            DefaultUriDataSource audioDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            // Audio and text get a null evaluator, so no bandwidth-driven format switching is done
            // for them.
            SmoothStreamingChunkSource audioChunkSource = new SmoothStreamingChunkSource(loader,
                                                     DefaultSmoothStreamingTrackSelector.newAudioInstance(),
                                                     audioDataSource,
                                                     null,
                                                     30000L);
            // 3538944 bytes is 54 units of 65536.
            ChunkSampleSource audioSampleSource = new ChunkSampleSource(audioChunkSource,
                                                   loadControl,
                                                   3538944,
                                                   eventHandler,
                                                   listener,
                                                   ExoPlaybackController.TYPE_AUDIO);
            // Shares the DRM manager with video and plays on the music stream, using the audio
            // capabilities the device reports.
            MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(
                    audioSampleSource,
                    MediaCodecSelector.DEFAULT,
                    drmSessionManager,
                    true,
                    eventHandler,
                    listener,
                    AudioCapabilities.getCapabilities(context),
                    AudioManager.STREAM_MUSIC);

            // Build the text renderer.
            DefaultUriDataSource textDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            SmoothStreamingChunkSource textChunkSource = new SmoothStreamingChunkSource(loader,
                                                    DefaultSmoothStreamingTrackSelector.newTextInstance(),
                                                    textDataSource,
                                                    null,
                                                    30000L);
            // 128 * 1024 bytes is 2 units of 65536, the smallest share of the shared buffer.
            ChunkSampleSource textSampleSource = new ChunkSampleSource(textChunkSource,
                                                  loadControl,
                                                  128 * 1024,
                                                  eventHandler,
                                                  listener,
                                                  ExoPlaybackController.TYPE_TEXT);
            // Subtitle output is delivered to the listener on the main handler's looper.
            TextTrackRenderer textRenderer = new TextTrackRenderer(textSampleSource, listener, eventHandler.getLooper());

            // Invoke the callback; the fourth renderer slot stays empty.
            listener.onRenderers(new TrackRenderer[] {videoRenderer, audioRenderer, textRenderer, null}, bandwidthMeter);
        }
    }
}
