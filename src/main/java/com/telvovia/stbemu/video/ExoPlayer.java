/*
 * Plays a stream URL through an ExoPlaybackController and reports progress to the page through the
 * event bridge and setStateChanged. start stops any earlier session and registers an audio
 * capabilities receiver. It then works out the stream type from the URL, takes the wake lock and,
 * unless a storage permission request is issued, calls preparePlayer, which builds a DASH,
 * SmoothStreaming, HLS or generic source. The controller calls back into onStateChanged, onError
 * and onId3Metadata. releasePlayer is where the controller is released and nulled and the wake
 * lock is freed; stop, release, start and onAudioCapabilitiesChanged all pass through it. Track
 * queries turn the controller's MediaFormats into TrackInfo entries with readable names and
 * language codes.
 */
package com.telvovia.stbemu.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.accessibility.CaptioningManager;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException;
import com.google.android.exoplayer.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;
import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.LanguageCodes;
import com.telvovia.stbemu.libcommon.SessionState;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.video.smoothstreaming.DashDrmCallback;
import com.telvovia.stbemu.video.smoothstreaming.DashSource;
import com.telvovia.stbemu.video.smoothstreaming.ExoPlaybackController;
import com.telvovia.stbemu.video.smoothstreaming.ExtractorSource;
import com.telvovia.stbemu.video.smoothstreaming.HlsSource;
import com.telvovia.stbemu.video.smoothstreaming.SmoothStreamingDrmCallback;
import com.telvovia.stbemu.video.smoothstreaming.SmoothStreamingSource;
import com.vasilchmax.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

