/*
 * Base for the app's video player backends: it binds the activity's video SurfaceView and a
 * translucent subtitle SurfaceView, and hands each surface to the subclass's abstract attach and
 * detach methods as the surface is created or destroyed. Playback starts in Play(metadata), which
 * stores the metadata, reports state 0 and moves to the UI thread; there setURL rewrites the
 * address (local paths, multicast udp/rtp, udpxy proxy, profile scheme override) and start() runs.
 * Layout uses shared state in two stages. updateVideoSize sets the parent rectangle (full display,
 * or a 1920x1080-based viewport scaled to the screen), and changeSurfaceSize fits the video inside
 * it by the chosen aspect mode, the frame size and the sample aspect ratio. Helpers cover
 * media-session state and metadata built from the playlist, cycling audio and subtitle tracks with
 * a timed tooltip, and clearing a Surface with EGL.
 */
package com.telvovia.stbemu.libcommon;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.d.SyncException;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.interfaces.JavascriptBridgeProvider;
import com.telvovia.stbemu.interfaces.PlayerControls;
import com.telvovia.stbemu.interfaces.ProgressListener;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.NetworkUtils;
import com.telvovia.stbemu.video.AudioStreamPid;
import com.telvovia.stbemu.video.MediaFileMetadata;
import com.telvovia.stbemu.video.NoSubtitleTrack;
import com.telvovia.stbemu.video.TrackInfo;
import com.telvovia.stbemu.video.VideoLayout;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Subclasses supply the actual player; this class owns only views, URL handling, layout math and
 * session bookkeeping.
 */
@KeepName
public abstract class VideoModule implements PlayerControls {

    private static final Logger logger = Logger.forClass(VideoModule.class);

    /**
     * Message codes for mHandler; MessageHandler acts only on SURFACE_SIZE.
     */
    private static final int FADE_OUT = 1;

    private static final int SHOW_PROGRESS = 2;

    private static final int SURFACE_SIZE = 3;

    private static final int FADE_OUT_INFO = 4;

    /**
     * Sizing modes kept in mCurrentSize and applied by the switch in changeSurfaceSize;
     * setAspectRatio persists the chosen one in the app config.
     */
    public static final int SURFACE_BEST_FIT = 0;

    public static final int SURFACE_FIT_HORIZONTAL = 1;

    public static final int SURFACE_FIT_VERTICAL = 2;

    public static final int SURFACE_FILL = 3;

    public static final int SURFACE_16_9 = 4;

    public static final int SURFACE_4_3 = 5;

    public static final int SURFACE_ORIGINAL = 6;

    /**
     * Last value passed to setStateChanged; getAvailableActions treats 3 as playing and then
     * offers pause instead of play.
     */
    protected int mState = 0;

    protected SurfaceView mSurfaceView;

    protected SurfaceHolder mSurfaceHolder;

    /**
     * Decoded frame size from setSurfaceSize; updateVideoSize swaps it so width is never less than
     * height and fills zeros from its arguments.
     */
    public int mVideoHeight;

    public int mVideoWidth;

    /**
     * Visible (cropped) frame size; changeSurfaceSize replaces a zero in either with the full
     * frame size.
     */
    protected int mVideoVisibleHeight;

    protected int mVideoVisibleWidth;

    /**
     * Sample aspect ratio as numerator/denominator; changeSurfaceSize turns a zero in either into
     * 1:1.
     */
    private int mSarNum;

    private int mSarDen;

    private boolean mOnFront;

    private Surface mSurface = null;

    private Surface mSubtitleSurface = null;

    protected FileInputStream fileInputStream;

    protected MediaFileMetadata fileMetadata;

    protected boolean isLocalFile = false;

    protected long videoDuration;

    /**
     * True by default; setViewport clears it, and only setFullScreen sets it again, without any
     * relayout.
     */
    private boolean fullScreen = true;

    protected int mLastAudioTrack = -1;

    protected int mLastSpuTrack = -1;

    private Activity activity;

    /**
     * Held weakly, so keeping the module does not keep the listener (the activity, set in init)
     * reachable.
     */
    private WeakReference<ProgressListener> state_listener;

    protected int wWidth = 0;

    protected int wHeight = 0;

    protected int wTop = 0;

    protected int wLeft = 0;

    private SurfaceView mSubtitlesSurfaceView;

    private SurfaceHolder mSubtitlesSurfaceHolder;

    /**
     * One of the SURFACE_* modes; setAspectRatio both stores and persists it.
     */
    public int mCurrentSize = 0;

    /**
     * Real display size, read once in the constructor; full-screen parent dimensions and the
     * windowed zoom factor both come from it.
     */
    private final DisplayMetrics displayMetrics;

    /**
     * Rectangle of the VideoLayout that holds the video surface: written by updateVideoSize,
     * applied by updateParentView, and used by changeSurfaceSize as the area the video must fit.
     */
    private int videoParentTop = 0;
    private int videoParentLeft = 0;
    private int videoParentWidth = 0;
    private int videoParentHeight = 0;

    /**
     * Built once in init as a screen-bright wake lock that also wakes the screen when acquired;
     * protected for subclasses.
     */
    protected PowerManager.WakeLock wl = null;

    /**
     * While null, mediaSessionControl, updatePlaybackState and updateMetadata skip every session
     * call.
     */
    private MediaSessionCompat mSession = null;

