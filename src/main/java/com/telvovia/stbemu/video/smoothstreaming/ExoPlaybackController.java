/*
 * Keeps playback state for renderers built by a pluggable factory without driving an ExoPlayer
 * itself. prepare cancels any earlier build, moves to preparing and asks the factory for
 * renderers; the factory answers through onRenderers or onRenderersError. Play/pause, seek
 * position and the per-type track choices are stored fields that callers read back. reportState
 * tells the listener only when the state or play flag actually changed. Backgrounding parks the
 * video track choice and restores it later, and the surface is pushed to the video renderer
 * whenever both exist.
 */
package com.telvovia.stbemu.video.smoothstreaming;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.Collections;
import java.util.List;

/**
 * Drives the renderers that an ExoDataSourceFactory builds for one stream: it prepares them,
 * keeps the play/pause state, the selected track of each type and the position, and reports state
 * changes (1 idle, 2 preparing, 4 ready) and errors to its listeners.
 */
public class ExoPlaybackController {

    /** Builds the renderers for a stream and hands them to onRenderers (or onRenderersError). */
    public interface ExoDataSourceFactory {
        /**
         * May call onRenderers or onRenderersError either during this call or later.
         */
        void buildRenderers(ExoPlaybackController player);

        /**
         * Called before every new build and on release, to stop work for a stream that is being
         * replaced.
         */
        void cancel();
    }

    public interface ExoPlaybackListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> metadata);
    }

    /** Track types, as the renderer slots: 0 video, 1 audio, 2 text, 3 metadata. */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    /**
     * Size of the renderer and selectedTracks arrays.
     */
    private static final int RENDERER_COUNT = 4;

    private static final int STATE_IDLE = ExoPlayer.STATE_IDLE;
    private static final int STATE_PREPARING = ExoPlayer.STATE_PREPARING;
    private static final int STATE_READY = ExoPlayer.STATE_READY;

    public class PlayerControl {
        public boolean isPlaying() {
            // Playing means both that play was requested and that the renderers are ready.
            return playWhenReady && state == STATE_READY;
        }
    }

    private final ExoDataSourceFactory dataSourceFactory;
    /**
     * Bound to the main looper; getPlaybackLooper returns the same looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlayerControl playerControl = new PlayerControl();
    /**
     * Selected track index per slot; -1 means none.
     */
    private final int[] selectedTracks = new int[RENDERER_COUNT];

    private ExoPlaybackListener playbackListener;
    private CaptionListener captionListener;
    private Id3MetadataListener metadataListener;

    private TrackRenderer[] renderers;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean backgrounded;
    /**
     * Video track chosen before backgrounding, put back when the player returns to the foreground.
     */
    private int videoTrackToRestore;
    private long positionMs;
    /**
     * -1 is never a real state, so the first reportState with a listener always notifies.
     */
    private int reportedState = -1;
    private boolean reportedPlayWhenReady;

    public ExoPlaybackController(ExoDataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setPlaybackListener(ExoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        metadataListener = listener;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Looper getPlaybackLooper() {
        return mainHandler.getLooper();
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void prepare() {
        // Drops any build in progress and its renderers before the new build starts.
        dataSourceFactory.cancel();
        renderers = null;
        state = STATE_PREPARING;
        reportState();
        dataSourceFactory.buildRenderers(this);
    }

    /** Called by the data source factory once the renderers are built; slot 0 video, 1 audio, 2 text. */
    public void onRenderers(TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
        this.renderers = renderers;
        for (int type = 0; type < RENDERER_COUNT; type++) {
            // Each type starts on its first track, or -1 when it has none: with two audio tracks,
            // audio starts at 0.
            selectedTracks[type] = getTrackCount(type) > 0 ? 0 : -1;
        }
        // When backgrounding happened during preparing, the default video choice is parked instead
        // of shown.
        if (backgrounded) {
            videoTrackToRestore = selectedTracks[TYPE_VIDEO];
            selectedTracks[TYPE_VIDEO] = -1;
        }
        // A surface set before the renderers existed is applied now.
        pushSurface();
        state = STATE_READY;
        reportState();
    }

    public void onRenderersError(Exception e) {
        state = STATE_IDLE;
        if (playbackListener != null) {
            playbackListener.onError(e);
        }
        // The error goes to the listener before the state change to idle is reported.
        reportState();
    }

    public void release() {
        dataSourceFactory.cancel();
        renderers = null;
        surface = null;
        // No reportState here, so the listener does not hear about the move back to idle.
        state = STATE_IDLE;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface();
    }

    public void clearSurface() {
        setSurface(null);
    }

    private void pushSurface() {
        // Only a MediaCodecVideoTrackRenderer takes a surface; anything else in slot 0 is left
        // alone.
        if (renderers != null && renderers[TYPE_VIDEO] instanceof MediaCodecVideoTrackRenderer) {
            ((MediaCodecVideoTrackRenderer) renderers[TYPE_VIDEO]).setSurface(surface);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        reportState();
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    /** A backgrounded player renders no video; the video track comes back with the foreground. */
    public void setBackgrounded(boolean backgrounded) {
        // Repeated calls return early, so the saved video track is not overwritten with -1.
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            videoTrackToRestore = getSelectedTrack(TYPE_VIDEO);
            setSelectedTrack(TYPE_VIDEO, -1);
        } else {
            setSelectedTrack(TYPE_VIDEO, videoTrackToRestore);
        }
    }

    public void seekTo(long positionMs) {
        // Only stored; getCurrentPosition returns it, and no renderer is moved.
        this.positionMs = positionMs;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** The renderers give no duration: -1, unknown. */
    public long getDuration() {
        return -1;
    }

    public int getBufferedPercentage() {
        // All or nothing: 100 once ready, 0 otherwise.
        return state == STATE_READY ? 100 : 0;
    }

    public int getTrackCount(int type) {
        // Before onRenderers, or after release, every type has 0 tracks.
        return renderers == null || renderers[type] == null ? 0 : renderers[type].getTrackCount();
    }

    /** Returns null for an index that is not a track of that type (such as -1, none selected). */
    public MediaFormat getTrackFormat(int type, int index) {
        return index < 0 || index >= getTrackCount(type) ? null : renderers[type].getFormat(index);
    }

    public int getSelectedTrack(int type) {
        return selectedTracks[type];
    }

    /** -1 turns the type off; turning subtitles off clears the cues on screen. */
    public void setSelectedTrack(int type, int index) {
        selectedTracks[type] = index;
        if (type == TYPE_TEXT && index < 0 && captionListener != null) {
            captionListener.onCues(Collections.<Cue>emptyList());
        }
    }

    private void reportState() {
        // Example: calling setPlayWhenReady(true) twice notifies only once, because the second
        // call changes nothing.
        if (playbackListener != null && (state != reportedState || playWhenReady != reportedPlayWhenReady)) {
            reportedState = state;
            reportedPlayWhenReady = playWhenReady;
            playbackListener.onStateChanged(playWhenReady, state);
        }
    }
}
