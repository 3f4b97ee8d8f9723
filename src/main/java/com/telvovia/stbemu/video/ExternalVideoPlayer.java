/*
 * Hands playback of the current URL to another app through an ACTION_VIEW intent and only mirrors
 * player state toward the page. start, Continue, pause and stop each set a state code and post
 * bridge events on the UI thread through postPlayerEvent, which captures the event module at call
 * time. No playback data comes back, so position, duration, tracks and volume queries return fixed
 * values and seek and track setters only log.
 */
package com.telvovia.stbemu.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Surface;

import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.interfaces.JavascriptBridgeProvider;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.util.ArrayList;

@KeepName
public class ExternalVideoPlayer extends VideoModule
{
    private static final Logger LOG = Logger.forClass(ExternalVideoPlayer.class);

    @KeepName
    public ExternalVideoPlayer(Activity activity) {
        super(activity);
    }

    public static String getPlayerName() {
        return AndroidUtils.getString2(R.string.external_player_name);
    }

    @Override
    public void Continue() {
        // Reports state 3 and event 2 without resuming anything in the external app.
        setStateChanged(3);
        postPlayerEvent(2);
    }

    /**
     * The module is read on the calling thread; the bridge lookup and send happen later on the UI
     * thread.
     */
    public void postPlayerEvent(int event){
    	try {
    		final JavascriptBridgeProvider module = getEventModule();
    		AndroidUtils.runUiAction(() -> sendHandlerEvent(module, event));
    	} catch(IllegalStateException e) {
    		LOG.error(String.valueOf(e));
    	}
    }

    /**
     * A null module throws to the caller, while a null bridge or a failing send is caught below
     * and only printed.
     */
    static void sendHandlerEvent(JavascriptBridgeProvider module, int event) {
    	if (module == null) {
            throw new IllegalStateException("module");
        }
    	
        try {
        	final JavascriptEventBridge bridge = module.getEventBridge();
        	
            if (bridge == null) {
                throw new IllegalStateException("handler");
            }
            
            bridge.sendEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void start() {
        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
        String url = getVideoUrl();

        // A null, empty or whitespace-only URL is logged and ignored, with no state change and no
        // events.
        if (url == null || url.trim().equals("")) {
            LOG.error("URL is NULL");
            return;
        }

        // State and events 10 then 2 are posted before the external activity is launched, so the
        // page sees playback as started even if no app takes the intent.
        setStateChanged(3);
        postPlayerEvent(10);
        postPlayerEvent(2);
        LOG.verbose("starting...");

        videoIntent.setDataAndType(Uri.parse(getVideoUrl()), "video/*");

        // Extras ask the receiving player to start at 0 with an empty title and to return a
        // result.
        videoIntent.putExtra("position", 0);
        videoIntent.putExtra("title", "");
        videoIntent.putExtra("return_result", true);
        videoIntent.putExtra("secure_uri", true);

        // Launches from AndroidUtils' current activity rather than the one given to the
        // constructor; the result comes back under request code 1002.
        Activity act = AndroidUtils.getCurrentActivity();
        act.startActivityForResult(videoIntent, 1002);
    }

    @Override
    public void stop() {
        // Only reports state 1 and event 5; the external app is not told to stop.
        setStateChanged(1);
        postPlayerEvent(5);

    }

    @Override
    public void pause() {
        // Only reports state 2 and event 4; the external app keeps playing.
        setStateChanged(2);

        postPlayerEvent(4);
    }

    @Override
    public void seekTo(long i) {
        LOG.debug("seekTo()");
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {

        return 0;
    }

    @Override
    public boolean isPlaying() {
        // True only while mState is 3, the code start and Continue pass to setStateChanged.
        return (mState == 3);
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void attachSurface(Surface surface, Activity activity) {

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
    public void onPause() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void release() {
        LOG.debug("release()");
    }

    @Override
    public void setSpeed(int speed) {
        LOG.debug("setSpeed(" + speed + ")");
    }

    @Override
    public int getSpeed() {
        return 0;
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

    @Override
    public ArrayList<TrackInfo> getSubtitlePIDs() {
        return new ArrayList<>();
    }

    @Override
    public TrackInfo getSubtitlePID() {
        // With no track lists available, the selection queries return fresh default entries: a
        // NoSubtitleTrack here and an AudioStreamPid below.
        return new NoSubtitleTrack();
    }

    @Override
    public ArrayList<TrackInfo> getAudioPIDs() {
        return new ArrayList<>();
    }

    @Override
    public TrackInfo getAudioPID() {
        return new AudioStreamPid();
    }

    @Override
    public void setAudioTrack(int track) {
        LOG.debug("setAudioTrack()");
    }

    @Override
    public void setSpuTrack(int spu_pid) {
        LOG.debug("setSpuTrack(" + spu_pid + ")");
    }

    /**
     * Возвращает длину текущего потока.
     */
    @Override
    public long getLength() {
        return 0;
    }

    /**
     * Возвращает текущую позицию воспроизведения.
     */
    @Override
    public long getTime() {

        return 0;
    }

    /**
     * Устанавливает позицию воспроизведения.
     *
     * @param time позиция воспроизведения.
     */
    @Override
    public void setTime(long time) {
        LOG.debug("setTime(" + time + ")");

    }


    /// Subtitles ===========================================================

    @Override
    public void setSubtitlesEncoding(String charset) {
        LOG.debug("setSubtitlesEncoding(" + charset + ")");
    }

    @Override
    public String getSubtitlesEncoding() {
        return "utf-8";
    }

    @Override
    public void updateVideoSettings() {

    }

    @Override
    public boolean supportsNativeVolume() {
        return false;
    }
}
