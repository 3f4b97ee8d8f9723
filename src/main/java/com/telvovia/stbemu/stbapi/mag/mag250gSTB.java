package com.telvovia.stbemu.stbapi.mag;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.gui.networkshare.NetworkShareLoginDialog;
import com.telvovia.stbemu.interfaces.DeviceListener;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.CredentialStore;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.media.MediaContainer;
import com.telvovia.stbemu.network.media.MediaItem;
import com.telvovia.stbemu.network.media.MediaProvider;
import com.telvovia.stbemu.network.media.MediaResource;
import com.telvovia.stbemu.network.media.MountTable;
import com.telvovia.stbemu.network.upnp.UpnpMediaProvider;
import com.telvovia.stbemu.prefs.accounts.Credentials;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.upnp.browse.service.UpnpServiceProvider;
import com.telvovia.stbemu.video.MediaFileMetadata;
import com.telvovia.stbemu.web.JsWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.MalformedURLException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

/**
 * The MAG gSTB object (also stb and gSTB_TMP_OBJECT): playback, window, volume and directory
 * functions of the set-top box for the portal.
 */
public class mag250gSTB extends WebApiBridge implements DeviceListener {
    private static final Logger logger = Logger.forClass(mag250gSTB.class);

    protected String JS_OBJECT_NAME = "gSTB";
    protected String JS_OBJECT_TEMP_NAME = "gSTB_TMP_OBJECT";

    private final AudioManager audioManager;
    /**
     * Backs GetEnv and SetEnv; values stay in this store and are not written to the system.
     */
    private final SettingsStore settingsStore = new SettingsStore();

    /** Where the UPnP media servers found by the app appear in the file system the portal lists. */
    static final String UPNP_MOUNT = "/media/UPnP/";
    /**
     * Built on first use by getMounts, so the UPnP provider is created only when a UPnP path is
     * played or listed.
     */
    private MountTable mounts;

    MountTable getMounts() {
        // Lazy and unsynchronized. The current activity must implement UpnpServiceProvider, or the
        // cast throws ClassCastException.
        if (mounts == null) {
            mounts = new MountTable().mount(UPNP_MOUNT, new UpnpMediaProvider((UpnpServiceProvider) AndroidUtils.getCurrentActivity()));
        }
        return mounts;
    }

