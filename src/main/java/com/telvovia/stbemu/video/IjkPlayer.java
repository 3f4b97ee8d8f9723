/*
 * Wraps a native IjkMediaPlayer as a VideoModule that plays a local file or a network URL onto the
 * activity's surface. init() replaces any previous player with a fresh one, configured from the
 * stored settings, and registers listener fields built around this object; the handler methods
 * here react to size changes, errors, preparation, seeks and completion. start() reinitialises,
 * sets the data source, attaches the surface and prepares asynchronously, and onPrepared then
 * begins playback. Progress reaches the page as numbered events on the JavaScript event bridge,
 * with setStateChanged reporting states. The wake lock wl is acquired in start and Continue and
 * released by stop, pause, release, init and failures.
 */
package com.telvovia.stbemu.video;

import android.app.Activity;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.d.SyncException;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.NetworkUtils;
import com.vasilchmax.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

@KeepName
public class IjkPlayer extends VideoModule {
    static Logger LOG = Logger.forClass(IjkPlayer.class);
    /**
     * Static, so one pair of track lists is shared by every instance; getAudioPIDs and
     * getSubtitlePIDs hand out these lists themselves.
     */
    private static ArrayList<TrackInfo> subtitlePids = new ArrayList<>();
    private  static ArrayList<TrackInfo> audioPids = new ArrayList<>();

    /**
     * Written by setStatus and set to 100 at the end of every info callback.
     */
    protected int state;

    static {
        // Each list starts with one entry so that get(0) in getAudioPID and getSubtitlePID has an
        // element to return.
        subtitlePids.add(new TrackInfo(0, "unknown", new String[]{"", ""}));
        audioPids.add(new TrackInfo(0, "unknown", new String[]{"", ""}));
    }

    /**
     * Set by init, which the constructor calls, so later methods use it without null checks.
     */
    IjkMediaPlayer mediaPlayer = null;

    @KeepName
    public IjkPlayer(Activity activity) {
        super(activity);
        // Instance field initializers, including the listener fields declared further down, have
        // already run once super returns, so init registers non-null listeners.
        init();
    }