    /**
     * Title and logo for media-session metadata; a logo starting with "/" is resolved against the
     * main WebView's URL in updateMetadata.
     */
    private class PlaylistItem {

        private String title;

        private String logo;

        PlaylistItem(String title, String logo) {
            this.title = title;
            this.logo = logo;
        }

        @Override
        public String toString() {
            return PlaylistItem.class.getName() + " { " +
                    "title: " + title +
                    ", logo: " + logo +
                    "}";
        }

    }

    /**
     * Items keyed by id; adding an existing id replaces that item, and getCurrentItem returns null
     * when currentId (0 until set) has no entry.
     */
    public class Playlist {

        HashMap<Integer, PlaylistItem> items = new HashMap<>();

        Integer currentId = 0;

        public void clear() {
            items.clear();
        }

        public void addItem(Integer id,
                            String title,
                            String logo
        ) {
            items.put(id, new PlaylistItem(title, logo));
        }

        public void setCurrentId(Integer id) {
            currentId = id;
        }

        PlaylistItem getCurrentItem() {
            logger.verbose("Current item id: " + currentId);
            return items.get(currentId);
        }

    }

    private Playlist mPlaylist = new Playlist();

    /**
     * Requires the activity's layout to hold video_surface, subtitles_surface and video_tooltip.
     * The parent size starts as the full display so the first layout has a nonzero area.
     */
    @KeepName
    public VideoModule( Activity activity) {
        this.activity = activity;

        mSurfaceView = (SurfaceView) activity.findViewById(R.id.video_surface);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Opaque 32-bit format for the video surface; the subtitle surface below is translucent
        // instead.
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        mSurfaceHolder.addCallback(mSurfaceCallback);

        fileMetadata = new MediaFileMetadata();

        mSubtitlesSurfaceView = (SurfaceView) getActivity().findViewById(
                R.id.subtitles_surface);

        mSubtitlesSurfaceHolder = mSubtitlesSurfaceView.getHolder();
        // Media-overlay Z order puts the subtitle surface above the video surface, and the
        // translucent format lets the video show through.
        mSubtitlesSurfaceView.setZOrderMediaOverlay(true);
        mSubtitlesSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mSubtitlesSurfaceHolder.addCallback(mSubtitlesSurfaceCallback);

        displayMetrics = AndroidUtils.getRealDisplayMetrics(activity);
        logger.verbose("displayMetrics: " + displayMetrics.widthPixels +
                "x" + displayMetrics.heightPixels);

        videoParentWidth = displayMetrics.widthPixels;
        videoParentHeight = displayMetrics.heightPixels;

        // Reapplies the saved mode. The frame size is still zero here, so changeSurfaceSize only
        // logs and returns; the mode takes effect on the first real frame size.
        setAspectRatio(AppConfigManager.getInstance().getConfig().getVideoAspectRatio());

		/* Tooltip over the video, hidden until needed */
        mVideoTooltip = (TextView) activity.findViewById(R.id.video_tooltip);
        mVideoTooltip.setVisibility(View.GONE);
        // Created up front so the first showVideoTooltip can cancel it without a null check.
        mVideoTooltipTimer = new Timer();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    protected int getPixelFormat() {
        return activity.getWindowManager().getDefaultDisplay().getPixelFormat();
    }

    /**
     * Delegates to AndroidUtils, which decides which module counts as current.
     */
    public static VideoModule getCurrent() {
        return AndroidUtils.getVideoModule();
    }

    public void onPause() {
        logger.verbose("VideoModule::onPause");
    }

    public void onResume() {
    }

    public abstract void onDestroy();

    public abstract void onStart();

    public abstract void onCreate();

    /**
     * Default track queries report no audio list, a default audio track and no subtitles;
     * setAudioLangOffset and setSubtitleOffset do nothing until a subclass overrides them.
     */
    public ArrayList<TrackInfo> getAudioPIDs() {
        logger.debug("getAudioPIDs()");
        return new ArrayList<TrackInfo>();
    }

    public TrackInfo getAudioPID() {
        logger.debug("getAudioPIDs()");
        return new AudioStreamPid();
    }

    public ArrayList<TrackInfo> getSubtitlePIDs() {
        logger.debug("getSubtitlePIDs()");
        return new ArrayList<TrackInfo>();
    }

    public TrackInfo getSubtitlePID() {
        return new NoSubtitleTrack();
    }

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getLength();

    public abstract boolean supportsNativeVolume();

    public abstract int getVolume();

    public abstract void setVolume(int volume);

    public abstract int getSpeed();

    public abstract void setSpeed(int playbackSpeed);

    public abstract void setAudioTrack(int track);

    public abstract void setSpuTrack(int track);

    public abstract void setTime(long time);

    public abstract long getTime();

    public abstract long getCurrentPosition();

    public abstract void setSubtitlesEncoding(String encoding);

    public abstract String getSubtitlesEncoding();

    public abstract void pause();

    public abstract void stop();

    public abstract int getBufferPercentage();

    public abstract void seekTo(long msec);

    /**
     * Stores, persists and applies the mode immediately; changeSurfaceSize sets view layout
     * params, which Android allows only on the UI thread.
     */
    public void setAspectRatio(int val) {
        mCurrentSize = val;
        logger.verbose("setAspectRatio(" + val + ")");
        AppConfigManager.getInstance().getConfig().setVideoAspectRatio(val);
        AppConfigManager.getInstance().saveConfig();
        changeSurfaceSize();
    }

    public abstract void Continue() throws SyncException;

    /**
     * Resumes the paused stream; nothing happens when no stream is loaded.
     */
    @Override
    public void play() {
        try {
            Continue();
        } catch (SyncException e) {
            logger.verbose("play(): nothing to resume");
        }
    }


    /**
     * Must run before state changes can reach a listener: it casts the activity to
     * ProgressListener (a ClassCastException if it is not one), points hardware volume keys at the
     * music stream and builds the wake lock only if none exists.
     */
    public void init() {
        logger.verbose("init");

        this.setStateChangeListener((ProgressListener) activity);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (wl == null) {
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    VideoModule.class.getSimpleName());
        }
    }

