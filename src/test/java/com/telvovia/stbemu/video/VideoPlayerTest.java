/*
 * Loads each VideoModule into a real MainActivity on a 960x540 landscape screen and drives it as
 * the page would. setUp starts an HttpServer that serves an HLS master playlist at
 * /live/master.m3u8, makes the UPnP service unbindable, builds the activity and runs initPortal.
 * Plain stream URLs get durations or failures registered through ShadowMediaPlayer, and the
 * ExoPlayer tests fetch the playlist from the local server. Results are read from the last
 * JavaScript run in the main web view, the play/pause button's drawable, the latest wake lock,
 * view layout params, the config and the toolbar menu; idle and idleUntil drive the main looper
 * because the players report back through it.
 */
package com.telvovia.stbemu.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.sun.net.httpserver.HttpServer;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.stbapi.mag.mag250gSTB;
import com.vasilchmax.R;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The players as MainActivity loads them: playback, URL rewriting, geometry and tracks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoPlayerTest {
    /**
     * Master playlist with two audio renditions (en "Main", de "Second") in group aud, one French
     * subtitle track "Subs" and one 1280x720 variant; the track tests read these names and
     * languages.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"en\",NAME=\"Main\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"de\",NAME=\"Second\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",LANGUAGE=\"fr\",NAME=\"Subs\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,AUDIO=\"aud\"\n"
            + "video.m3u8\n";

    private MainActivity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request on this path gets the whole playlist with its exact length and the exchange
        // is closed.
        server.createContext("/live/master.m3u8", exchange -> {
            byte[] body = MASTER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // UPnP browsing is not part of these jobs: its service stays unbound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Run and idled in setUp so the page and its JavaScript interfaces, such as gSTB, exist
        // before a test uses them.
        activity.initPortal(false);
        idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Loads the module by class name and asserts that class is now active, so a load that fell
     * back to another player fails here.
     */
    private VideoModule load(Class<? extends VideoModule> player) {
        activity.loadVideoModule(player.getName());
        VideoModule vm = activity.getVideoModule();
        assertEquals(player, vm.getClass());
        return vm;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep then idle, about three seconds, before the final
        // assertion.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last script the players' events ran in the page (StbEvent calls stbEvent.onEvent). */
    private static String lastPageEvent() {
        // Holds only the last script run, so each check sees the latest event alone.
        return shadowOf(WebViewManager.getInstance().getMainWebView()).getLastEvaluatedJavascript();
    }

    private int playPauseIcon() {
        // Resource id of the drawable the button background was created from.
        return shadowOf(activity.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId();
    }

    /** Plays the URL and waits until the module plays it. */
    private static void playUntilPlaying(VideoModule vm, String url) throws InterruptedException {
        vm.Play(new MediaFileMetadata(url));
        idleUntil(vm::isPlaying);
    }

    private static void register(String url, int durationMs) {
        // MediaInfo takes the duration and a preparation delay; delay 0 makes preparation finish
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Test
    public void mainPlayerPlaysPausesSeeksAndStops() throws Exception {
        // Nothing listens on port 1; playback works only because the URL is registered just below.
        String stream = "http://127.0.0.1:1/live/one.ts";
        register(stream, 60000);
        VideoModule vm = load(MainVideoPlayer.class);
        playUntilPlaying(vm, stream);
        assertEquals(60000, vm.getDuration());
        assertEquals(60000, vm.getLength());
        // Code 4 is the event the page gets once playback has begun here.
        assertEquals("stbEvent.onEvent(4)", lastPageEvent());
        // the player's state reaches MainActivity (its ProgressListener): the button shows pause
        assertEquals(R.drawable.player_pause_64, playPauseIcon());

        vm.seekTo(30000);
        idle();
        // The seek takes effect after the looper runs and is read back in milliseconds.
        assertEquals(30000, vm.getTime());
        vm.pause();
        idle();
        assertFalse(vm.isPlaying());
        assertEquals(R.drawable.player_play_64, playPauseIcon());
        vm.Continue();
        assertTrue(vm.isPlaying());
        vm.stop();
        assertFalse(vm.isPlaying());
        // Stop also resets the position to 0.
        assertEquals(0, vm.getTime());
    }

    /** The wake lock of the module loaded last. */
    private static boolean wakeLockHeld() {
        // Each module load creates a new wake lock, so the latest one belongs to the module loaded
        // last.
        return ShadowPowerManager.getLatestWakeLock().isHeld();
    }

    @Test
    public void playersHoldTheWakeLockWhilePlaying() throws Exception {
        String stream = "http://127.0.0.1:1/live/one.ts";
        register(stream, 60000);
        VideoModule vm = load(MainVideoPlayer.class);
        playUntilPlaying(vm, stream);
        assertTrue(wakeLockHeld());
        vm.pause();
        assertFalse(wakeLockHeld());
        vm.Continue();
        assertTrue(wakeLockHeld());

        vm = load(IjkPlayer.class);
        playUntilPlaying(vm, stream);
        assertTrue(wakeLockHeld());
        vm.pause();
        vm.Continue();
        assertTrue(wakeLockHeld());

        ExoPlayer exo = (ExoPlayer) load(ExoPlayer.class);
        playUntilPlaying(exo, url("/live/master.m3u8"));
        assertTrue(wakeLockHeld());
        // the audio outputs change: the player is rebuilt and goes on playing
        exo.onAudioCapabilitiesChanged(new AudioCapabilities());
        idleUntil(exo::isPlaying);
        assertTrue(wakeLockHeld());
    }

    @Test
    public void emptyUrlReplaysThePreviousStream() throws Exception {
        String stream = "http://127.0.0.1:1/live/one.ts";
        register(stream, 60000);
        VideoModule vm = load(MainVideoPlayer.class);
        playUntilPlaying(vm, stream);
        vm.stop();
        playUntilPlaying(vm, "http://");
        assertEquals(stream, vm.getVideoUrl());
    }

    @Test
    public void playbackFailuresReachThePage() throws Exception {
        String stream = "http://127.0.0.1:1/live/one.ts";
        String gone = "http://127.0.0.1:1/live/gone.ts";
        register(stream, 60000);
        // Opening this URL in the shadow player throws, as an unreachable stream would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("unreachable"));
        MainVideoPlayer main = (MainVideoPlayer) load(MainVideoPlayer.class);
        // The server-died error is passed straight to each player's error handler while it plays.
        playThenFail(main, stream, gone,
                () -> main.handleError(main.mediaPlayer, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0));
        IjkPlayer ijk = (IjkPlayer) load(IjkPlayer.class);
        playThenFail(ijk, stream, gone,
                () -> ijk.onError(ijk.mediaPlayer, IjkMediaPlayer.MEDIA_ERROR_SERVER_DIED, 0));
    }

    /** An error while playing, then a stream that cannot be opened: each reaches the page. */
    private void playThenFail(VideoModule vm, String stream, String gone, Runnable error) throws Exception {
        playUntilPlaying(vm, stream);
        error.run();
        idle();
        // Code 5 is the event the page gets for an error.
        assertEquals("stbEvent.onEvent(5)", lastPageEvent());
        playUntilPlaying(vm, stream);
        // A stream that cannot be opened also yields code 5 and leaves the button showing play.
        vm.Play(new MediaFileMetadata(gone));
        idle();
        assertEquals("stbEvent.onEvent(5)", lastPageEvent());
        assertEquals(R.drawable.player_play_64, playPauseIcon());
    }

    @Test
    public void exoPlayerPausesAndSeeksWithoutPlayback() {
        VideoModule vm = load(ExoPlayer.class);
        vm.pause();
        // Without playback pausing and setting the time do not throw, and the time stays 0.
        vm.setTime(1000);
        assertEquals(0, vm.getTime());
    }

    @Test
    public void sourceTypeIsDetectedFromTheUrl() {
        // Detected codes: udp with @ gives 3, upper-case RTP gives 2 so the scheme is matched
        // without case, a USB-pseudo path 7, a UPnP path 6, another local path 1 and http 0.
        assertEquals(3, new MediaFileMetadata("udp://@239.0.0.1:1234").detectSourceType());
        assertEquals(2, new MediaFileMetadata("RTP://239.0.0.1:1234").detectSourceType());
        assertEquals(7, new MediaFileMetadata("/media/USB-pseudo-1/film.mkv").detectSourceType());
        assertEquals(6, new MediaFileMetadata("/media/UPnP/server/film").detectSourceType());
        assertEquals(1, new MediaFileMetadata("/sdcard/film.mkv").detectSourceType());
        assertEquals(0, new MediaFileMetadata("http://127.0.0.1/live.ts").detectSourceType());
    }

    @Test
    public void ijkPlayerReportsLengthInMilliseconds() throws Exception {
        String stream = "http://127.0.0.1:1/live/two.ts";
        register(stream, 90000);
        VideoModule vm = load(IjkPlayer.class);
        playUntilPlaying(vm, stream);
        assertEquals(90000, vm.getDuration());
        assertEquals("stbEvent.onEvent(4)", lastPageEvent());
    }

    @Test
    public void loadFailureFallsBackToMainPlayer() {
        // An unknown class falls back to MainVideoPlayer, and that choice is written to the
        // config.
        activity.loadVideoModule("com.telvovia.stbemu.video.NoSuchPlayer");
        assertTrue(activity.getVideoModule() instanceof MainVideoPlayer);
        assertEquals(MainVideoPlayer.class.getName(),
                AppConfigManager.getInstance().getConfig().getVideoModule());
    }

    @Test
    public void externalPlayerHandsTheStreamToAnotherApp() {
        VideoModule vm = load(ExternalVideoPlayer.class);
        vm.Play(new MediaFileMetadata("http://127.0.0.1:1/live/three.ts"));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The external player starts a viewer for result with request code 1002 and still reports
        // itself as playing.
        assertEquals(1002, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:1/live/three.ts", intent.getDataString());
        assertEquals("video/*", intent.getType());
        assertTrue(vm.isPlaying());
    }

    @Test
    public void streamUrlsAreRewritten() {
        // Whatever module the config selected at startup; these checks only read the URL it
        // builds.
        VideoModule vm = activity.getVideoModule();
        // Play takes udpxy from the current profile
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        profile.setUdpxyEnabled(true);
        profile.setUdpxyUrl("http://127.0.0.1:4022");
        register("http://127.0.0.1:4022/udp/127.0.0.1:1234", 1000);
        vm.Play(new MediaFileMetadata("udp://127.0.0.1:1234"));
        idle();
        assertEquals("http://127.0.0.1:4022/udp/127.0.0.1:1234", vm.getVideoUrl());
        // the profile's protocol override, then udpxy for the new protocol
        profile.setOverwriteStreamProtocol("rtp");
        // The profile's protocol override rtp replaces udp in the udpxy path.
        vm.setURL("udp://127.0.0.1:1234", true, "http://127.0.0.1:4022");
        assertEquals("http://127.0.0.1:4022/rtp/127.0.0.1:1234", vm.getVideoUrl());
        // "0" switches the override off.
        profile.setOverwriteStreamProtocol("0");
        profile.setUdpxyEnabled(false);
        register("udp://@127.0.0.1:1234", 1000);
        vm.Play(new MediaFileMetadata("udp://127.0.0.1:1234"));
        idle();
        // Without udpxy the udp URL gets an @ after the scheme.
        assertEquals("udp://@127.0.0.1:1234", vm.getVideoUrl());
        vm.setURL("/media/USB-pseudo-1/film.mkv", false, "");
        assertEquals("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/film.mkv",
                vm.getVideoUrl());
    }

    @Test
    public void viewportAndAspectRatioSizeTheSurface() {
        VideoModule vm = activity.getVideoModule();
        // the page's 1280x720 is shown on the 960x540 screen at 0.75
        mag250gSTB gstb = (mag250gSTB) WebViewManager.getInstance().getMainWebView().jsInterfaces.get("gSTB");
        // Arguments are width, height, x, y in page pixels. Scale 960/1280 = 540/720 = 0.75, so
        // 640x360 at 320,180 becomes 480x270 at 240,135.
        gstb.SetViewport(640, 360, 320, 180);
        idle();
        View surface = activity.findViewById(R.id.video_surface);
        FrameLayout.LayoutParams parent = (FrameLayout.LayoutParams) ((View) surface.getParent()).getLayoutParams();
        assertEquals(480, parent.width);
        assertEquals(270, parent.height);
        assertEquals(240, parent.leftMargin);
        assertEquals(135, parent.topMargin);
        // At the default aspect ratio the surface fills the container's 480 width.
        assertEquals(480, surface.getLayoutParams().width);

        vm.setAspectRatio(VideoModule.SURFACE_4_3);
        // 4:3 within 480x270 takes the full height: 270*4/3 = 360 wide, centred with (480-360)/2 =
        // 60 on the left.
        assertEquals(360, surface.getLayoutParams().width);
        assertEquals(60, ((FrameLayout.LayoutParams) surface.getLayoutParams()).leftMargin);
        // The chosen aspect ratio is kept in the config.
        assertEquals(VideoModule.SURFACE_4_3, (int) AppConfigManager.getInstance().getConfig().getVideoAspectRatio());
    }

    @Test
    public void exoPlayerListsAndSelectsTracks() throws Exception {
        VideoModule vm = load(ExoPlayer.class);
        playUntilPlaying(vm, url("/live/master.m3u8"));
        assertEquals("stbEvent.onEvent(4)", lastPageEvent());

        List<TrackInfo> audio = vm.getAudioPIDs();
        assertEquals(2, audio.size());
        // The playlist's two-letter "en" is reported as three-letter "eng".
        assertEquals("eng", audio.get(0).languages[0]);
        assertTrue(audio.get(1).name.contains("Second"));
        // The first audio track, pid 0, is selected at start.
        assertEquals(0, vm.getAudioPID().pid);

        // the toolbar's audio menu lists the tracks by name and selects the chosen one
        Menu menu = activity.getToolbarMenu();
        // Performing the menu item fills its submenu with the audio tracks, the current one
        // checked.
        menu.performIdentifierAction(R.id.menu_select_audio_lang, 0);
        SubMenu tracks = menu.findItem(R.id.menu_select_audio_lang).getSubMenu();
        assertEquals(2, tracks.size());
        assertTrue(tracks.getItem(0).isChecked());
        assertTrue(tracks.getItem(1).getTitle().toString().contains("Second"));
        tracks.performIdentifierAction(tracks.getItem(1).getItemId(), 0);
        // Choosing the second item switches playback to audio pid 1.
        assertEquals(1, vm.getAudioPID().pid);

        assertEquals(1, vm.getSubtitlePIDs().size());
        assertEquals(0, vm.getSubtitlePID().pid);
        assertTrue(vm.getSubtitlePID().name.contains("Subs"));

        // Offset 1 from pid 1 wraps round the two tracks to pid 0, and the tooltip shows the new
        // track's name.
        vm.setAudioLangOffset(1);
        assertEquals(0, vm.getAudioPID().pid);
        TextView tooltip = (TextView) activity.findViewById(R.id.video_tooltip);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertTrue(tooltip.getText().toString().contains("Main"));
        // The pid of a NoSubtitleTrack turns subtitles off.
        vm.setSpuTrack(new NoSubtitleTrack().pid);
        assertTrue(vm.getSubtitlePID() instanceof NoSubtitleTrack);
    }

    @Test
    public void exoPlayerErrorReachesThePage() throws Exception {
        VideoModule vm = load(ExoPlayer.class);
        // No context serves this path, so loading fails; event 5 must reach the page and playback
        // stay off.
        vm.Play(new MediaFileMetadata(url("/live/missing.m3u8")));
        idleUntil(() -> "stbEvent.onEvent(5)".equals(lastPageEvent()));
        assertFalse(vm.isPlaying());
    }
}