    @Override
    public void init() {
        super.init();

        // The new player built below starts idle, so a lock held for earlier playback is dropped.
        if (wl.isHeld()) wl.release();

        DbSettings settings = AppConfigManager.getInstance().getConfig();

        if (mediaPlayer != null) {
            // The old player is detached from the surface before reset and release, then the view
            // is hidden and shown again before the new player is created.
            mediaPlayer.setSurface(null);
            mediaPlayer.reset();
            mediaPlayer.release();

            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);

            mediaPlayer = null;
        }

        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);

        mediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);

        // Hardware decoding options are set only when the hasSdk16 flag is on, and auto-rotate
        // only when hardware decoding is enabled.
        if (STBEmulator.FeatureFlags.hasSdk16) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",
                    settings.getIjkUseMediacodec() ? 1 : 0);
            if (settings.getIjkUseMediacodec()) {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate",
                        settings.getIjkMediacodecAutoRotate() ? 1 : 0);
            }
        }

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles",
                settings.getIjkOpenslesEnabled() ? 1 : 0);

        final String pixelFormat = settings.getIjkPixelFormat();
        // TextUtils.isEmpty covers both null and "", so either falls back to YV12.
        if (TextUtils.isEmpty(pixelFormat)) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                    IjkMediaPlayer.SDL_FCC_YV12);
        } else {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop",
                settings.getIjkFrameDrop() ? 1 : 0);
        // With this option the player starts by itself once prepared; onPrepared also calls start
        // when a URL is set.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps",
                settings.getIjkMaxFps());

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe",
                settings.getIjkSafeMode());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration",
                settings.getIjkAnalyzeDuration());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize",
                settings.getIjkProbeSize());

        // The setting is a colon-separated list, each non-empty piece set under the same "fflags"
        // key: "nobuffer::fastseek" gives two calls, and "" gives none because split returns one
        // empty piece.
        final String[] fFlags = settings.getIjkFflags().split(":");
        for (String flag : fFlags) {
            if (flag != null && !flag.isEmpty()) {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", flag);
                LOG.verbose("flag: " + flag);
            }
        }

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", settings.getIjkUserAgent());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_convert",
                settings.getIjkAutoConvert() ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf",
                settings.getIjkInfBuffer() ? 1 : 0);
    }

    final void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                            int sar_num, int sar_den) {
        LOG.verbose("VideoSize: duration: " + mp.getDuration() + ": " + width + ": " + height);

        // Layout is redone only when the size differs, so repeated reports of the same size do
        // nothing; the aspect ratio arguments are not used.
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;
            mVideoVisibleWidth = width;
            mVideoVisibleHeight = height;

            updateVideoSize();
        }
    }

    /**
     * The player argument is ignored; only the state code is recorded.
     */
    final void setStatus(IMediaPlayer mp, int state) {
        this.state = state;
    }

    /**
     * Maps the player error code to a name and a localized description; any other code gets a
     * generic text with the number. The player is then stopped and reset, the page gets event 6
     * and the state becomes 7.
     * Returning true tells the player the error was handled.
     */
    final boolean onError(IMediaPlayer mp, int what, int extra) {
        JavascriptEventBridge bridge = getEventModule().getEventBridge();
        String errorName = "";
        String description = "";

        switch (what) {
            case IjkMediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorName = "MEDIA_ERROR_UNKNOWN";
                description = getActivity().getString(R.string.MEDIA_ERROR_UNKNOWN);
                break;
            case IjkMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorName = "MEDIA_ERROR_SERVER_DIED";
                description = getActivity().getString(R.string.MEDIA_ERROR_SERVER_DIED);
                break;
            case IjkMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorName = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                description = getActivity().getString(R.string.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK);
                break;

            case IjkMediaPlayer.MEDIA_ERROR_IO:
                errorName = "MEDIA_ERROR_IO";
                description = getActivity().getString(R.string.MEDIA_ERROR_IO);
                break;
            case IjkMediaPlayer.MEDIA_ERROR_MALFORMED:
                errorName = "MEDIA_ERROR_MALFORMED";
                description = getActivity().getString(R.string.MEDIA_ERROR_MALFORMED);
                break;
            case IjkMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorName = "MEDIA_ERROR_UNSUPPORTED";
                description = getActivity().getString(R.string.MEDIA_ERROR_UNSUPPORTED);
                break;
            case IjkMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorName = "MEDIA_ERROR_TIMED_OUT";
                description = getActivity().getString(R.string.MEDIA_ERROR_TIMED_OUT);
                break;
            default:
                // Example: code 42 yields name "HZ what 42" and description " unknown. Code 42".
                errorName = "HZ what " + what;
                description = " unknown. Code " + what;
        }

        LOG.error("Video error: " + errorName + ", what = " +
                getErrorByCode(mp, what) + ", extra: " + extra);
        LOG.verbose("URL: '" + getVideoUrl() + "'");

        try {
            // stop already catches its own exceptions and releases the wake lock.
            stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        mp.reset();
        // Event 6 and state 7 are the same pair that start sends when opening the source fails.
        bridge.sendEvent(6);
        setStateChanged(7);

        return true;
    }

    final void onSeekComplete(IMediaPlayer mp) {
        LOG.verbose("Seek complete");
        JavascriptEventBridge bridge = getEventModule().getEventBridge();
        // Sent after every seek, including the resume seek that onPrepared issues through setTime.
        bridge.sendEvent(9);
    }

    final void onPrepared(IMediaPlayer mp) {
        LOG.verbose("MediaPlayer prepared...");

        String videoUrl = getVideoUrl();
        // Playback starts only for a non-empty URL; the three events below are sent either way, in
        // the order 10, 8, 2.
        if (videoUrl != null && !videoUrl.equals("")) {
            mediaPlayer.start();
        }

        JavascriptEventBridge bridge = getEventModule().getEventBridge();
        bridge.sendEvent(10);
        bridge.sendEvent(8);
        bridge.sendEvent(2);

        // A saved position greater than 0 resumes there; 0 or null starts from the beginning.
        if (fileMetadata != null &&
                fileMetadata.position != null &&
                fileMetadata.position > 0) {
            setTime(fileMetadata.position);
        }
    }

    final void onCompletion(IMediaPlayer mp) {
        LOG.verbose("Media complete");

        // After reset isPlaying is false, so getTime and getLength report 0 once the end event 1
        // goes out.
        mp.reset();

        JavascriptEventBridge bridge = getEventModule().getEventBridge();
        bridge.sendEvent(1);
    }

    /**
     * The listener fields are built by factory methods from this instance and registered on each
     * new player in init.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener
            = IjkVideoSizeListener.create(this);

    IMediaPlayer.OnBufferingUpdateListener bufferingListener
            = IjkBufferingListener.create(this);

    IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            String mediaInfo = "default";

            JavascriptEventBridge bridge = getEventModule().getEventBridge();

            switch (what) {
                // Handled like an error, sending event 6 and state 7, but without stopping or
                // resetting the player.
                case IjkMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    mediaInfo = "MEDIA_ERROR_SERVER_DIED";
                    bridge.sendEvent(6);
                    setStateChanged(7);

                    break;
                case IjkMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    mediaInfo = "MEDIA_INFO_BAD_INTERLEAVING:";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mediaInfo = "MEDIA_INFO_VIDEO_RENDERING_START:";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    mediaInfo = "MEDIA_INFO_NOT_SEEKABLE:";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mediaInfo = "MEDIA_INFO_BUFFERING_START:";
                    // Only the start of buffering changes state; the end of buffering is just
                    // logged.
                    setStateChanged(6);

                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mediaInfo = "MEDIA_INFO_BUFFERING_END:";

                    break;
                case IjkMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    mediaInfo = "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra;
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    mediaInfo = "MEDIA_INFO_VIDEO_TRACK_LAGGING:";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    mediaInfo = "MEDIA_INFO_METADATA_UPDATE:";

                    bridge.sendEvent(7);

                    // The duration is recorded only while playing; otherwise it is stored as 0
                    // before state 3 is reported.
                    if (mediaPlayer.isPlaying()) {
                        videoDuration = mediaPlayer.getDuration();
                    } else {
                        videoDuration = 0;
                    }
                    setStateChanged(3);

                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    mediaInfo = "MEDIA_INFO_VIDEO_ROTATION_CHANGED";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    mediaInfo = "MEDIA_INFO_AUDIO_RENDERING_START";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_UNKNOWN:
                    mediaInfo = "MEDIA_INFO_UNKNOWN";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    mediaInfo = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                    break;
                case IjkMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    mediaInfo = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                    break;
                default:
                    // Codes without a case keep the text "default" in the log line below.
                    LOG.verbose("IMediaPlayer event: " + what);
            }

            LOG.verbose("Got media info: " + mediaInfo + ", extra: " + extra);
            // Every info callback overwrites state, whatever code it carried, and returns true to
            // mark it handled.
            state = 100;

            return true;
        }
    };

    IMediaPlayer.OnErrorListener errorListener
            = IjkErrorListener.create(this);

    IMediaPlayer.OnSeekCompleteListener seekCompleteListener
            = IjkSeekCompleteListener.create(this);

    IMediaPlayer.OnPreparedListener preparedListener
            = IjkPreparedListener.create(this);

    IMediaPlayer.OnCompletionListener completionListener
            = IjkCompletionListener.create(this);

    public static String getPlayerName() {
        return AndroidUtils.getString2(R.string.ijk_player_name);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void Continue() throws SyncException {
        String videoUrl = getVideoUrl();
        // Resuming needs a non-empty URL, otherwise SyncException is thrown; the lock is taken
        // only if start did not throw.
        if (videoUrl != null && !videoUrl.equals("")) {
            try {
                mediaPlayer.start();
                if (!wl.isHeld()) wl.acquire();
            } catch (IllegalStateException e) {
                LOG.error("" + e);
            }
        } else {
            throw new SyncException();
        }
    }

    @Override
    public void start() throws SyncException {
        // fileMetadata itself must be non-null; a null or empty URL fails with SyncException
        // before anything is stopped.
        if (fileMetadata.url == null || fileMetadata.url.equals("")) {
            throw new SyncException();
        }
        LOG.verbose("start()");
        // A playing stream is stopped first, so its multicast lock and wake lock are released
        // before init builds the new player.
        if (isPlaying()) {
            stop();
        }

        try {
            LOG.verbose("Cleaning media player info...");
            init();
            // Taken after stop() and init(), which both drop it.
            if (!wl.isHeld()) wl.acquire();

            if (isLocalFile) {
                // Local files are read through the descriptor of the already opened
                // fileInputStream; network sources get an empty header map.
                mediaPlayer.setDataSource(fileInputStream.getFD());
            } else {
                Map<String, String> headers = new HashMap<String, String>();
                mediaPlayer.setDataSource(fileMetadata.url, headers);
            }
            LOG.verbose("Set URL to MP: " + fileMetadata.url);
            // The surface is attached before prepareAsync so the first frames have somewhere to
            // render.
            attachSurface(mSurfaceHolder.getSurface(), getActivity());
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            // On failure the lock is released and the page gets event 6 and state 7, as in
            // onError.
            e.printStackTrace();
            if (wl.isHeld()) wl.release();
            getEventModule().getEventBridge().sendEvent(6);
            setStateChanged(7);
        }
    }

    @Override
    public void stop() {
        LOG.verbose("stop()");
        try {
            // The multicast lock is released only when the player was playing; reset runs in both
            // branches, and any exception is logged and swallowed so the wake lock below is always
            // checked.
            if (mediaPlayer.isPlaying()) {
                NetworkUtils.releaseMulticastLock();
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wl.isHeld()) wl.release();
    }

    @Override
    public void pause() {
        LOG.verbose("pause()");
        // Pausing an idle player is skipped, but the wake lock is released in either case.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (wl.isHeld()) wl.release();
    }

    @Override
    public void seekTo(long position) {
        // The (int) cast keeps only the low 32 bits, so positions above 2,147,483,647 ms wrap
        // around.
        mediaPlayer.seekTo((int) position);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void release() {
        LOG.verbose("release()");
        // The field keeps referring to the released player afterwards.
        mediaPlayer.release();
        if (wl.isHeld()) wl.release();
    }

    @Override
    public void setSpeed(int speed) {
        LOG.debug("setSpeed(" + speed + ")");
    }

    @Override
    public int getSpeed() {
        // Speed is fixed at 1; setSpeed only logs the request.
        int ret = 1;
        LOG.debug("getSpeed(): " + ret);
        return ret;
    }

    @Override
    public int getVolume() {
        LOG.info("IjkPlayer doesn't support volume control");
        // Returns 0, in line with supportsNativeVolume reporting false.
        return 0;
    }

    @Override
    public void setVolume(int volume) {
        LOG.info("IjkPlayer doesn't support volume control");
    }

    @Override
    public void updateVideoSettings() {
        LOG.error("updateVideoSettings not implemented");
    }

    @Override
    public void setESTracks() {
        LOG.debug("setESTracks");
    }

    @Override
    public void setAudioTrack(int trackId) {
        LOG.debug("setAudioTrack(" + trackId + ")");
    }

    @Override
    public void setSpuTrack(int trackId) {
        LOG.debug("setSpuTrack(" + trackId + ")");
    }

    @Override
    public boolean supportsNativeVolume() {
        return false;
    }

    @Override
    public long getLength() {
        // A paused or idle player reports 0 here rather than its real length.
        if (mediaPlayer.isPlaying()) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getTime() {
        // Like getLength, the position reads 0 whenever the player is not playing.
        if (mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setTime(long time) {
        // Same int cast as seekTo; onPrepared uses this to resume at the saved position.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public long getDuration() {
        // Duration in milliseconds; the stream metadata gives microseconds and is unset before
        // prepare.
        MediaInfo info = mediaPlayer.getMediaInfo();
        long metaDuration = info != null && info.mMeta != null ? info.mMeta.mDurationUS / 1000 : 0;
        // Example: the player reports 0 while the metadata gives 5,400,000,000 microseconds, which
        // becomes 5,400,000 ms, and the larger value 5,400,000 is returned.
        return Math.max(mediaPlayer.getDuration(), metaDuration);
    }

    @Override
    public void setSubtitlesEncoding(String encoding) {
        LOG.debug("setSubtitlesEncoding(" + encoding + ")");
    }

    @Override
    public String getSubtitlesEncoding() {
        LOG.debug("getSubtitlesEncoding()");
        // The encoding is fixed; setSubtitlesEncoding only logs its argument.
        return "utf-8";
    }

    @Override
    public ArrayList<TrackInfo> getAudioPIDs() {
        LOG.debug("getAudioPIDs()");
        // Returns the shared static list, so changes made by a caller are seen by all instances.
        return audioPids;
    }

    @Override
    public TrackInfo getAudioPID() {
        LOG.debug("getAudioPID()");
        return audioPids.get(0);
    }

    @Override
    public ArrayList<TrackInfo> getSubtitlePIDs() {
        LOG.debug("getSubtitlePIDs()");
        return subtitlePids;
    }

    @Override
    public TrackInfo getSubtitlePID() {
        LOG.debug("getSubtitlePID()");
        return subtitlePids.get(0);
    }

    @Override
    public int getBufferPercentage() {
        // A constant, independent of the buffering updates the player sends.
        return 100;
    }

    @Override
    public void attachSurface(Surface surface, Activity activity) {
        try {
            // An invalid surface is ignored; a valid one replaces the current surface, which is
            // cleared first.
            if (surface.isValid()) {
                mediaPlayer.setSurface(null);
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachSurface() {
        try {
            // Detaching goes through setDisplay(null); any exception is logged and swallowed.
            mediaPlayer.setDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