    public mag250gSTB(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
        setNeedRecreate(true);
        audioManager = (AudioManager) webView.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Music stream focus is requested once, when this bridge is constructed.
        audioManager.requestAudioFocus(AudioFocusListener.getInstance(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public String getMappedMethods() {
        return JS_RECREATE_TEMPLATE;
    }

    static void onAudioFocusChange(int focusChange) {
        VideoModule vm = VideoModule.getCurrent();
        // Only permanent loss pauses. Transient losses leave playback running, and nothing happens
        // when no VideoModule is current.
        if (vm != null && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            vm.pause();
        }
    }

    // ---- playback ----

    @JavascriptInterface
    public void Play(String playStr) {
        // Delegates with empty proxy parameters.
        Play(playStr, "");
    }

    /**
     * playStr is "[solution ]url", e.g. "ffmpeg http://host/stream".
     */
    @JavascriptInterface
    public void Play(String playStr, String proxyParams) {
        logger.verbose("Play(" + playStr + ")");
        String[] urls = playStr.trim().split(" +", 2);
        MediaFileMetadata video = new MediaFileMetadata(urls[urls.length - 1]);
        // UPnP paths are replaced by the server's resource URL before the UI thread sees them, so
        // this lookup runs on the JavaScript thread.
        if (video.url.startsWith(UPNP_MOUNT)) {
            setUpnpResource(video);
        }
        // urls is passed along so the UI thread can read the solution prefix as the protocol.
        AndroidUtils.runOnUiThread(PlayRunnable.create(this, video, urls));
    }

    /**
     * Plays a browsed UPnP item ("/media/UPnP/server/folder/title") from its first resource.
     */
    private void setUpnpResource(MediaFileMetadata video) {
        // Strips the mount prefix: "/media/UPnP/server/folder/title" becomes "server/folder/title"
        // for findItem.
        MediaItem item = getMounts().getMount(UPNP_MOUNT).findItem(video.url.substring(UPNP_MOUNT.length()));
        // An unknown path or an item without resources leaves video unchanged, so the /media/UPnP/
        // path itself goes to the player.
        if (item == null || item.getResources().isEmpty()) {
            return;
        }
        // Only the first resource is used; its URL and metadata replace those from the play
        // string.
        MediaResource res = item.getResources().get(0);
        video.url = res.value;
        video.mediaTitle = res.title;
        video.duration = res.duration;
        video.bitrate = res.bitrate;
        video.colorDepth = res.colorDepth;
        video.resolution = res.resolution;
        video.sampleFrequency = res.sampleFrequency;
        video.size = res.size;
        video.importUri = res.importUri;
        video.nrAudioChannels = res.audioChannels;
        video.sourceType = 6;
    }

    void playOnUiThread(MediaFileMetadata video, String[] urls) {
        // The protocol is set only when the play string had a solution prefix; otherwise it keeps
        // the value MediaFileMetadata gave it.
        if (urls.length > 1) {
            video.protocol = urls[0];
        }
        getVideoModule().Play(video);
    }

    @JavascriptInterface
    public void Stop() {
        getVideoModule().stop();
    }

    @JavascriptInterface
    public void Pause() {
        getVideoModule().pause();
    }

    @JavascriptInterface
    public void Continue() {
        // Any exception from Continue is logged and not passed back to the page.
        try {
            getVideoModule().Continue();
        } catch (Exception e) {
            logger.error(String.valueOf(e));
        }
    }

    @JavascriptInterface
    public boolean IsPlaying() {
        return getVideoModule().isPlaying();
    }

    @JavascriptInterface
    public int GetPosTime() {
        // Milliseconds are truncated to whole seconds: 90500 ms gives 90.
        return (int) (getVideoModule().getCurrentPosition() / 1000);
    }

    @JavascriptInterface
    public int GetPosTimeEx() {
        return (int) getVideoModule().getCurrentPosition();
    }

    @JavascriptInterface
    public int GetMediaLen() {
        return (int) (getVideoModule().getDuration() / 1000);
    }

    @JavascriptInterface
    public int GetMediaLenEx() {
        return (int) getVideoModule().getDuration();
    }

    @JavascriptInterface
    public int GetPosPercent() {
        long duration = getVideoModule().getDuration();
        // Example: position 30000 ms of a 120000 ms duration gives 25. A zero or negative duration
        // returns 0 and avoids dividing by zero.
        return duration > 0 ? (int) (getVideoModule().getCurrentPosition() * 100 / duration) : 0;
    }

    @JavascriptInterface
    public void SetPosTime(int seconds) {
        AndroidUtils.runOnUiThread(SetPosTimeRunnable.create(this, seconds));
    }

    void setPosTimeOnUiThread(int seconds) {
        // Multiplies as long, so a large seconds value does not overflow int before seekTo.
        getVideoModule().seekTo(seconds * 1000L);
    }

    @JavascriptInterface
    public void SetPosTimeEx(int ms) {
        AndroidUtils.runOnUiThread(SetPosTimeExRunnable.create(this, ms));
    }

    void setPosTimeExOnUiThread(int ms) {
        getVideoModule().seekTo(ms);
    }

    @JavascriptInterface
    public void SetPosPercent(int percent) {
        AndroidUtils.runOnUiThread(SetPosPercentRunnable.create(this, percent));
    }

    void setPosPercentOnUiThread(int percent) {
        // Example: duration 120000 ms and percent 50 seek to 60000 ms.
        getVideoModule().seekTo(getVideoModule().getDuration() * percent / 100);
    }

    /**
     * Hundredths of a percent: 5000 is the middle.
     */
    @JavascriptInterface
    public void SetPosPercentEx(int percent) {
        AndroidUtils.runOnUiThread(SetPosPercentExRunnable.create(this, percent));
    }

    void setPosPercentExOnUiThread(int percent) {
        // Example: 5000 of a 120000 ms duration seeks to 60000 ms.
        getVideoModule().seekTo(getVideoModule().getDuration() * percent / 10000);
    }

    // ---- video window ----

    /**
     * state 1 shows the video full screen; 0 shows it at x, y, scaled by scale/256.
     */
    @JavascriptInterface
    public void SetPIG(int state, int scale, int x, int y) {
        // Full screen goes through SetWinMode(1, 1), which posts its own runnable; scale, x and y
        // are ignored in that case.
        if (state == 1) {
            SetWinMode(1, 1);
        } else {
            AndroidUtils.runOnUiThread(SetPIGRunnable.create(this, scale, x, y));
        }
    }

    void setPigOnUiThread(int scale, int x, int y) {
        // Example: window width 1280 and scale 128 give 640, half size; scale 256 keeps the full
        // size.
        int width = stbObject.getWindowWidth() * scale / 256;
        int height = stbObject.getWindowHeight() * scale / 256;
        // Reuses the viewport path so the PIG rectangle gets the same screen scaling.
        setViewportOnUiThread(x, y, width, height);
    }

    @JavascriptInterface
    public void SetViewport(int width, int height, int x, int y) {
        // The page passes width, height, x, y, but the runnable and setViewportOnUiThread take x,
        // y, width, height; the order is swapped here on purpose.
        AndroidUtils.runOnUiThread(SetViewportRunnable.create(this, x, y, width, height));
    }

    void setViewportOnUiThread(int x, int y, int width, int height) {
        // The page's values go to the screen by the web view's scale, then to the 1920x1080 base
        // that VideoModule.updateVideoSize scales back from.
        DisplayMetrics screen = AndroidUtils.getRealDisplayMetrics(mWebView.get().getContext());
        // Example: fScale 1.0 on a 1280x720 screen gives min(0.667, 0.667), so scale is 1.5 and a
        // width of 640 becomes 960.
        double scale = mWebView.get().getFScale() / Math.min(screen.widthPixels / 1920d, screen.heightPixels / 1080d);
        getVideoModule().setViewport((int) (width * scale), (int) (height * scale), (int) (x * scale), (int) (y * scale));
    }

    /**
     * winNum 0 is the graphics window, 1 the video window; mode 1 makes the video full screen.
     */
    @JavascriptInterface
    public void SetWinMode(int winNum, int mode) {
        AndroidUtils.runOnUiThread(SetWinModeRunnable.create(this, winNum, mode));
    }

    void setWinModeOnUiThread(int winNum, int mode) {
        // Only the video window reacts; winNum 0 and other numbers do nothing.
        if (winNum == 1) {
            getVideoModule().setFullScreen(mode == 1);
            // Resizes after the full-screen flag changes, so the layout follows the new mode.
            getVideoModule().updateVideoSize();
        }
    }

    @JavascriptInterface
    public void SetTopWin(int winNum) {
        AndroidUtils.runOnUiThread(SetTopWinRunnable.create(winNum));
    }

    static void setTopWinOnUiThread(int winNum) {
        if (winNum == 1) {
            // Relies on a current VideoModule; getCurrent() returning null would throw here.
            VideoModule.getCurrent().getSurfaceView().bringToFront();
        } else {
            WebViewManager.getInstance().getTopWebView().bringToFront();
        }
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque).
     */
    @JavascriptInterface
    public void SetWinAlphaLevel(int winNum, int alpha) {
        AndroidUtils.runOnUiThread(SetWinAlphaLevelRunnable.create(this, winNum, alpha));
    }

    void setWinAlphaLevelOnUiThread(int winNum, int alpha) {
        // Window 1 is the video surface; any other number means the page's web view.
        View view = winNum == 1 ? getVideoModule().getSurfaceView() : mWebView.get();
        // Maps 0..255 onto 0..1: alpha 128 gives about 0.502.
        view.setAlpha(alpha / 255f);
    }

    @JavascriptInterface
    public void SetChromaKey(int key, int mask) {
        AndroidUtils.runOnUiThread(SetChromaKeyRunnable.create(this, key, mask));
    }

    void setChromaKeyOnUiThread(int key, int mask) {
        // setChromaKey returns the view, so it can be redrawn in the same statement.
        mWebView.get().setChromaKey(key, mask).invalidate();
    }

    @JavascriptInterface
    public void SetTransparentColor(int color) {
        AndroidUtils.runOnUiThread(SetTransparentColorRunnable.create(this, color));
    }

    void setTransparentColorOnUiThread(int color) {
        JsWebView view = mWebView.get();
        view.setAlphaColor(color);
        view.invalidate();
    }

    // ---- volume ----

    @JavascriptInterface
    public void SetVolume(int volume) {
        // getVideoModule() is read on the JavaScript thread and handed, with the AudioManager, to
        // the UI thread.
        AndroidUtils.runOnUiThread(SetVolumeRunnable.create(this, getVideoModule(), volume, audioManager));
    }

    void setVolumeOnUiThread(VideoModule vm, int volume, AudioManager am) {
        if (vm != null && vm.supportsNativeVolume()) {
            vm.setVolume(volume);
        } else {
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is a 0..100 percentage: 50 with a stream maximum of 15 gives 7.5, which
            // rounds to 8. Flags 0 show no system volume UI.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max / 100f), 0);
        }
    }

    @JavascriptInterface
    public int GetVolume() {
        VideoModule vm = getVideoModule();
        if (vm != null && vm.supportsNativeVolume()) {
            return vm.getVolume();
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The reverse of SetVolume: level 8 of 15 gives 53.3, which rounds to 53. A zero maximum
        // returns 0.
        return max > 0 ? Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max) : 0;
    }

    // ---- system ----

    /**
     * "reboot" restarts the portal; other actions are only logged.
     */
    @JavascriptInterface
    public void ExecAction(String action) {
        logger.verbose("ExecAction(" + action + ")");
        // Prefix match: "reboot" and any action starting with it restart; a null action is
        // ignored.
        if (action != null && action.startsWith("reboot")) {
            AndroidUtils.runOnUiThread(ExecActionRunnable.getInstance());
        }
    }

    static void rebootOnUiThread() {
        // A reboot only reloads the main portal web view; the app and other web views keep
        // running.
        WebViewManager.getInstance().getMainWebView().reload();
    }

    @JavascriptInterface
    public String GetEnv(String name) {
        return settingsStore.get(name);
    }

    @JavascriptInterface
    public boolean SetEnv(String name, String value) {
        settingsStore.put(name, value);
        // Always reports success.
        return true;
    }

    // ---- directory listing ----

    /**
     * Lists a local folder or an smb:// folder as the script
     * {@code var dirs = ["a/", ""]; var files = [{"name":"f","size":1}, {}];}.
     */
    @JavascriptInterface
    public String ListDir(String dirName) {
        // Both arrays fill while listing and get their end markers after the try block.
        JSONArray dirs = new JSONArray();
        JSONArray files = new JSONArray();
        try {
            if (dirName.startsWith(UPNP_MOUNT)) {
                MediaProvider upnp = getMounts().getMount(UPNP_MOUNT);
                // splitPath turns the part below the mount into the path array that the provider
                // walks level by level.
                String[] path = getMounts().splitPath(UPNP_MOUNT, dirName);
                for (MediaContainer c : upnp.listContainers(path)) {
                    // The trailing "/" marks an entry as a directory for the page.
                    dirs.put(c.getName() + "/");
                }
                for (MediaItem i : upnp.listItems(path)) {
                    // The size comes from the first resource; an item without resources or with a
                    // null size is reported as 0.
                    Long size = i.getResources().isEmpty() ? null : i.getResources().get(0).size;
                    files.put(new JSONObject().put("name", i.getName()).put("size", size == null ? 0 : size));
                }
            } else if (dirName.startsWith("smb://")) {
                // jcifs treats a URL as a directory only when it ends with "/", so one is added
                // when missing.
                for (SmbFile f : listSmbFiles(dirName.endsWith("/") ? dirName : dirName + "/", SambaResourceFilter.getInstance())) {
                    if (f.isDirectory()) {
                        // jcifs already ends directory names with "/", so nothing is appended
                        // here, unlike the local branch.
                        dirs.put(f.getName());
                    } else {
                        files.put(new JSONObject().put("name", f.getName()).put("size", f.length()));
                    }
                }
            } else {
                File[] list = new File(dirName).listFiles(LocalFileFilter.getInstance());
                // listFiles returns null when the path is not a readable directory; that case
                // lists nothing.
                for (File f : list == null ? new File[0] : list) {
                    if (f.isDirectory()) {
                        dirs.put(f.getName() + "/");
                    } else {
                        files.put(new JSONObject().put("name", f.getName()).put("size", f.length()));
                    }
                }
            }
        } catch (Exception e) {
            // Any error is logged, and the entries gathered so far are still returned.
            logger.error("ListDir(" + dirName + "): " + e);
        }
        // An empty string and an empty object are always appended last, even after an error: an
        // empty folder gives var dirs = [""]; var files = [{}];.
        dirs.put("");
        files.put(new JSONObject());
        return "var dirs = " + dirs + "; var files = " + files + ";";
    }

    static boolean isVisibleFile(File file) {
        return !file.isHidden();
    }

    static boolean isVisibleSmbFile(SmbFile file) throws SmbException {
        return !file.isHidden();
    }

    /**
     * {"result":["WORKGROUP", ...], "errMsg":""}
     */
    @JavascriptInterface
    public String GetSmbGroups() {
        return listSmb("smb://", SmbGroupsFilter.getInstance());
    }

    /**
     * args: {"group":"WORKGROUP"}
     */
    @JavascriptInterface
    public String GetSmbServers(String args) {
        try {
            // Bad JSON or a missing "group" key returns an empty result with the exception text in
            // errMsg.
            return listSmb("smb://" + new JSONObject(args).getString("group") + "/", SmbServersFilter.getInstance());
        } catch (JSONException e) {
            return smbResult(new JSONArray(), e.toString());
        }
    }

    /**
     * args: {"server":"HOST"}
     */
    @JavascriptInterface
    public String GetSmbShares(String args) {
        try {
            return listSmb("smb://" + new JSONObject(args).getString("server") + "/", SmbSharesFilter.getInstance());
        } catch (JSONException e) {
            return smbResult(new JSONArray(), e.toString());
        }
    }

    private String listSmb(String url, SmbFileFilter filter) {
        JSONArray result = new JSONArray();
        try {
            for (SmbFile f : listSmbFiles(url, filter)) {
                // Drops the slashes jcifs appends, so "WORKGROUP/" becomes "WORKGROUP".
                result.put(f.getName().replace("/", ""));
            }
        } catch (MalformedURLException | SmbException e) {
            // An error returns the names collected so far, with the exception message as errMsg.
            return smbResult(result, e.getMessage());
        }
        return smbResult(result, "");
    }

    /**
     * Lists url with the login stored for its host (CredentialStore, schema "smb"); while the host
     * refuses it, asks for another one (NetworkShareLoginDialog) until the user cancels.
     */
    static SmbFile[] listSmbFiles(String url, SmbFileFilter filter) throws MalformedURLException, SmbException {
        // The host is read once; it can be null for URLs without a server, and then an
        // authentication failure is rethrown without a dialog.
        String host = new SmbFile(url).getServer();
        while (true) {
            // Read afresh on each pass, so a retry uses any login stored since the last attempt.
            Credentials login = CredentialStore.getInstance().getCredentials("smb", host);
            // A null or empty login name falls back to anonymous access; the stored password is
            // then ignored.
            NtlmPasswordAuthentication auth = login.login == null || login.login.isEmpty()
                    ? NtlmPasswordAuthentication.ANONYMOUS : new NtlmPasswordAuthentication(null, login.login, login.password);
            try {
                return new SmbFile(url, auth).listFiles(filter);
            } catch (SmbAuthException e) {
                // The loop ends only with a listing, a non-authentication exception, or this
                // rethrow when the host is null or the dialog was cancelled.
                if (host == null || !askSmbLogin(host)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Shows the login dialog for host and waits until it closes; false when it was cancelled.
     */
    static boolean askSmbLogin(String host) {
        // Runs on the calling thread before the dialog is posted and before the wait loop below
        // reads NetworkShareLoginDialog.shown.
        NetworkShareLoginDialog.prepareShow();
        AndroidUtils.runOnUiThread(() -> {
            NetworkShareLoginDialog dialog = new NetworkShareLoginDialog();
            Bundle args = new Bundle();
            args.putString("schema", "smb");
            args.putString("hostName", host);
            dialog.setArguments(args);
            dialog.show(AndroidUtils.getCurrentActivity().getSupportFragmentManager(), NetworkShareLoginDialog.TAG);
        });
        // Blocks the calling thread, polling every 100 ms, until the dialog clears its shown flag.
        while (NetworkShareLoginDialog.shown.get()) {
            SystemClock.sleep(100);
        }
        return !NetworkShareLoginDialog.canceled.get();
    }

    private static String smbResult(JSONArray result, String errMsg) {
        try {
            return new JSONObject().put("result", result).put("errMsg", errMsg).toString();
        } catch (JSONException e) {
            // Falls back to an empty object when building the JSON fails.
            return "{}";
        }
    }

    /**
     * Errors count as not a workgroup, so one unreadable entry does not abort the whole listing.
     */
    static boolean isWorkgroup(SmbFile file) {
        try {
            return file.getType() == SmbFile.TYPE_WORKGROUP;
        } catch (SmbException e) {
            return false;
        }
    }

    /**
     * Errors propagate to the listing instead of being swallowed as in isWorkgroup.
     */
    static boolean isServer(SmbFile file) throws SmbException {
        return file.getType() == SmbFile.TYPE_SERVER;
    }

    static boolean isVisibleShare(SmbFile file) throws SmbException {
        // Hidden shares are left out even when they are readable.
        return file.getType() == SmbFile.TYPE_SHARE && !file.isHidden();
    }

    // ---- storage devices ----

    @Override
    public void onDeviceConnected(String deviceName) {
        // Device events reach the page as key presses on its web view; deviceName is not passed
        // on.
        mWebView.get().dispatchKey(MagApiBase.USB_DEVICE_CONNECTED);
    }

    @Override
    public void onDeviceDisconnected(String deviceName) {
        mWebView.get().dispatchKey(MagApiBase.USB_DEVICE_DISCONNECTED);
    }
}
