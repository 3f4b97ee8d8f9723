/*
 * Plays a stream or a local file through Android's MediaPlayer and reports progress to the page as
 * numbered events and state codes. init() builds a fresh player and registers the listeners.
 * start() loads the source and calls prepareAsync(), and the prepared callback then starts
 * playback, seeks to any saved position and sets state 3. Errors, completion and stop all put the
 * player back to idle, so start() must run again before playing. Track and position queries answer
 * with neutral values (0, empty lists or placeholder tracks) when the player cannot give one.
 */
package com.telvovia.stbemu.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.d.SyncException;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.NetworkUtils;
import com.vasilchmax.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Android MediaPlayer backend. Every callback is routed through the Main*Listener classes back
 * into the package-private handlers below. The wake lock wl is held from start() (and again from
 * Continue()) until stop, pause, release or a failed start.
 */
@KeepName
public class MainVideoPlayer extends VideoModule {
    private static final Logger LOG = Logger.forClass(MainVideoPlayer.class);

    /**
     * Replaced by a new instance on every init(), so a reference to an older player must not be
     * kept.
     */
    MediaPlayer mediaPlayer = null;

    MediaPlayer.OnErrorListener errorListener = MainErrorListener.create(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener =MainSeekCompleteListener.create(this);

    /**
     * Turns info codes into a readable name for the log and acts on three of them: server death
     * sends event 6, buffering start sets state 6, and a metadata update sends event 7, refreshes
     * videoDuration and sets state 3.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            String en = "default: " + what;
            JavascriptEventBridge bridge = getEventModule().getEventBridge();
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                    en = "MEDIA_ERROR_SERVER_DIED";
                    bridge.sendEvent(6);
                    break;
                }
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                    en = "MEDIA_INFO_BAD_INTERLEAVING";

                    break;
                }
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    en = "MEDIA_INFO_BUFFERING_END";
                    break;
                }
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    en = "MEDIA_INFO_BUFFERING_START";
                    setStateChanged(6);
                    break;
                }
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
                    en = "MEDIA_INFO_METADATA_UPDATE";
                    getEventModule().getEventBridge().sendEvent(7);
                    // videoDuration is read from the player only while it is playing and is set to
                    // 0 otherwise.
                    if (mp.isPlaying())
                        videoDuration = mp.getDuration();
                    else
                        videoDuration = 0;
                    setStateChanged(3);
                    break;
                }
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                    en = "MEDIA_INFO_NOT_SEEKABLE";

                    break;
                }
                case MediaPlayer.MEDIA_INFO_UNKNOWN: {
                    en = "MEDIA_INFO_UNKNOWN";

                    break;
                }
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                    en = "MEDIA_INFO_VIDEO_TRACK_LAGGING";

                    break;
                }
            }
            LOG.verbose("Got media info: "+en+", extra: "+extra);

            // Every info callback, buffering start included, sets the buffer level to 100.
            bufferPercentage = 100;
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = MainVideoSizeListener.create(this);

    /**
     * Stores the last percentage that MediaPlayer reported, from 0 to 100.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage) {
            bufferPercentage = percentage;
        }
    };

    protected int bufferPercentage;

    /**
     * init() here creates the first MediaPlayer, so mediaPlayer is non-null once construction
     * finishes.
     */
    @KeepName
    public MainVideoPlayer(Activity activity) {
        super(activity);
        init();
    }

    /**
     * Localized display name taken from the app's string resources; it is static, so no player
     * instance is needed.
     */
    public static String getPlayerName() {
        return AndroidUtils.getString2(R.string.internal_player_name);
    }

    /**
     * Handles every error from the player. It maps the code to a readable name and a localized
     * text, marks the state as 7, then stops and resets the player and sends the page event 6.
     * Codes not listed keep the generic "unknown" text.
     */
    final boolean handleError(MediaPlayer mp, int what, int extra) {
        // Fallbacks for codes the switch does not list; for what = 42 the log shows "HZ what 42".
        String en = "HZ what " + what;
        String explain = " unknown. Code " + what;

        JavascriptEventBridge bridge = getEventModule().getEventBridge();
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                en = "MEDIA_ERROR_UNKNOWN";
                explain = getActivity().getString(R.string.MEDIA_ERROR_UNKNOWN);
                break;
            }
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                en = "MEDIA_ERROR_SERVER_DIED";
                explain = getActivity().getString(R.string.MEDIA_ERROR_SERVER_DIED);
                break;
            }
            case MediaPlayer.MEDIA_ERROR_MALFORMED: {
                en = "MEDIA_ERROR_MALFORMED";
                explain = getActivity().getString(R.string.MEDIA_ERROR_MALFORMED);
                break;
            }
            case -1004/*MediaPlayer.MEDIA_ERROR_IO*/: {
                en = "MEDIA_ERROR_IO";
                explain = getActivity().getString(R.string.MEDIA_ERROR_IO);
                break;
            }
            case -110/*MediaPlayer.MEDIA_ERROR_TIMED_OUT*/: {
                en = "MEDIA_ERROR_TIMED_OUT";
                explain = getActivity().getString(R.string.MEDIA_ERROR_TIMED_OUT);
                break;
            }
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                en = "MEDIA_ERROR_UNSUPPORTED";
                explain = getActivity().getString(R.string.MEDIA_ERROR_UNSUPPORTED);
                break;
            }
            case 200/*MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK*/: {
                en = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                explain = getActivity().getString(R.string.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK);
                break;
            }
        }
        setStateChanged(7);
        LOG.error("Video error: " + en + ", what = " + getErrorByCode(mp, what) + ", extra: " + extra);
        LOG.verbose("URL: '" + getVideoUrl() + "'");
        // A failing stop() is only printed, so the reset and event 6 below still run.
        try {
            stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mp.reset(); //must call reset() so that media player was placed into 'idle' state
        bridge.sendEvent(6);
        // Returning true tells MediaPlayer that the error was handled, so it does not go on to
        // call the completion listener.
        return true;
    }

    /**
     * Tells the page that a seek finished by sending event 9.
     */
    final void onSeekComplete(MediaPlayer mp) {
        LOG.verbose("Seek complete");
        getEventModule().getEventBridge().sendEvent(9);
    }

    /**
     * Takes each size change as both the full and the visible size and refreshes videoDuration,
     * then calls updateVideoSize() once all four size fields hold the new values.
     */
    final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LOG.verbose("VideoSize: duration: " + mp.getDuration() + ": " + width + ": " + height);
        videoDuration = mp.getDuration();
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = width;
        mVideoVisibleHeight = height;
        updateVideoSize();
    }

    final void onPrepared(MediaPlayer mp) {
        LOG.verbose("MediaPlayer prepared...");

        String url = getVideoUrl();
        // Playback begins only for a non-empty URL; the events 10, 8 and 2 are sent either way, in
        // that order.
        if (url != null && !url.equals("")) {
            mediaPlayer.start();
        }
        getEventModule().getEventBridge().sendEvent(10);
        getEventModule().getEventBridge().sendEvent(8);
        getEventModule().getEventBridge().sendEvent(2);
        // position is a Long, so it is checked for null before being unboxed; only a value above 0
        // triggers a seek, and that seek comes after start().
        if (null != fileMetadata && null != fileMetadata.position && 0 < fileMetadata.position) {
            setTime(fileMetadata.position);
        }
        setStateChanged(3);
    }

    /**
     * At end of media the player goes back to idle, the page gets event 1 and the state becomes 1;
     * start() is needed to play again.
     */
    final void onCompletion(MediaPlayer mp) {
        LOG.verbose("Media complete");
        mp.reset(); //must call reset() so that media player was placed into 'idle' state
        getEventModule().getEventBridge().sendEvent(1);
        setStateChanged(1);
    }

    @Override
    public void init() {
        super.init();
        if(wl.isHeld()) {
            wl.release();
        }
        // On the first call, from the constructor, there is no earlier player to tear down.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;

        mediaPlayer = new MediaPlayer();

        // Audio is routed to the music stream, so the device's media volume controls it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A new MediaPlayer has no listeners, so every callback must be registered again each time
        // init() runs.
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

        mediaPlayer.setOnInfoListener(infoListener);

        mediaPlayer.setOnErrorListener(errorListener);

        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

        mediaPlayer.setOnPreparedListener(preparedListener);

        mediaPlayer.setOnCompletionListener(completionListener);
    }

    @Override
    public void updateVideoSettings() {
        LOG.error("updateVideoSettings not implemented");
    }

    @Override
    public boolean supportsNativeVolume() {
        return false;
    }

    /**
     * Resumes the source already loaded in the current player without reloading or preparing it
     * again.
     */
    @Override
    public void Continue() throws SyncException {
        // A null or empty URL means nothing was loaded, and that is reported as a SyncException.
        String url = getVideoUrl();
        if (url == null || url.equals("")) {
            throw new SyncException();
        }
        try {
            // The wake lock is taken only if start() returns normally; an IllegalStateException
            // from start() is only logged and leaves the lock as it was.
            mediaPlayer.start();
            if(!wl.isHeld()) {
                wl.acquire();
            }
        } catch (IllegalStateException e) {
            LOG.error(String.valueOf(e));
        }
    }

    @Override
    public void start() throws SyncException {
        // Reads fileMetadata.url directly, so fileMetadata must already be set; a null or empty
        // URL throws SyncException before anything is torn down.
        if (null == fileMetadata.url || fileMetadata.url.equals("")) {
            throw new SyncException();
        }
        LOG.verbose("start()");
        try {
            LOG.verbose("Cleaning media player info...");
            // init() gives a fresh idle player, so setDataSource is legal even if a stream was
            // loaded before. It drops the wake lock, which is therefore taken after it.
            init();
            if(!wl.isHeld()) {
                wl.acquire();
            }
            // Local files are read through the descriptor of the already open fileInputStream, and
            // remote sources by their URL string.
            if (isLocalFile) {
                mediaPlayer.setDataSource(fileInputStream.getFD());
            } else {
                mediaPlayer.setDataSource(fileMetadata.url);
            }
            LOG.verbose("Set URL to MP: " + fileMetadata.url);
            // The surface is attached before prepareAsync(), so video has a target once
            // preparation completes and onPrepared() starts playback.
            attachSurface(mSurfaceHolder.getSurface(), getActivity());
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            if(wl.isHeld()) {
                wl.release();
            }
            getEventModule().getEventBridge().sendEvent(6);
            setStateChanged(7);
        }
    }

    /**
     * Records state code 2 for a paused player.
     */
    final void setPausedState() {
        setStateChanged(2);
    }

    /**
     * The state update is handed to MainPauseStateTask through runUiAction; the player itself is
     * paused only while playing, because MediaPlayer does not allow pause() in states such as idle
     * or prepared.
     */
    @Override
    public void pause() {
        AndroidUtils.runUiAction(MainPauseStateTask.create(this));
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if(wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Positions are in milliseconds and narrowed to int, so only values up to Integer.MAX_VALUE
     * carry over unchanged.
     */
    @Override
    public void seekTo(long pos) {
        mediaPlayer.seekTo((int) pos);
    }

    /**
     * Any exception from the player gives 0 instead of propagating to the caller.
     */
    @Override
    public long getDuration() {
        LOG.verbose("getDuration()");
        long duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch(Exception e) {
            e.printStackTrace();
        }
        LOG.verbose("    -> " + duration);
        return duration;
    }

    /**
     * Gives 0 rather than a position past a known duration: with position 125000 and duration
     * 120000 the result is 0, while a duration of 0 or less, as MediaPlayer reports when it has
     * none, lets any position through.
     */
    @Override
    public long getCurrentPosition() {
        long currentPosition = 0;
        LOG.verbose("getCurrentPosition()");
        try {
            final long position = mediaPlayer.getCurrentPosition();
            final long duration = mediaPlayer.getDuration();
            if(duration > 0 && position > duration) {
                LOG.warn("Got incorrect position: "+position+", should be less than "+duration);
                LOG.warn("    -> fixed to " + currentPosition);
            } else {
                currentPosition = position;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        LOG.verbose("    -> " + currentPosition);
        return currentPosition;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Reports a fixed 100 in every state.
     */
    @Override
    public int getBufferPercentage() {
        return 100;
    }

    /**
     * An invalid surface is skipped without notice, and errors from setSurface() are only printed.
     */
    @Override
    public void attachSurface(Surface surface, Activity cxt) {
        try {
            if (surface.isValid()) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachSurface() {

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

    /**
     * Frees the MediaPlayer and drops the wake lock; mediaPlayer keeps pointing at the released
     * instance.
     */
    @Override
    public void release() {
        mediaPlayer.release();
        if(wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Speed changes are only logged, and getSpeed() always reports 1.
     */
    @Override
    public void setSpeed(int speed) {
        LOG.debug("setSpeed(" + speed + ")");
    }

    @Override
    public int getSpeed() {
        LOG.debug("getSpeed(): " + 1);
        return 1;
    }

    /**
     * Volume is not handled here: getVolume() reports 0 and setVolume() only logs, which matches
     * supportsNativeVolume() returning false.
     */
    @Override
    public int getVolume() {
        LOG.debug("getVolume()");
        return 0;
    }

    @Override
    public void setVolume(int volume) {
        LOG.debug("setVolume(" + volume + ")");
    }

    /**
     * Both branches leave the player idle; when it is playing, the multicast lock is released and
     * stop() is called before reset(). Exceptions are only printed, and the wake lock is released
     * even when one occurs.
     */
    @Override
    public void stop() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            } else {
                NetworkUtils.releaseMulticastLock();
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(wl.isHeld()) {
            wl.release();
        }
    }

    @Override
    public void setESTracks() {
        LOG.debug("setESTracks()");
    }

    @Override
    public void setAudioTrack(int nPosition) {
        LOG.debug("setAudioTrack(" + nPosition + ")");
    }

    @Override
    public void setSpuTrack(int nPosition) {
        LOG.debug("setSpuTrack(" + nPosition + ")");
    }

    /**
     * getLength() and getTime() both answer 0 unless the player is playing, so a paused stream
     * reports 0 here, unlike getDuration() and getCurrentPosition().
     */
    @Override
    public long getLength() {
        return mediaPlayer.isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getTime() {
        return mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Same seek as seekTo(); onPrepared() uses it to restore a saved position.
     */
    @Override
    public void setTime(long position) {
        mediaPlayer.seekTo((int) position);
    }

    @Override
    public void setSubtitlesEncoding(String encoding) {
        LOG.debug("setSubtitlesEncoding(" + encoding + ")");
    }

    @Override
    public String getSubtitlesEncoding() {
        LOG.debug("getSubtitlesEncoding(): " + "utf-8");
        return "utf-8";
    }

    /**
     * Lists audio tracks on API 16 and up; callers always get at least one entry, a placeholder
     * with pid 0 and name "unknown" when no track is found.
     */
    @Override
    public ArrayList<TrackInfo> getAudioPIDs() {
        LOG.verbose("getAudioPIDs()");
        final ArrayList<TrackInfo> list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            list = getAudioPidList();
        } else {
            list = new ArrayList<>();
            LOG.warn("Method getAudioPIDs() is only available since Android 16 and upper");
        }
        if (list.isEmpty())
        {
            list.add(new TrackInfo(0, "unknown", new String[] {"", ""}));
        }
        return list;
    }

    /**
     * pid is the track's index in the full track list, counting tracks that are not audio: for
     * tracks [video, audio, audio] the pids are 1 and 2.
     */
    @TargetApi(16)
    private ArrayList<TrackInfo> getAudioPidList() {
        ArrayList<TrackInfo> list = new ArrayList<>();
        // RuntimeExceptions are dropped without logging and leave the list built so far; other
        // exceptions are printed.
        try {
            final MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            int index = 0;
            for (final MediaPlayer.TrackInfo info : trackInfo) {
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                {
                    AudioStreamPid audioTrack = new AudioStreamPid();
                    audioTrack.languages = new String[]{info.getLanguage()};
                    audioTrack.name = info.toString();
                    audioTrack.pid = index;
                    list.add(audioTrack);
                }

                ++index;
            }
        } catch(RuntimeException e) {
        } catch(Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Picks the lookup by API level: the selected audio track on 21 and up, the first audio track
     * on 16 to 20, and an empty TrackInfo below 16.
     */
    @Override
    public TrackInfo getAudioPID() {
        LOG.verbose("getAudioPID()");

        TrackInfo pid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pid = getSelectedAudioPid();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pid = getAudioPidFromTrackInfo();
        } else {
            pid = new TrackInfo();
            LOG.warn("Method getAudioPID() is only available since Android 16 and upper");
        }
        return pid;
    }

    /**
     * Returns the first audio track with its index in the full track list, or a default TrackInfo
     * when there is none or getTrackInfo() throws.
     */
    @TargetApi(16)
    private TrackInfo getAudioPidFromTrackInfo() {
        final TrackInfo trackInfo = new TrackInfo();
        try {
            final MediaPlayer.TrackInfo[] infoList = mediaPlayer.getTrackInfo();
            int index = 0;
            for (MediaPlayer.TrackInfo info : infoList) {
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                {
                    trackInfo.languages = new String[]{info.getLanguage()};
                    trackInfo.name = info.toString();
                    trackInfo.pid = index;
                    break;
                }
                ++index;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return trackInfo;
    }

    /**
     * getSelectedTrack() returns a negative index when no audio track is selected; the array
     * access then throws, the exception is printed and a default TrackInfo is returned.
     */
    @TargetApi(21)
    private TrackInfo getSelectedAudioPid() {
        final TrackInfo trackInfo = new TrackInfo();
        try {
            final MediaPlayer.TrackInfo[] infoList = mediaPlayer.getTrackInfo();
            int index = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            MediaPlayer.TrackInfo info = infoList[index];
            trackInfo.languages = new String[]{info.getLanguage()};
            trackInfo.name = info.toString();
            trackInfo.pid = index;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return trackInfo;
    }

    /**
     * Subtitles are not offered by this player: the list is always empty and getSubtitlePID()
     * returns a NoSubtitleTrack.
     */
    @Override
    public ArrayList<TrackInfo> getSubtitlePIDs() {
        LOG.debug("getSubtitlePIDs()");
        return new ArrayList<>();
    }

    @Override
    public TrackInfo getSubtitlePID() {
        LOG.debug("getSubtitlePID()");
        return new NoSubtitleTrack();
    }

    /**
     * This and the next listener are declared last, but they are still assigned before the
     * constructor's init() call registers them, because instance initializers run before the
     * constructor body.
     */
    private MediaPlayer.OnPreparedListener preparedListener = MainPreparedListener.create(this);

    private MediaPlayer.OnCompletionListener completionListener = MainCompletionListener.create(this);
}