@SuppressWarnings("unused")
@KeepName
public class ExoPlayer extends VideoModule
        implements
        AudioCapabilitiesReceiver.Listener,
        com.telvovia.stbemu.video.smoothstreaming.ExoPlaybackController.ExoPlaybackListener,
        com.telvovia.stbemu.video.smoothstreaming.ExoPlaybackController.CaptionListener,
        com.telvovia.stbemu.video.smoothstreaming.ExoPlaybackController.Id3MetadataListener {
    static Logger LOG = Logger.forClass(ExoPlayer.class);

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    /**
     * Null whenever no session is live; every public method checks it before use, so calls made
     * before start or after stop fall back to defaults.
     */
    private ExoPlaybackController playerController = null;

    private Uri videoUri;
    /**
     * Stream type from inferContentType (0 to 3), set in start and read by buildDataSourceFactory
     * to choose the source class.
     */
    private int sourceType;
    /**
     * Passed to the DASH DRM callback; start turns null into an empty string so the callback never
     * gets null.
     */
    private String userAgent;
    /**
     * Filled in start from SessionState's last error value and passed with userAgent to the DASH
     * DRM callback.
     */
    private String deviceName;
    /**
     * True means the next preparePlayer call must call prepare() on the controller; set for a new
     * controller and after an error, cleared once prepare() has run.
     */
    private boolean pendingPrepare;
    private long savedPosition;

    Context context;

    public ExoPlayer(Activity activity) {
        super(activity);
        context = activity;
        init();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void Continue() {
        // Resumes by setting playWhenReady; with no controller it does nothing.
        if(playerController!=null) {
            playerController.setPlayWhenReady(true);
        }
    }

    public static String getPlayerName() {
        return AndroidUtils.getString2(R.string.exo_player_name);
    }

    @Override
    public void start() {
        // Tearing down first means a second start on a running player releases the old receiver
        // and controller before new ones are made.
        stop();
        LOG.verbose("start();");

        // A fresh receiver is created on every start, after stop() has unregistered the previous
        // one, so only one receiver is live at a time.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getActivity(), this);

        audioCapabilitiesReceiver.register();

        // fileMetadata.url is parsed as given; a null url would make getPath below throw.
        videoUri = Uri.parse(fileMetadata.url);
        String lastPathSegment = videoUri.getPath();
        // The extension keeps its leading dot, so "/live/ch1.m3u8" gives ".m3u8", and a path with
        // no dot gives "" so inferContentType falls back to the last path segment.
        int lastDotIndex = lastPathSegment.lastIndexOf(".");

        String extension = "";
        if(lastDotIndex >= 0){
            extension = lastPathSegment.substring(lastDotIndex);
        }

        // Must run before preparePlayer, since buildDataSourceFactory reads sourceType.
        sourceType = inferContentType(videoUri, extension);
        if (userAgent == null) {
            userAgent = "";
        }
        deviceName = SessionState.getInstance().getLastError();
        configureCaptions();
        // This call drops any controller left over from before, so preparePlayer builds a new one
        // from the newly inferred source type. It also drops the wake lock, which is taken after
        // it.
        releasePlayer();
        // The lock is taken only after releasePlayer, which would otherwise free it again straight
        // away.
        if (!wl.isHeld()) {
            wl.acquire();
        }
        // When a permission request is issued the player is not prepared here; the session stays
        // without a controller until something prepares it.
        if (!requestReadPermissionIfNeeded()) {
            preparePlayer(true);
        }
    }

    @TargetApi(23)
    private boolean requestReadPermissionIfNeeded() {
        // Returns true only when the request was actually issued, which is what makes start skip
        // preparePlayer.
        if (needsStoragePermission(videoUri)) {
            ((Activity) context).requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 0);
            return true;
        }
        return false;
    }

    @TargetApi(23)
    private boolean needsStoragePermission(Uri uri) {
        // Needs all three: API 23 or later, a local file URI, and the read permission not yet
        // granted; remote streams never trigger a request.
        return Util.SDK_INT >= Build.VERSION_CODES.M
                && Util.isLocalFileUri(uri)
                && context
                .checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void stop() {
        // IllegalArgumentException from unregistering the receiver is swallowed so that releasePlayer
        // still runs and the wake lock is freed.
        try {
            if (audioCapabilitiesReceiver != null) {
                audioCapabilitiesReceiver.unregister();
            }
        } catch (IllegalArgumentException ignored) {
        }

        releasePlayer();
    }

    @Override
    public void pause() {
        // The state code 2 is reported even when there is no controller to pause.
        if (playerController != null) {
            playerController.setPlayWhenReady(false);
        }
        setStateChanged(2);
    }

    @Override
    public void seekTo(long position) {

        if (playerController != null) {
            playerController.seekTo(position);
        }
    }

    @Override
    public long getDuration() {

        long result = 0;
        LOG.verbose("getDuration()");
        // An unknown duration (-1) and a missing controller both come back as 0, so callers never
        // see -1 here.
        if (playerController != null && playerController.getDuration() != -1) {
            result = playerController.getDuration();

        }

        LOG.verbose("    -> " + result);
        return result;
    }

    @Override
    public long getCurrentPosition() {

        long result = 0;
        LOG.verbose("getCurrentPosition()");
        // Position is only reported when the duration is known; a stream with duration -1 reports
        // 0 whatever its real position.
        if (playerController != null) {
            if (playerController.getDuration() != -1) {
                result = playerController.getCurrentPosition();

            }

        }
        LOG.verbose("    -> " + result);
        return result;

    }

    @Override
    public boolean isPlaying() {

        // Asks the controller's player control, not the playWhenReady flag, so a paused or
        // unprepared controller reports false.
        return playerController != null && playerController.getPlayerControl().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (playerController != null) {
            return playerController.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public void attachSurface(Surface surface, Activity activity) {

        if (playerController != null) {
            // Without a controller the surface is dropped here; preparePlayer later takes
            // mSurfaceHolder's surface instead.
            playerController.setSurface(surface);
        }
    }

    @Override
    public void detachSurface() {

        if (playerController != null) {
            playerController.clearSurface();

        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void release() {
        LOG.verbose("release()");
        releasePlayer();

    }

    @Override
    public void setSpeed(int speed) {
        LOG.debug("setSpeed(" + speed + ")");
    }

    @Override
    public int getSpeed() {
        int result = 1;
        LOG.debug("getSpeed(): " + result);
        return result;
    }


    @Override
    public int getVolume() {
        return 0;

    }

    @Override
    public void setVolume(int volume) {
        LOG.debug("setVolume(" + volume + ")");
    }


    @Override
    public void setESTracks() {
        LOG.debug("setESTracks()");
    }

    // Track type 2: subtitles, 1: audio

    @Override
    public ArrayList<TrackInfo> getSubtitlePIDs() {
        LOG.verbose("getSubtitlePIDs()");
        return getTracks(ExoPlaybackController.TYPE_TEXT);

    }

    @Override
    public TrackInfo getSubtitlePID() {
        LOG.verbose("getSubtitlePID()");
        return getTrack(ExoPlaybackController.TYPE_TEXT);
    }


    @Override
    public ArrayList<TrackInfo> getAudioPIDs() {
        LOG.verbose("getAudioPIDs()");
        return getTracks(ExoPlaybackController.TYPE_AUDIO);
    }

    @Override
    public TrackInfo getAudioPID() {
        LOG.verbose("getAudioPIDs()");
        return getTrack(ExoPlaybackController.TYPE_AUDIO);
    }

    @Override
    public void setAudioTrack(int audio_pid) {
        // audio_pid is an index into the controller's audio tracks, the same value getTracks
        // stores in TrackInfo.pid.
        if (playerController != null) {
            playerController.setSelectedTrack(ExoPlaybackController.TYPE_AUDIO, audio_pid);
        }

    }

    @Override
    public void setSpuTrack(int spu_pid) {
        if (playerController != null) {
            playerController.setSelectedTrack(ExoPlaybackController.TYPE_TEXT, spu_pid);
        }
    }

    /**
     * Builds one TrackInfo per track of the given type; tracks whose format is null are skipped,
     * so the list can be shorter than the track count while pid still holds the original index,
     * for example pids 0 and 2 when track 1 has no format.
     */
    private ArrayList<TrackInfo> getTracks(int type) {

        ArrayList<TrackInfo> pids = new ArrayList<>();
        if (playerController != null) {
            int trackCount = playerController.getTrackCount(type);
            if (trackCount != 0) {
                for (int i = 0; i < trackCount; i++) {
                    TrackInfo pid = new TrackInfo();
                    MediaFormat format = playerController.getTrackFormat(type, i);
                    if (format != null) {
                        pid.name = describeFormat(format);
                        // The ISO code is turned into an English name before the lookup; if that
                        // yields nothing, a two-entry "unknown" array keeps languages non-empty.
                        pid.languages = LanguageCodes.getCodes(languageName(format.language));
                        if (pid.languages == null || pid.languages.length == 0) {
                            pid.languages = new String[]{"unknown", "unknown"};
                        }
                        pid.pid = i;
                        pids.add(pid);
                    }
                }
            }
        }
        return pids;
    }

    private TrackInfo getTrack(int type) {

        // Subtitle queries start from a NoSubtitleTrack so that with no controller or no selection
        // the caller gets that entry instead of a blank track.
        TrackInfo pid = type == ExoPlaybackController.TYPE_TEXT ? new NoSubtitleTrack() : new TrackInfo();
        if (playerController != null) {
            // No selected track (-1) gives a null format and an empty TrackInfo, or the "off" entry
            // for subtitles.
            int selectedTrackId = playerController.getSelectedTrack(type);
            MediaFormat format = playerController.getTrackFormat(type, selectedTrackId);
            if (format != null) {

                pid.name = describeFormat(format);
                pid.languages = LanguageCodes.getCodes(languageName(format.language));
                if (pid.languages == null || pid.languages.length == 0) {
                    pid.languages = new String[]{"unknown", "unknown"};
                }
                pid.pid = selectedTrackId;

            }
        }
        return pid;
    }

    /**
     * Возвращает длину текущего потока.
     */
    @Override
    public long getLength() {
        long result = 0;
        if (playerController != null) {
            // Unlike getDuration this passes -1 through for an unknown duration.
            result = playerController.getDuration();
        }
        return result;
    }

    /**
     * Возвращает текущую позицию воспроизведения.
     */
    @Override
    public long getTime() {
        long result = 0;
        if (playerController != null) {
            // Unlike getCurrentPosition this does not check the duration first.
            result = playerController.getCurrentPosition();
        }
        return result;

    }

    /**
     * Устанавливает позицию воспроизведения.
     *
     * @param time позиция воспроизведения.
     */
    @Override
    public void setTime(long time) {
        // Without a controller there is nothing to seek. The seek target is clamped to
        // [0, duration], for example 90000 with a duration of 60000 becomes 60000. With an unknown
        // duration it always seeks to 0.
        if (playerController == null) {
            return;
        }
        if (playerController.getDuration() != -1) {
            time = Math.min(Math.max(0, time), getDuration());
        } else {
            time = 0;
        }
        playerController.seekTo(time);
    }


    /// Subtitles ===========================================================

    @Override
    public void setSubtitlesEncoding(String charset) {
        LOG.debug("setSubtitlesEncoding(" + charset + ")");
    }

    @Override
    public String getSubtitlesEncoding() {
        String encoding = "utf-8";
        LOG.debug("getSubtitlesEncoding(): " + encoding);
        return encoding;
    }

    @Override
    public void updateVideoSettings() {
    }

    @Override
    public boolean supportsNativeVolume() {
        return false;
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> metadata) {
        // Only logs the frames; TXXX, PRIV and GEOB frames get their fields printed and any other
        // frame just its id.
        for (Id3Frame entry : metadata) {
            if (entry instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) entry;
                LOG.verbose(String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        txxxFrame.id, txxxFrame.description,
                        txxxFrame.value));
            } else if (entry instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) entry;
                LOG.verbose(String.format("ID3 TimedMetadata %s: owner=%s",
                        privFrame.id, privFrame.owner));
            } else if (entry instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) entry;
                LOG.verbose(String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.id, geobFrame.mimeType,
                        geobFrame.filename, geobFrame.description));
            } else {
                LOG.verbose(String.format("ID3 TimedMetadata %s", entry.id));
            }
        }

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Maps each player state to a state code and, for some states, bridge events; events are
        // skipped when the bridge is null but the state code is still set.
        final JavascriptEventBridge handler =
                getEventModule().getEventBridge();

        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            // Ready sends events 7, 10, 8 and 2 in that order, then sets state 3.
            case com.google.android.exoplayer.ExoPlayer.STATE_READY:
                if (handler != null) {
                    handler.sendEvent(7);
                    handler.sendEvent(10);
                    handler.sendEvent(8);
                    handler.sendEvent(2);
                }
                setStateChanged(3);
                text += "ready";
                break;
            // Idle and ended both set state 1 but send different events, 5 for idle and 1 for
            // ended.
            case com.google.android.exoplayer.ExoPlayer.STATE_IDLE:
                text += "idle";
                setStateChanged(1);
                if (handler != null) {
                    handler.sendEvent(5);
                }

                break;
            case com.google.android.exoplayer.ExoPlayer.STATE_PREPARING:
                text += "preparing";
                setStateChanged(8);
                break;
            case com.google.android.exoplayer.ExoPlayer.STATE_BUFFERING:
                setStateChanged(6);
                text += "buffering";
                break;
            case com.google.android.exoplayer.ExoPlayer.STATE_ENDED:
                if (handler != null) {
                    handler.sendEvent(1);
                }
                text += "ended";
                setStateChanged(1);
                break;
            default:
                text += "unknown";
                break;
        }
        LOG.verbose(text);
    }

    @Override
    public void onError(Exception e) {
        // errorString stays null for any exception other than the DRM and decoder-initialisation
        // cases below, and then no toast is shown, but the error event and state are still sent.
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Below API 18 any DRM failure reads as "not supported"; above it the reason picks
            // between unsupported scheme and unknown.
            int errorResourceId = Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? R.string.error_drm_not_supported
                    : ((UnsupportedDrmException) e).reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
            errorString = context.getString(errorResourceId);
        } else if (e instanceof ExoPlaybackException) {
            ExoPlaybackException playbackException = (ExoPlaybackException) e;
            if (playbackException.getCause() instanceof DecoderInitializationException) {
                DecoderInitializationException decoderInitializationException =
                        (DecoderInitializationException) playbackException.getCause();
                // A null decoder name means no decoder was found: a query failure, a missing
                // secure decoder or a missing decoder for the MIME type. A non-null name means
                // that decoder was found but failed to start.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                        errorString = context.getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = context.getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = context.getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = context.getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(context.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // The next preparePlayer call on the same controller will call prepare() again, so
        // playback can be retried after an error.
        pendingPrepare = true;
        // Unlike onStateChanged this does not check the bridge for null.
        getEventModule().getEventBridge().sendEvent(6);
        setStateChanged(7);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the controller with the new capabilities, carrying over playWhenReady and the
        // backgrounded flag read before release.
        if (playerController != null) {
            boolean backgrounded = playerController.getBackgrounded();
            boolean playWhenReady = playerController.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            // releasePlayer dropped the wake lock taken in start(), and playback goes on.
            if (!wl.isHeld()) {
                wl.acquire();
            }
            // preparePlayer always leaves a non-null controller or throws, so the flag can be set
            // straight after it.
            playerController.setBackgrounded(backgrounded);
        }
    }


    // Internal methods

    private ExoPlaybackController.ExoDataSourceFactory buildDataSourceFactory() {
        // This user agent string goes to every source; the userAgent field is only used for the
        // DASH DRM callback.
        String streamUserAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        ExoPlaybackController.ExoDataSourceFactory dataSourceFactory;
        // Types 0 to 3 come from inferContentType, so the default branch is reached only if
        // sourceType holds any other value.
        switch (sourceType) {
            case 0:
                dataSourceFactory = new DashSource(
                        context, streamUserAgent, videoUri.toString(),
                        new DashDrmCallback(this.userAgent, this.deviceName));
                break;
            case 1:
                dataSourceFactory = new SmoothStreamingSource(context, streamUserAgent, videoUri.toString(),
                        new SmoothStreamingDrmCallback());
                break;
            case 2:
                dataSourceFactory = new HlsSource(context, streamUserAgent, videoUri.toString());
                break;
            case 3:
                dataSourceFactory = new ExtractorSource(context, streamUserAgent, videoUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + sourceType);
        }

        return dataSourceFactory;
    }

    /**
     * Creates the controller only when none exists, registering this object as metadata, playback
     * and caption listener, so later calls on a live controller just redo prepare when pending and
     * update surface and playWhenReady.
     */
    private void preparePlayer(boolean playWhenReady) {
        LOG.verbose("preparePlayer()");
        if (playerController == null) {
            playerController = new ExoPlaybackController(buildDataSourceFactory());
            playerController.setMetadataListener(this);
            playerController.setPlaybackListener(this);
            playerController.setCaptionListener(this);
            pendingPrepare = true;

            AndroidUtils.runUiAction(() -> {
            });
        }

        // prepare() runs once per controller unless onError sets pendingPrepare again, and state 8
        // is reported just before it.
        if (pendingPrepare) {
            setStateChanged(8);
            playerController.prepare();
            pendingPrepare = false;
        }

        // mSurfaceHolder must be set by now, since its surface is handed over unconditionally.
        playerController.setSurface(mSurfaceHolder.getSurface());
        playerController.setPlayWhenReady(playWhenReady);
    }

    /**
     * Records the position, releases and nulls the controller, then frees the wake lock if held;
     * safe to call repeatedly since both steps are guarded.
     */
    private void releasePlayer() {
        if (playerController != null) {
            savedPosition = playerController.getCurrentPosition();
            playerController.release();
            playerController = null;
        }

        if (wl.isHeld()) {
            wl.release();
        }
    }

    /** LanguageCodes is keyed by English language names; the formats give ISO codes. */
    private static String languageName(String code) {
        // For example "de" becomes "German"; a null code stays null.
        return code == null ? null : new Locale(code).getDisplayLanguage(Locale.ENGLISH);
    }

    static void noOp() {
    }

    private static String describeFormat(MediaFormat format) {
        // Adaptive formats are described only as "auto", whatever their other fields.
        if (format.adaptive) {
            return "auto";
        }
        String trackDescription;
        if (MimeTypes.isVideo(format.mimeType)) {
            // Video tracks join resolution, bitrate and label, for example "1280x720, 2.50Mbit".
            trackDescription = joinDescription(joinDescription(describeResolution(format),
                    describeBitrate(format)), describeLabel(format));
        } else if (MimeTypes.isAudio(format.mimeType)) {
            // Audio joins language, channels and sample rate, bitrate and label: "en", 2 channels,
            // 48000 Hz, 128000 bps and trackId "1" give "en, 2ch, 48000Hz, 0.13Mbit,  (1)", with
            // two spaces because the label starts with one.
            trackDescription = joinDescription(joinDescription(joinDescription(describeLanguage(format),
                    describeAudio(format)), describeBitrate(format)), describeLabel(format));
        } else {
            trackDescription = joinDescription(joinDescription(describeLanguage(format),
                    describeBitrate(format)), describeLabel(format));
        }
        // When every part was empty the result is "unknown" instead of an empty name.
        return trackDescription.length() == 0 ? "unknown" : trackDescription;
    }


    private static String describeResolution(MediaFormat format) {
        // Both dimensions must be known (not -1), otherwise the part is left out.
        return format.width != -1 && format.height != -1
                ? format.width + "x" + format.height
                : "";
    }

    private static String describeAudio(MediaFormat format) {
        // Both channel count and sample rate must be known, otherwise the part is left out.
        return format.channelCount != -1 && format.sampleRate != -1
                ? format.channelCount + "ch, " + format.sampleRate + "Hz"
                : "";
    }

    private static String describeLanguage(MediaFormat format) {
        // "und" (undetermined) is treated like an empty language and left out.
        return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? "" : format.language;
    }

    private static String describeBitrate(MediaFormat format) {
        // Bits per second shown in Mbit with two decimals in the US locale, so 2500000 gives
        // "2.50Mbit" with a dot on any device locale.
        return format.bitrate == -1 ? ""
                : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    private static String joinDescription(String first, String second) {
        // Empty parts vanish without a stray separator: if first is empty second is returned, and
        // if second is empty first is returned.
        if (first.length() != 0) {
            if (second.length() == 0) {
                second = first;
            } else {
                second = first + ", " + second;
            }
        }
        return second;
    }

    private static String describeLabel(MediaFormat format) {
        // The label has a leading space, so it shows up after the comma as ",  (id)".
        return format.trackId == null ? "" : " (" + format.trackId + ")";
    }

    private void configureCaptions() {
        if (Util.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getCaptionStyleV19();
            getCaptionFontScaleV19();
        } else {
            CaptionStyleCompat captionStyle = CaptionStyleCompat.DEFAULT;
        }
    }

    @TargetApi(19)
    private float getCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private CaptionStyleCompat getCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
    private static int inferContentType(Uri uri, String fileExtension) {
        String lastPathSegment;
        // A non-empty extension gets one more dot, so ".mpd" from start becomes "..mpd", which
        // still matches the endsWith checks below.
        if (!TextUtils.isEmpty(fileExtension)) {
            lastPathSegment = "." + fileExtension;
        } else {
            lastPathSegment = uri.getLastPathSegment();
        }
        // Only the ending counts: "/a/manifest.mpd" gives 0, ".ism" gives 1, ".m3u8" gives 2.
        if (lastPathSegment != null) {
            if (lastPathSegment.endsWith(".mpd")) {
                return 0;
            } else if (lastPathSegment.endsWith(".wvm")) {
                return 0;
            } else if (lastPathSegment.endsWith(".ism")) {
                return 1;
            } else if (lastPathSegment.endsWith(".m3u8")) {
                return 2;
            }
        }
        // Anything else, including a URI with no last segment, is played through the generic
        // extractor source.
        return 3;
    }

}