    public abstract void release();

    public MediaFileMetadata getFileMetadata() {
        return fileMetadata;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Casts the activity, so the activity must implement JavascriptBridgeProvider.
     */
    public JavascriptBridgeProvider getEventModule() {
        return (JavascriptBridgeProvider) activity;
    }

    public String getVideoUrl() {
        return this.fileMetadata.url;
    }

    /**
     * Replays the stored metadata; Play(metadata) returns early if that URL is already playing, so
     * this only restarts a stopped stream.
     */
    public void Play() {
        Play(this.fileMetadata);
    }

    /**
     * The listener is notified before mState changes, so during onProgress mState still holds the
     * old state. Before init runs there is no listener and only mState changes.
     */
    protected void setStateChanged(int newState) {
        logger.verbose("setStateChanged(newState: " + newState + ")");

        if (state_listener != null)
            state_listener.get().onProgress(newState);

        mState = newState;
    }

    /**
     * Takes a PlaybackStateCompat state. Stopped or error deactivates and releases the session and
     * drops it, so the updatePlaybackState call at the end then publishes nothing. Playing
     * activates the session and pushes the current playlist item's metadata before the state.
     */
    private void mediaSessionControl(int action) {
        logger.verbose("mediaSessionControl: " + action);
        switch (action) {
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                if (mSession != null) {
                // deactivate the media session
                    if (mSession.isActive())
                        mSession.setActive(false);
                    // release the media session
                    mSession.release();
                }
                mSession = null;

                break;

            case PlaybackStateCompat.STATE_PLAYING:
                if (mSession != null && !mSession.isActive()) {
                    mSession.setActive(true);
                }

                /* Set the current playlist item metadata */
                PlaylistItem plItem = getPlaylist().getCurrentItem();
                updateMetadata(plItem);
                break;
        }
        updatePlaybackState(action);
    }

    private void updatePlaybackState(int playbackState) {
        if(mSession != null) {
            // Position is reported only while playing; otherwise the session gets
            // PLAYBACK_POSITION_UNKNOWN.
            long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;

            if(isPlaying())
                position = getCurrentPosition();

            PlaybackStateCompat.Builder stateBuilder =
                    new PlaybackStateCompat.Builder().setActions(getAvailableActions());

            // Speed is always published as 1, whatever getSpeed would return.
            stateBuilder.setState(
                    playbackState,
                    position,
                    1 //playbackSpeed
            );
            mSession.setPlaybackState(stateBuilder.build());
        }
}

    /**
     * With mState 3 the mask is PAUSE | PLAY_PAUSE | PLAY_FROM_MEDIA_ID | PLAY_FROM_SEARCH; in any
     * other state PLAY replaces PAUSE.
     */
    private long getAvailableActions() {
        long actions = 0L;

        if(mState == 3)
            actions |= (
                    PlaybackStateCompat.ACTION_PAUSE);
        else
            actions |= (
                    PlaybackStateCompat.ACTION_PLAY);

        actions |= (
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        );

        return actions;
    }

    /**
     * Title comes from the item, or from fileMetadata when the item is null. Art URI: a "/" logo
     * is resolved against the main WebView URL, another logo puts fileMetadata.mediaAuthor in that
     * key, and no logo clears it.
     */
    private void updateMetadata(PlaylistItem item) {

        logger.verbose("Updating metadata for playlist item " + item);

        if(mSession != null) {

            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            if(item != null) {
                builder.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.title);
                if (item.logo != null) {
                    if (item.logo.startsWith("/")) {
                        /*
                         * This is a relative URL, which means we're running in a context of
                         * main WebView. Grab this WebView and compute the absolute URL.
                         */
                        JsWebView mainWebView = WebViewManager.getInstance().getMainWebView();
                        // Without a main WebView, or when the URL cannot be built, no art URI is
                        // set for a relative logo.
                        if (mainWebView != null) {
                            logger.verbose("webView.getCurrentURL(): " + mainWebView.getCurrentURL());
                            try {
                                String logoURL = makeUrl(mainWebView.getCurrentURL(), item.logo);
                                logger.verbose("LOGO: " + logoURL);
                                builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, logoURL);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, fileMetadata.mediaAuthor);
                    }
                } else {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null);
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title);
            } else {
                /* No data for this item, apparently, load the default values from the MediaMetadata */
                builder.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, fileMetadata.mediaTitle);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, fileMetadata.mediaAuthor);
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, fileMetadata.mediaTitle);
            }
            mSession.setMetadata(builder.build());
        }
    }

    /**
     * Standard java.net.URL resolution: with a base whose path is /portal/index.html and spec
     * "/logo/1.png", the result keeps the base's scheme and host and takes the path /logo/1.png.
     */
    private String makeUrl(URL baseUrl, String spec) throws MalformedURLException {
        logger.verbose("makeUrl(" + baseUrl.toString() + ", " + spec + ")");
        URL url = new URL(baseUrl, spec);
        String result = url.toString();
        logger.verbose("    -> " + result);
        return result;
    }

    private void setStateChangeListener(ProgressListener listener) {
        this.state_listener = new WeakReference<>(listener);
    }

    /**
     * Scans MediaPlayer's public static final fields whose names start with MEDIA_ERROR and
     * returns the name of the first whose int value equals errorCode, or "no error".
     * getDeclaredFields has no set order, so if two constants share a value either name may come
     * back. player is ignored for static fields.
     */
    protected String getErrorByCode(Object player, Integer errorCode) {
        Field[] fields = MediaPlayer.class.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())
                    && Modifier.isFinal(field.getModifiers())) {
                if (field.getName().startsWith("MEDIA_ERROR")) {
                    try {
                        if (field.getInt(player) == errorCode) {
                            return field.getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "no error";
    }

    /**
     * Ignores empty or blocked URLs and a repeat of the URL that is already playing. Otherwise it
     * stores the metadata ("http://" taking the previous URL), resets the state to 0, and starts
     * playback on the UI thread.
     */
    public void Play(MediaFileMetadata metadata) {
        logger.verbose("Play()");

        if ((metadata.url == null) || metadata.url.equals("") ||
                metadata.url.equals("http://blocked")) {
            return;
        }

        // The check needs both the same URL and isPlaying, so the same URL while stopped or paused
        // starts over.
        if ((metadata.url.equals(getVideoUrl()) && isPlaying())) {
            logger.warn("Already have this URL");
            return;
        }

        // A scheme-only URL replays the previous stream, whose URL goes with the metadata before
        // the previous metadata is replaced.
        if (metadata.url.equals("http://")) {
            metadata.url = getVideoUrl();
        }
        // From here fileMetadata is the caller's object, and setURL later writes the rewritten URL
        // back into it.
        fileMetadata = metadata;

        // State 0 goes to the listener before the UI-thread work even runs.
        setStateChanged(0);
        getActivity().runOnUiThread(() -> playFromUiThread(metadata, this));
    }

    final void playFromUiThread(MediaFileMetadata metadata, final VideoModule module) {
        String url = metadata.url;

        if (url.equals("http://")) {
            logger.verbose("rewriting empty URL");
            url = module.getVideoUrl();
        }

        DBProfile config = AppConfigManager.getInstance().getProfile();

        Boolean udpxyEnabled = config.getUdpxyEnabled();
        String udpxyURL = config.getUdpxyUrl();

        // setURL fails only for a null or empty URL; then the player is stopped instead of
        // started.
        boolean setURLSuccess = module.setURL(url, udpxyEnabled, udpxyURL);

        try {
            if (!setURLSuccess) {
                logger.error("Skipping empty media URL");
                stop();
            } else {
                // Notified before start() so the wider app sees playback beginning before the
                // backend begins.
                STBEmulator.onPlaybackStarting();
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with frame sizes; a zero width or height is ignored so an earlier valid size stays.
     * The fields are stored first, then the resize is posted to mHandler instead of running in the
     * caller.
     */
    public void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum,
                               int sarDen) {
        if (width * height == 0)
            return;

        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visibleHeight;
        mVideoVisibleWidth = visibleWidth;
        mSarNum = sarNum;
        mSarDen = sarDen;
        Message msg = mHandler.obtainMessage(SURFACE_SIZE);
        mHandler.sendMessage(msg);
    }

    /**
     * Reaches the module only through WeakHandler's owner; once getOwner returns null, queued
     * messages are dropped.
     */
    private static class MessageHandler extends
            WeakHandler<VideoModule> {
        public MessageHandler(VideoModule owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoModule module = getOwner();
            if (module == null)
                return; // WeakReference check

            logger.verbose("handleMessage = " + msg.toString() + ", what = " + msg.what);
            switch (msg.what) {
                case SURFACE_SIZE:
                    module.changeSurfaceSize();
                    break;
            }
        }
    }

    /**
     * Built during field initialization, before the constructor body runs, so setSurfaceSize can
     * post to it at any time after construction.
     */
    private final Handler mHandler = new MessageHandler(this);

    public abstract void start() throws SyncException;

    public abstract void attachSurface(Surface surface, Activity activity);

    public abstract void detachSurface();

    /**
     * Subtitle surface hooks do nothing by default; a subclass overrides them to render subtitles.
     */
    protected void attachSubtitlesSurface(Surface surface) {
    }

    protected void detachSubtitlesSurface() {
    }

    /**
     * Creation attaches the surface to the backend and then runs updateVideoSize, which lays out
     * only in full-screen mode with a known size. Destruction detaches and prints any error so the
     * callback never throws. A size change is only logged.
     */
    protected final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            try {
                logger.verbose("mSurfaceCallback::surfaceChanged << " + surfaceholder.getSurface());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            logger.verbose("mSurfaceCallback::surfaceCreated");
            attachSurface(surfaceholder.getSurface(), getActivity());
            updateVideoSize();

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            logger.verbose("mSurfaceCallback::surfaceDestroyed");
            try {
                detachSurface();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Subtitles attach on every surfaceChanged, not on creation, so attachSubtitlesSurface can run
     * several times for the same surface as its format or size changes. The format checks only
     * choose the log text.
     */
    private final SurfaceHolder.Callback mSubtitlesSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            try {
                logger.verbose("mSubtitlesSurfaceCallback::surfaceChanged");
                if (format == PixelFormat.RGBX_8888) {
                    logger.verbose("Pixel format is RGBX_8888");
                } else if (format == PixelFormat.RGB_565) {
                    logger.verbose("Pixel format is RGB_565");
                } else if (format == ImageFormat.YV12) {
                    logger.verbose("Pixel format is YV12");
                } else {
                    logger.verbose("Pixel format is other/unknown");
                }
                logger.verbose("surface changed: " + surfaceholder.getSurface());
                attachSubtitlesSurface(surfaceholder.getSurface());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            logger.verbose("mSubtitlesSurfaceCallback::surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            try {
                logger.verbose("mSubtitlesSurfaceCallback::surfaceDestroyed");
                detachSubtitlesSurface();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    /**
     * Rewrites url in place and stores it in fileMetadata.url. Returns false, with nothing stored,
     * only for null or empty input. isLocalFile ends false on both branches.
     */
    public boolean setURL(String url, boolean udpxy, String udpxyUrl) {
        boolean result = false;

        logger.verbose("URL = " + url + ", udpxy = " + udpxy + ", proto = " + fileMetadata.protocol);

        if ((url != null) && !url.equals("")) {

            if (url.startsWith("/")) {
                url = "file://" + url.replace("//", "/").replace("/media/USB-pseudo-1",
                        Environment.getExternalStorageDirectory().getAbsolutePath());

                isLocalFile = false;
            } else {
                isLocalFile = false;

                String scheme = "";

                // The scheme is empty when there is no "://".
                int pos = url.indexOf("://");
                if (pos >= 0) {
                    scheme = url.substring(0, pos);
                }

                logger.verbose("setURL: " + url);

                if (!udpxy && (scheme.equals("udp") || scheme.equals("rtp"))) {
                    NetworkUtils.acquireMulticastLock();
                    // This assumes "//" is present, which holds because scheme was taken from a
                    // "://" match.
                    if (url.charAt(url.indexOf("//") + 2) != '@') {
                        /* There's no @, insert one */
                        url = url.replace("//", "//@");
                        logger.verbose("Inserted @ char into url -> " + url);
                    }
                } else {
                    String overWriteStreamProtocolValue = AppConfigManager.getInstance().getProfile()
                            .getOverwriteStreamProtocol();
                    logger.verbose("overWriteStreamProtocolValue: " + overWriteStreamProtocolValue);
                    // The scheme override applies on this branch only; the udpxy rewrite below
                    // keys on the scheme it leaves.
                    if (!overWriteStreamProtocolValue.equals("0") && !overWriteStreamProtocolValue.isEmpty()) {
                        url = url.replaceAll("(udp|rtp)://", overWriteStreamProtocolValue + "://");
                        scheme = url.substring(0, Math.max(0, url.indexOf("://")));
                    }
                    if (scheme.equals("udp")) {
                        String result1 = url.replace("udp://", udpxyUrl + "/udp/");
                        logger.verbose("Rewriting URL (udp) for UDPXY: " + url + " -> " + result1);
                        url = result1;
                    } else if (scheme.equals("rtp")) {
                        String result1 = url.replace("rtp://", udpxyUrl + "/rtp/");
                        logger.verbose("Rewriting URL (rtp) for UDPXY: " + url + " -> " + result1);
                        url = result1;
                    }
                }
            }

            fileMetadata.url = url;
            logger.verbose("file metadata: url: " + fileMetadata.url);

            result = true;
        } else {
            logger.verbose("Url is NULL");
        }

        return result;
    }

	/**
	 * Changes only the flag; the next updateVideoSize call decides which layout branch runs.
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.fullScreen = isFullScreen;
	}

	public Boolean isFullScreen() {
        logger.verbose("isFullScreen(): returns " + fullScreen);
		return this.fullScreen;
	}


    /**
     * Leaves full screen mode and sets the video view port size and position.
     *
     * @param width       Width in pixels
     * @param height      Height in pixels
     * @param x           Horizontal position in pixels
     * @param y           Vertical position in pixels
     */
	public void setViewport(int width, int height, int x, int y) {
		// The flag is cleared first so updateVideoSize takes the windowed branch and scales these
		// 1920x1080-based values to the screen.
		setFullScreen(false);
		updateVideoSize(width, height, x, y);
	}

    /**
     * Computes video view port coordinates
     *
     * Coordinates for full screen mode.
     */
	public void updateVideoSize() {
	    // The frame's own size is passed only to get past the zero-area check, since the
	    // full-screen branch ignores the arguments. In windowed mode nothing happens, so a
	    // recreated surface keeps the viewport set by setViewport.
	    if (isFullScreen()) {
            updateVideoSize(mVideoWidth, mVideoHeight, 0, 0);
        }
	}

    /**
     * Computes video view port coordinates
     * @param vidWidth      Video surface width as set by MediaPlayer
     * @param vidHeight     Video surface height as set by MediaPlayer
     * @param vHMargin      Margin in pixels from the parent view on horizontal axe
     * @param vWMargin      Margin in pixels from the parent view on vertical axe
     *
     * Used to adjust the JS params if provided in 1920x1080
     */
	public void updateVideoSize(int vidWidth, int vidHeight, int vHMargin, int vWMargin) {
        logger.verbose("updateVideoSize(width=" + vidWidth + ", height=" + vidHeight +", x=" + vHMargin + ", y=" + vWMargin + ")");

		// Zero area means there is no viewport or frame size yet, so the parent rectangle is left
		// alone.
		if (vidWidth * vidHeight == 0)
			return;

        final JsWebView mainWebView = WebViewManager.getInstance().getMainWebView();

        // The main WebView's margins are added to the windowed offset, so the viewport is placed
        // relative to the WebView, not the screen edge.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainWebView.getLayoutParams();

        mainWebView.getAPIBaseObject();

        // Forces the stored frame to landscape: 720x1280 becomes 1280x720.
        if (mVideoWidth < mVideoHeight) {
		    int tmp = mVideoWidth;
		    mVideoWidth = mVideoHeight;
		    mVideoHeight = tmp;
        }

        // With no frame size yet, the arguments stand in for it; in windowed mode these are the
        // viewport's width and height.
        if (mVideoHeight <= 0)
            mVideoHeight = vidHeight;

        if (mVideoWidth <= 0)
            mVideoWidth = vidWidth;

        logger.verbose("DISPLAY: w:" + displayMetrics.widthPixels + ", h:" + displayMetrics.heightPixels);

        if (fullScreen) {
            videoParentWidth = displayMetrics.widthPixels;
            videoParentHeight = displayMetrics.heightPixels;
            videoParentLeft = 0;
            videoParentTop = 0;
        } else {
            /*
             * Get the applied zoom factor along X-axis (based on 1920)
             */
            final int SCALE_FACTOR = 1920;
            final int SCALE_FACTOR_Y = 1080;

            // The zoom is the smaller of width/1920 and height/1080, so the viewport scales
            // evenly. On a 1280x720 display both are 0.6667, and 960x540 at x=480, y=270 becomes
            // 640x360 at left 320, top 180, plus the WebView margins, truncated by intValue.
            double zoomFactor = (double) displayMetrics.widthPixels / SCALE_FACTOR;
            double zoomFactorY = (double) displayMetrics.heightPixels / SCALE_FACTOR_Y;

            if (zoomFactorY < zoomFactor) {
                zoomFactor = zoomFactorY;
            }

            vWMargin = Double.valueOf(vWMargin * zoomFactor).intValue();
            vHMargin = Double.valueOf(vHMargin * zoomFactor).intValue();

            vWMargin += lp.topMargin;
            vHMargin += lp.leftMargin;

            videoParentWidth = Double.valueOf(vidWidth * zoomFactor).intValue();
            videoParentHeight = Double.valueOf(vidHeight * zoomFactor).intValue();

            videoParentTop = vWMargin;
            videoParentLeft = vHMargin;
        }

        // Layout changes are posted to the UI thread with the WebView found above, so this method
        // may be called from any thread.
        activity.runOnUiThread(() -> updateVideoSizeFromUiThread(mainWebView));
	}

    /**
     * The surface is sized first, then the parent is moved and resized, and the WebView is
     * invalidated so it redraws over the new video area.
     */
    final void updateVideoSizeFromUiThread(final JsWebView mainWebView) {
        changeSurfaceSize();
        updateParentView();

        mainWebView.invalidate();
    }

	public void updateParentView() {
        logger.verbose("updateParentView");

        // The surface's parent must be a VideoLayout whose layout params are
        // FrameLayout.LayoutParams, or the casts throw.
        VideoLayout parent = (VideoLayout) mSurfaceView.getParent();

        FrameLayout.LayoutParams rv_layout_params = (FrameLayout.LayoutParams) parent
                .getLayoutParams();
        rv_layout_params.leftMargin = videoParentLeft;
        rv_layout_params.topMargin = videoParentTop;
        rv_layout_params.width = videoParentWidth;
        rv_layout_params.height = videoParentHeight;
        parent.setLayoutParams(rv_layout_params);
    }

	/**
	 * Fits the video into the videoParent* rectangle and centres it by margins. Returns early
	 * while either the parent or the frame has zero area. Changes to sizes, SAR or mode reach the
	 * screen only through this method.
	 */
	public void changeSurfaceSize() {
        logger.verbose("changeSurfaceSize()");

		double dw = videoParentWidth;
		double dh = videoParentHeight;

		if (dw * dh == 0d || mVideoWidth * mVideoHeight == 0) {
			logger.warn("dw:" + dw + ", dh: " + dh + ", mVideoWidth: " + mVideoWidth + ", mVideoHeight:" + mVideoHeight);
			return;
		}

        double ar;
        double vw;

        if (mVideoVisibleWidth == 0 || mVideoVisibleHeight == 0) {
            mVideoVisibleWidth = mVideoWidth;
            mVideoVisibleHeight = mVideoHeight;
        }

        if (mSarNum ==0 || mSarDen == 0) {
            mSarNum = 1;
            mSarDen = 1;
        }

        logger.verbose("mSarNum:" + mSarNum + ", mSarDen:" + mSarDen);
        // vw is the visible width after SAR and ar the displayed aspect. A 720x576 frame with SAR
        // 16:15 gives vw 768 and ar 1.333; with SAR 1:1 it stays 720 and 1.25.
        final double dar = ((double) mSarNum) / ((double) mSarDen);
        if (dar == 1.0d) {
            vw = mVideoVisibleWidth;
            ar = (double)mVideoVisibleWidth / mVideoVisibleHeight;
        } else {
            vw = dar * mVideoVisibleWidth;
            ar = vw / mVideoVisibleHeight;
        }

        double surfaceAspectRatio = dw / dh;

        logger.verbose("Current size method:" + mCurrentSize);

        // BEST_FIT with ar 1.333 in a 1920x1080 parent (ratio 1.778) keeps the height: 1440x1080.
        // FIT_HORIZONTAL keeps the width, FIT_VERTICAL the height, FILL stretches to the parent,
        // ORIGINAL uses vw by the visible height without scaling, and 16_9 or 4_3 force that ratio
        // whatever the video's.
        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (surfaceAspectRatio < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_FIT_HORIZONTAL:
                dh = dw / ar;
                break;
            case SURFACE_FIT_VERTICAL:
                dw = dh * ar;
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (surfaceAspectRatio < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (surfaceAspectRatio < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();

        double fullscreen_w = mVideoWidth;
        double fullscreen_h = mVideoHeight;

        double visible_width = mVideoVisibleWidth;
        double visible_height = mVideoVisibleHeight;

        // The scale factors cancel in the lp.width and lp.height formulas below, so the view ends
        // up dw by dh, truncated to int.
        double wScale = fullscreen_w / visible_width;
        double hScale = fullscreen_h / visible_height;

        logger.verbose("wScale = " + wScale + ", hScale = " + hScale);

        /*
         * Note: margins APPEND a distance to the view's OFFSET.
         */

        int hmargin = Double.valueOf((videoParentWidth - dw) / 2).intValue();
        int vmargin = Double.valueOf((videoParentHeight - dh) / 2).intValue();

        lp.width = Double.valueOf(dw * fullscreen_w / visible_width / wScale).intValue();
        lp.height = Double.valueOf(dh * fullscreen_h / visible_height / hScale).intValue();
        lp.leftMargin = hmargin;
        lp.topMargin = vmargin;

        // The buffer is fixed to the visible frame size while the view is dw by dh, so the system
        // scales the frames into the view. This is skipped while the holder has no surface.
        if (mSurfaceHolder.getSurface() != null) {
            logger.verbose("mSurfaceHolder.setFixedSize(" + mVideoWidth + "x" + mVideoVisibleHeight + ")");
            mSurfaceHolder.setFixedSize(mVideoVisibleWidth, mVideoVisibleHeight);
        }

        mSurfaceView.setLayoutParams(lp);
        // The subtitle view gets the same params, so the overlay covers exactly the video
        // rectangle.
        mSubtitlesSurfaceView.setLayoutParams(lp);
    }

	/**
	 * On API 8 and later, getRotation is called by reflection, and any failure yields 0
	 * (ROTATION_0); older versions use getOrientation.
	 */
	int getScreenRotation() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            /* Since API 8 only */
            int ret = 0;
            try {
                ret = (Integer) display.getClass().getDeclaredMethod("getRotation").invoke(display);
            } catch (Exception e){}
            return ret;
        } else {
            return display.getOrientation();
        }
	}

	/**
	 * Maps rotation to a value: 0 gives Configuration.ORIENTATION_PORTRAIT, 90 ActivityInfo
	 * landscape, 180 reverse portrait (API 8+), 270 reverse landscape (API 8+) and anything else
	 * ORIENTATION_UNDEFINED.
	 */
	protected int getScreenOrientation() {
		int rotation = getScreenRotation();

		int orientation = Configuration.ORIENTATION_PORTRAIT;
		// Search for the natural position of the device
		switch (rotation) {
            case Surface.ROTATION_0:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                break;

            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;

            case Surface.ROTATION_180:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;

            case Surface.ROTATION_270:
                orientation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ?
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;

            default:
                orientation = Configuration.ORIENTATION_UNDEFINED;
                break;
        }

		return orientation;
	}

	/**
	 * Only logs; chroma keying is not applied here.
	 */
	public void setEnableChromaKey(boolean enabled) {
        logger.verbose("stub: setEnableChromaKey(" + enabled + ")");
	}

    /**
     * Only stored and logged here; other code decides what being in front means.
     */
    public boolean isOnFront() {
		logger.verbose("isOnFront: " + mOnFront);
        return mOnFront;
    }

    public void setOnFront(boolean onFront) {
		logger.verbose("setOnFront: " + onFront);
        mOnFront = onFront;
    }

    public abstract void updateVideoSettings();

    public abstract void setESTracks();

    /**
     * Finds the current track by pid and moves by offset, jumping to an end when out of range: in
     * a 3-track list, -1 from index 0 selects 2, and +2 from index 2 selects 0, not 1. Nothing
     * happens when the current pid is not in the list; errors are printed, and a 3-second tooltip
     * names the new track.
     */
    public void setAudioLangOffset(int offset) {
        try {
            ArrayList<TrackInfo> audioStreamPidList = getAudioPIDs();
            TrackInfo curAudioStreamPid = getAudioPID();

            for (int i = 0; i < audioStreamPidList.size(); i++) {
                if (audioStreamPidList.get(i).pid == curAudioStreamPid.pid) {
                    int index = i + offset;
                    if (index < 0)
                        index = audioStreamPidList.size() - 1;
                    if (index >= audioStreamPidList.size())
                        index = 0;
                    logger.verbose("Selecting audio id: " + index);
                    TrackInfo newTrackInfo = audioStreamPidList.get(index);
                    setAudioTrack(newTrackInfo.pid);
					showVideoTooltip(getActivity().getString(R.string.msg_audio_lang_changed)
							+ newTrackInfo.name, 3000);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cycling as for audio, over subtitle tracks; with the base class's empty list the loop
     * never runs and nothing changes.
     */
    public void setSubtitleOffset(int offset) {
        try {
            ArrayList<TrackInfo> subStreamPidList = getSubtitlePIDs();
            TrackInfo curSubStreamPid = getSubtitlePID();

            for (int i = 0; i < subStreamPidList.size(); i++) {
                if (subStreamPidList.get(i).pid == curSubStreamPid.pid) {
                    int index = i + offset;
                    if (index < 0)
                        index = subStreamPidList.size() - 1;
                    if (index >= subStreamPidList.size())
                        index = 0;
                    logger.verbose("Selecting subtitle id: " + index);
                    TrackInfo newTrackInfo = subStreamPidList.get(index);
                    setSpuTrack(newTrackInfo.pid);
					showVideoTooltip(getActivity().getString(R.string.msg_subtitle_changed) + newTrackInfo.name,
							3000);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display temporary text on the video.
     * Used to show information about the changes without the need to call alert() in js.
     *
     * @param text Text to display
     * @param millis Time interval to display
     */
	TextView mVideoTooltip;
	/**
	 * Replaced on every showVideoTooltip call, because a cancelled Timer cannot schedule again.
	 */
	Timer mVideoTooltipTimer;

	/**
	 * Touches views directly, so it must run on the UI thread. Cancelling the previous timer first
	 * means a new message restarts the countdown, and an older hide cannot cut it short unless
	 * that task is already running.
	 */
	protected void showVideoTooltip(String text, long millis) {
        mVideoTooltipTimer.cancel();
		mVideoTooltipTimer = null;

		mVideoTooltip.setText(text);
		mVideoTooltip.setVisibility(View.VISIBLE);

		mVideoTooltipTimer = new Timer();
		mVideoTooltipTimer.schedule(new TimerTask() {
			@Override
			public void run() {

                // The TimerTask runs on the Timer's own thread, so hiding is posted to the UI
                // thread.
                final Runnable hideTooltip = new Runnable() {
                    @Override
                    public void run() {
                        mVideoTooltip.setVisibility(View.GONE);
                    }
                };

                AndroidUtils.runOnUiThread(hideTooltip);

                // The timer carries a single task, so cancelling it here ends its thread once the
                // hide is posted.
                mVideoTooltipTimer.cancel();
			}
		}, millis);
	}

    /**
     * Hides at once, without touching the timer; call it on the UI thread.
     */
    final void hideTooltip() {
        mVideoTooltip.setVisibility(View.GONE);
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    /**
     * Clears the given Surface to opaque black.
     * @param surface Surface to be cleared
     */
    private void clearSurface(Surface surface) {
        // Sets up EGL on the default display, takes the first config matching 8-bit RGBA, creates
        // an OpenGL ES 2 context and a window surface on the given Surface, clears to opaque black
        // and swaps once. It then destroys the EGL surface and context, unbinds them and
        // terminates the display, so the Surface is not left bound to EGL.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(dpy, null);

        //choose config!
        int[] configurationList = new int[]
                {
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, 4,
                        EGL10.EGL_NONE, 0,
                        EGL10.EGL_NONE
                };

        EGLConfig[] configs = new EGLConfig[1];
        int[]
                configNum = new int[1];
        egl.eglChooseConfig(dpy, configurationList, configs, configs.length, configNum);

        EGLConfig config = configs[0];

        // create a context
        EGLContext glContext;
        int[] contextAttrList = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        glContext = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, contextAttrList);

        // create the egl surface
        EGLSurface eglSurface = egl.eglCreateWindowSurface(dpy, config, surface, new int[]{EGL10.EGL_NONE});

        // make the context the current
        egl.eglMakeCurrent(dpy, eglSurface, eglSurface, glContext);

        // finally clear the current image
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        //swap
        egl.eglSwapBuffers(dpy, eglSurface);
        egl.eglDestroySurface(dpy, eglSurface);
        egl.eglMakeCurrent(dpy, egl.EGL_NO_SURFACE, egl.EGL_NO_SURFACE, egl.EGL_NO_CONTEXT);
        egl.eglDestroyContext(dpy, glContext);
        egl.eglTerminate(dpy);
    }

}
