/*
 * Drives MainActivity under Robolectric against a local portal server: each test gets a fresh
 * server and an activity from launch, which first writes the server's address into the current
 * profile. Several tests load the portal with portal(), act through a menu item, a screen button,
 * an intent or a callback, and then read the last script the top web view evaluated to see which
 * key event reached the page. Work is queued on a paused main looper, so idle or idleFor has to
 * run before assertions on views, scripts or started components. Started services and activities
 * are read back in the order they were started.
 */
package com.telvovia.stbemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.webkit.WebView;
import android.widget.ListView;

import com.telvovia.stbemu.androidtv.AndroidTvCheck;
import com.telvovia.stbemu.androidtv.UpdateRecommendationsService;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.activities.SaveRestoreSettingsActivity;
import com.telvovia.stbemu.gui.PopupButtonsManager;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.gui.keyboard.KeyboardFragment;
import com.telvovia.stbemu.gui.keyboard.KeyboardJsBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.AppSettings;
import com.telvovia.stbemu.receiver.BootReceiver;
import com.telvovia.stbemu.services.OnlineService;
import com.telvovia.stbemu.video.ExternalVideoPlayer;

import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

import java.io.File;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import portalserver.PortalServer;

/**
 * Robolectric's simulated framework makes activities, services, dialogs and notifications real
 * objects whose effects are read through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created in start and stopped in stop, so each test has its own server.
     */
    private PortalServer server;
    /**
     * The activity launch returned for this test; tests call its members such as menuItemListener,
     * initPortal and onNewIntent directly rather than through the system.
     */
    private MainActivity activity;

    /**
     * Starts MainActivity from the launcher intent on a device with an ANDROID_ID, the current
     * profile pointing at the portal stand-in server.
     */
    public static MainActivity launch(PortalServer server) {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is stored before the activity is built, so the device already has one
        // when onCreate runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a61c2d84e07b5");
        // no UPnP stack here: it would search the network by multicast
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AndroidUpnpServiceImpl.class));
        // The portal URL is written and saved through DatabaseManager.updateRecord before the
        // build, so the activity sees the server's base URL followed by the portal path from its
        // first step.
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        profile.setPortalUrl(server.getUrl() + "/stalker_portal/c/");
        DatabaseManager.updateRecord(profile);
        // setup drives the activity through create, start and resume with the same intent the
        // launcher would send for this package.
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /**
     * The server is created before launch because launch reads its URL.
     */
    @Before
    public void start() throws Exception {
        server = new PortalServer(0, new File("stubs/portalserver"));
        activity = launch(server);
    }

    @After
    public void stop() {
        // JUnit runs After methods even when a test fails, so the server is stopped either way.
        server.stop();
    }

    public static void idle() {
        // Runs every task already due on the paused main looper; tasks posted with a delay stay
        // queued, which is why the keyboard test uses idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait, so one that already holds costs no sleep; 100
        // rounds of 50 ms make the five seconds, and each round also runs the main looper so work
        // the condition waits on can proceed.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The final check makes a timeout fail the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }


    /** Loads the portal as the success path of the registration check does. */
    private JsWebView portal() {
        activity.initPortal(false);
        // The idle runs what initPortal queued, so the web view read next is the one it set up.
        idle();
        return WebViewManager.getInstance().getTopWebView();
    }

    private static String lastScript(JsWebView view) {
        // Idling first means any script queued by the action just taken is evaluated before the
        // last one is read; the shadow returns null when the view has evaluated nothing.
        idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void onCreateBuildsTheScreenAndRunsToTheEnd() {
        Menu menu = activity.getToolbarMenu();
        // The media-route item must carry a MediaRouteActionProvider and the audio-language item a
        // submenu, both set up when the toolbar menu is built.
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.action_mediaroute)) instanceof MediaRouteActionProvider);
        assertNotNull(menu.findItem(R.id.menu_select_audio_lang).getSubMenu());
        assertNotNull(activity.getVideoModule());
        // Five drawer rows; the drawer test counts on index 4 being the save-and-restore screen.
        assertEquals(5, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        // The top web view sits under webViewParent, tying WebViewManager's view to the layout.
        assertSame(activity.findViewById(R.id.webViewParent), WebViewManager.getInstance().getTopWebView().getParent());
        // the last steps of onCreate: the recording service is started
        assertEquals(OnlineService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // and the periodic update check, the automatic check being on by default
        assertEquals(com.telvovia.stbemu.services.UpdateService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }


    @Test
    public void menuKeyItemsSendTheirKeyToThePage() {
        JsWebView page = portal();
        // Menu items go to the same listener a tap would reach; btn_stb_info forwards a key to the
        // page, so the script it evaluated carries that key code.
        activity.menuItemListener.onMenuItemClick(activity.getToolbarMenu().findItem(R.id.btn_stb_info));
        assertTrue(lastScript(page).contains("\"keyCode\":89"));
        activity.menuItemListener.onMenuItemClick(activity.getToolbarMenu().findItem(R.id.btn_show_mac_address));
        // The MAC address dialog must show the current profile's address, checked as a substring
        // of its message.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .contains(AppConfigManager.getInstance().getProfile().getMacAddress()));
        activity.menuItemListener.onMenuItemClick(activity.getToolbarMenu().findItem(R.id.preferences));
        assertEquals(AppSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerRowChosenWithTheRemoteOpensItsScreenWithoutReload() {
        JsWebView page = portal();
        // showDrawerMenu makes the list visible, but the drawer still has to be opened for key
        // navigation to reach its rows.
        AndroidUtils.showDrawerMenu();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Robolectric draws no frames, which would slide the drawer in: it is opened at once here
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(list, false);
        idle();
        // Presses down at most ten times until row 4 is selected, so any starting selection ends
        // on the same row, and a list that never gets there stops the loop and fails the next
        // assertion.
        for (int i = 0; i < 10 && list.getSelectedItemPosition() < 4; i++) {
            key(list, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(4, list.getSelectedItemPosition()); // "Save / restore settings"
        // Centre on the selected row starts the save-and-restore activity.
        key(list, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(SaveRestoreSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle();
        // The same web view object stays on top, showing that opening the screen did not reload
        // the portal.
        assertSame(page, WebViewManager.getInstance().getTopWebView());
    }

    private static void key(View view, int code) {
        // Both a down and an up are dispatched, as in a real press, and the looper is idled so the
        // list reacts before the next press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    @Test
    public void screenButtonsAndSwipesSendKeys() {
        JsWebView page = portal();
        activity.findViewById(R.id.btn_ok).performClick();
        // The script text doubles as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(lastScript(page), lastScript(page).contains("\"keyCode\":13"));

        // The touch pad is looked up only after setViewMode(1, true) has run.
        activity.setViewMode(1, true);
        View pad = activity.findViewById(R.id.touch_control_fragment);
        long t = SystemClock.uptimeMillis();
        // A down at (100, 100) followed 50 ms later by a move to (250, 100) is a 150-pixel swipe
        // to the right with no vertical change; the page receives the key that swipe maps to.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
        assertTrue(lastScript(page), lastScript(page).contains("\"keyCode\":39"));
    }

    @Test
    public void popupButtonsHideAfterTheDelay() throws Exception {
        // The display timeout is lowered to 1000 ms so the wait below stays short.
        AppConfigManager.getInstance().getConfig().setControlsDisplayTimeout(1000);
        View buttons = activity.findViewById(R.id.screen_buttons_fragment);
        PopupButtonsManager.getInstance().showPopupButtons(true);
        idle();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        PopupButtonsManager.getInstance().start();
        // Sleeps 1300 ms of real time, 300 ms past the timeout, then idle runs whatever was queued
        // on the main looper meanwhile; the buttons end INVISIBLE, not GONE.
        Thread.sleep(1300);
        idle();
        assertEquals(View.INVISIBLE, buttons.getVisibility());
    }

    @Test
    public void keyboardsOpenFromTheMenuAndTypeIntoThePage() {
        JsWebView page = portal();
        // Before the keyboard type is changed, the keyboard item raises the system soft input;
        // idleFor moves the looper clock 300 ms ahead so tasks delayed up to that long also run.
        activity.menuItemListener.onMenuItemClick(activity.getToolbarMenu().findItem(R.id.btn_keyboard));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        AppConfigManager.getInstance().getConfig().setKeyboardType(1);
        // With keyboard type 1 the same menu item opens the app's own KeyboardFragment, which
        // becomes the page's keyboard.
        activity.menuItemListener.onMenuItemClick(activity.getToolbarMenu().findItem(R.id.btn_keyboard));
        KeyboardFragment keyboard = (KeyboardFragment) activity.getKeyboard();
        assertSame(keyboard, page.getKeyboard());
        // The fragment's inner web view loads the keyboard page bundled in the app's assets.
        assertEquals("file:///android_asset/keyboard/keyboard.html",
                shadowOf((WebView) keyboard.getView().findViewById(R.id.keyboard_web_view)).getLastLoadedUrl());
        // A key code reported through the keyboard's JavaScript bridge reaches the portal page as
        // a key event with that same code.
        new KeyboardJsBridge(keyboard).onKeyCode(65);
        assertTrue(lastScript(page).contains("\"keyCode\":65"));
        keyboard.close();
        idle();
        // close leaves the fragment's view GONE once the looper has run.
        assertEquals(View.GONE, keyboard.getView().getVisibility());
    }

    @Test
    public void returnFromTheExternalPlayerSendsTheProfileKey() {
        JsWebView page = portal();
        activity.loadVideoModule(ExternalVideoPlayer.class.getName());
        // The external player is loaded and marked as not in front before its result arrives.
        activity.getVideoModule().setOnFront(false);
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        profile.setExternalPlayerSendKeyEvent(true);
        profile.setExternalPlayerSendBackKeyEvent(true);
        // With both profile flags on, the player's result for this request code is turned into a
        // key event on the page; no data intent is needed.
        activity.onActivityResult(1002, MainActivity.RESULT_OK, null);
        assertTrue(lastScript(page), lastScript(page).contains("\"keyCode\":27"));
    }

    @Test
    public void initIntentReloadsThePortal() {
        JsWebView page = portal();
        // An action extra other than init leaves the portal view in place, while init replaces it
        // with a new top web view, which is how the portal gets reloaded.
        activity.onNewIntent(new Intent().putExtra("action", "other"));
        assertSame(page, WebViewManager.getInstance().getTopWebView());
        activity.onNewIntent(new Intent().putExtra("action", "init"));
        assertNotSame(page, WebViewManager.getInstance().getTopWebView());
    }

    @Test
    public void playPauseButtonFollowsThePlayer() {
        // onProgress(2) leaves the play drawable on the button and onProgress(3) the pause
        // drawable; getCreatedFromResId tells which resource the background was made from.
        activity.onProgress(2);
        idle();
        assertEquals(R.drawable.player_play_64,
                shadowOf(activity.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId());
        activity.onProgress(3);
        idle();
        assertEquals(R.drawable.player_pause_64,
                shadowOf(activity.findViewById(R.id.btn_play_pause).getBackground()).getCreatedFromResId());
    }


    @Test
    public void launcherShortcutRunsTheApp() {
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        // The shortcut activity's result intent carries the launch intent under
        // EXTRA_SHORTCUT_INTENT.
        Intent run = shadowOf(shortcut).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Resolving that intent through the package manager must land on MainActivity, so the
        // shortcut opens the app's main screen.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(run, 0).activityInfo.name);
    }

    @Test
    public void tvRecommendationCardsOpenTheirProfile() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three extra profiles are stored so there are cards beyond the current profile.
            DatabaseManager.insertRecord(AppConfigManager.createProfile("Card " + i));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Field cache = AndroidTvCheck.class.getDeclaredField("tvModeCache");
        cache.setAccessible(true);
        // The private static field is cleared through reflection after the UI mode is switched to
        // television, so the TV check runs again against the new mode instead of a value kept from
        // earlier.
        cache.set(null, null);
        // Services started during launch are dropped, so the next started service read below is
        // the one initRecommendations starts.
        shadowOf(app).clearStartedServices();
        BootReceiver.initRecommendations(app);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateRecommendationsService.class.getName(), started.getComponent().getClassName());

        // handleIntent runs the intent service's work on the test thread, so the notifications
        // exist when the next line reads them.
        Robolectric.buildIntentService(UpdateRecommendationsService.class, started).handleIntent();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        // The third notification's PendingIntent is unwrapped to the intent it would start, which
        // carries the card's profile id; 0 is only the fallback when the extra is missing.
        Intent open = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        Long cardProfile = open.getLongExtra("profile-id", 0);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The card's profile is not yet current, so the change seen after onNewIntent comes from
        // that intent.
        assertNotEquals(cardProfile, AppConfigManager.getInstance().getConfig().getProfileId());
        activity.onNewIntent(open);
        assertEquals(cardProfile, AppConfigManager.getInstance().getConfig().getProfileId());
        // Cleared again because the field is static and would otherwise carry the television value
        // into later tests.
        cache.set(null, null);
    }
}
