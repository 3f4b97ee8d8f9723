/*
 * Hosts a set-top-box portal that runs in web views kept by WebViewManager, with a video player
 * module, toolbar and drawer menus, and popup on-screen controls layered over it. onCreate builds
 * everything in a fixed order, and that order matters: window features, then layout, then the
 * video module loaded by reflection, fragments, cast, toolbar, drawer, receivers and services. The
 * portal itself is first loaded by the first onResume, through reload and initPortal. onStart and
 * onStop pair up the cast callback, analytics and the UPnP service binding, while onPause and
 * onResume save and restore the player position when the pause-in-background setting is on. The
 * state these methods share is the videoModule field, the config singleton in app and the resumed
 * flag.
 */
package com.telvovia.stbemu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.inapp.billing.service.InAppBillingService;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.DrawerAdapter;
import com.telvovia.stbemu.gui.MainMenuClickListener;
import com.telvovia.stbemu.gui.PopupButtonsManager;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.gui.fragments.ScreenButtonsFragment;
import com.telvovia.stbemu.gui.keyboard.KeyboardFragment;
import com.telvovia.stbemu.gui.keyboard.KeyboardInterface;
import com.telvovia.stbemu.interfaces.BaseListener;
import com.telvovia.stbemu.interfaces.DeviceListener;
import com.telvovia.stbemu.interfaces.JavascriptBridgeProvider;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.interfaces.PopupScreen;
import com.telvovia.stbemu.interfaces.PlayerControls;
import com.telvovia.stbemu.interfaces.ProgressListener;
import com.telvovia.stbemu.interfaces.VideoModuleProvider;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AnalyticsTracker;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.receiver.BootReceiver;
import com.telvovia.stbemu.receiver.MediaStateReceiver;
import com.telvovia.stbemu.services.OnlineService;
import com.telvovia.stbemu.services.RemoteControlService;
import com.telvovia.stbemu.update.UpdateManager;
import com.telvovia.stbemu.upnp.browse.service.UpnpServiceProvider;
import com.telvovia.stbemu.video.ExoPlayer;
import com.telvovia.stbemu.video.ExternalVideoPlayer;
import com.telvovia.stbemu.video.IjkPlayer;
import com.telvovia.stbemu.video.MainVideoPlayer;
import com.vasilchmax.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.HashMap;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.model.message.header.STAllHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity of the application
 */
public class MainActivity extends AppCompatActivity implements
        View.OnSystemUiVisibilityChangeListener,
        UpnpServiceProvider,
        JavascriptBridgeProvider, VideoModuleProvider,
        ProgressListener {

    /**
     * Shared logger for this class and its inner receivers and callbacks.
     */
    private static final Logger log = Logger.forClass(MainActivity.class);

    static String mainPlayerClassName = MainVideoPlayer.class.getName();

    MainMenuClickListener menuItemListener;
    KeyboardInterface keyboard;
    /**
     * Copied from the hide-navigation-bar setting in onCreate. hideNavigationBar unboxes it, so it
     * must be set before that call runs.
     */
    private Boolean navBarHidden;
    /**
     * The router, selector and callback are built by setupCast. onStart adds the callback with
     * discovery requested, and onStop removes it again.
     */
    private MediaRouter mediaRouter;
    private MediaRouteSelector routeSelector;
    private MediaRouter.Callback routeCallback;
    /**
     * Set by CastRouteCallback when a Cast route is selected, and reset to null when that route is
     * unselected.
     */
    private CastDevice castDevice;
    private UsbManager usbManager;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    protected FrameLayout mainFrame;
    public RelativeLayout touchControlView;

    /**
     * Config singleton fetched early in onCreate. Most methods read the config and current profile
     * through it, so they assume onCreate got past that step.
     */
    AppConfigManager app;

    /**
     * The active player. It is replaced only through loadVideoModule, which releases the previous
     * one first. It can still be null if even the built-in fallback fails to construct, which is
     * why several callers check it.
     */
    VideoModule videoModule;
    public AudioManager audioManager;

    /**
     * Maximum level of the music stream, read once in onCreate.
     */
    public int maxVolume;

    public boolean startupDone;

    public boolean screenLocked;

    /**
     * Set when billingConnection connects and cleared on disconnect, so it is null whenever no
     * billing service is connected.
     */
    public InAppBillingService billingService;

    /**
     * These submenus are looked up in createToolbarMenu and stay null until that method has run.
     */
    SubMenu profileMenu;

    SubMenu videoModuleMenu;
    SubMenu subtitleMenu;
    SubMenu audioLangMenu;

    /**
     * Broadcast intent for the USB permission action, created in onCreate alongside the receiver
     * that listens for the same action.
     */
    PendingIntent usbPermissionIntent;

    Toolbar toolbar;

    ScreenButtonsFragment screenButtonsFragment;
    PopupScreen touchControlFragment;

    /**
     * Created in setupDrawer. onConfigurationChanged forwards each new configuration to it.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Maps a player's fully qualified class name, which is the form loadVideoModule accepts, to
     * its display name. It is filled in onCreate.
     */
    HashMap<String, String> moduleRegistry = new HashMap<>();

    /**
     * Has three states: null until the first onResume, then true while resumed and false after
     * onPause. onResume relies on the null state to load the portal exactly once after creation.
     */
    protected Boolean resumed = null;

    /**
     * Registered in registerMediaReceivers and unregistered in onDestroy. bindBroadcastListener
     * attaches device listeners to it.
     */
    MediaStateReceiver mediaReceiver = new MediaStateReceiver();
    ConfigChangeReceiver configReceiver = new ConfigChangeReceiver();

    InputMethodReceiver inputMethodReceiver = new InputMethodReceiver();

    /**
     * Taken from the config in onCreate. In dispatchTouchEvent it sends every touch-down through
     * the ads-area check, whatever tool produced the touch.
     */
    boolean adsVisible = false;

    /**
     * Holds the video module when pausing media in the background is enabled, and null otherwise.
     * onResume, onPause and onDestroy call play, pause and stop on it.
     */
    private PlayerControls lifecycleListener = null;

    /**
     * Registered in onCreate for input method changes. It only logs what it receives.
     */
    public class InputMethodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            log.verbose("FFF!!!!");
            if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                log.verbose("ttt!!!: Intent.ACTION_INPUT_METHOD_CHANGED");
            }
        }
    }

    /**
     * The layout container that holds the portal web views. It is found in onCreate, handed to
     * WebViewManager and brought to the front by initPortal.
     */
    FrameLayout webViewParent = null;

    /**
     * Registered on the decor view in onCreate. The web views are rescaled first, then the video
     * module rebinds to its parent view and resizes its surface to the new layout.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Detect when the navigation bar is hidden/shown
        WebViewManager.getInstance().scaleWebViews();
        videoModule.updateParentView();
        videoModule.changeSurfaceSize();
    }

    /**
     * Non-null only between onServiceConnected and a disconnect. getService passes it on as it is,
     * so callers see null while the service is unbound.
     */
    AndroidUpnpService upnpService = null;

    /**
     * Bound in onStart and unbound in onStop, both through the application context, so the two
     * calls pair up on the same context. Once connected, the control point starts a search for
     * every kind of device.
     */
    private ServiceConnection upnpConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            log.verbose("UPNP Service connected. Starting search...");
            upnpService = (AndroidUpnpService) service;
            upnpService.getControlPoint().search(new STAllHeader());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            log.verbose("UPNP Service disconnected.");
            upnpService = null;
        }
    };

    @Override
    public AndroidUpnpService getService() {
        return upnpService;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block. Any exception skips all remaining steps and is
        // only printed, which leaves the activity partly initialised.
        try {
            // Window features must be requested before any content is added, so these calls come
            // ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_PROGRESS);
            requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

            STBEmulator.getInstance().setCurrentActivity(this);
            super.onCreate(savedInstanceState);

            // This setTheme call is used to set a custom theme for our toolbar
            setTheme(R.style.Theme_STBMainActivity_NoActionBar);
            log.verbose("[Theme]: Using Toolbar theme");

            app = AppConfigManager.getInstance();

            STBEmulator.getInstance().updateLocale();

            navBarHidden = app.getConfig().getHideNavigationBar();
            adsVisible = app.getConfig().getAdsVisible();
            adsVisible &= true;

            // The window format is set again, to TRANSPARENT, after the fragments and web view
            // container are in place.
            getWindow().setFormat(PixelFormat.RGBA_8888);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Only a setting value of 2 turns on hardware acceleration. Any other value leaves the
            // window flags unchanged.
            if (AppConfigManager.getInstance().getConfig().getActivityHardwareAcceleration() == 2) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                log.verbose("Hardware acceleration enabled");
            }

            setContentView(R.layout.main);

            // This lookup has to follow setContentView, because findViewById finds nothing before
            // the layout is set.
            webViewParent = (FrameLayout) findViewById(R.id.webViewParent);

            // The two named values lock the screen to one landscape direction. Any other string
            // falls to sensor landscape, so the device may flip between the two landscape sides.
            String orientation = app.getConfig().getScreenOrientation();
            log.verbose("Screen orientation:" + orientation);
            switch (orientation) {
                case "reverse_landscape":
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case "landscape":
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }

            if ("sampletv".equals("boxvendor")) {
                applyDisplayOrientation(this);
            }

            // The splash layout is hidden in its own try block, so a missing view here does not
            // abort the rest of onCreate.
            try {
                LinearLayout overlayLayout = (LinearLayout) findViewById(R.id.splash_screen_layout);
                ImageView overlayImage = (ImageView) findViewById(R.id.splash_screen_image);
                overlayLayout.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each player is registered under its class name, which is the same key
            // loadVideoModule and the saved setting use. ExoPlayer is added only when the hasSdk16
            // feature flag is set.
            moduleRegistry.put(MainVideoPlayer.class.getName(), MainVideoPlayer.getPlayerName());

            moduleRegistry.put(IjkPlayer.class.getName(), IjkPlayer.getPlayerName());

            moduleRegistry.put(ExternalVideoPlayer.class.getName(), ExternalVideoPlayer.getPlayerName());

            if (STBEmulator.FeatureFlags.hasSdk16) {
                moduleRegistry.put(ExoPlayer.class.getName(), ExoPlayer.getPlayerName());
            }

            String videoModuleName = app.getConfig().getVideoModule();

            // the VLC module is replaced by IjkPlayer
            if (videoModuleName.equals("org.videolan.libvlc.VLCVideoModule")) {
                videoModuleName = IjkPlayer.class.getName();
                app.getConfig().setVideoModule(videoModuleName);
            }

            // The player is loaded before the fragments and menus exist. If loading fails,
            // loadVideoModule falls back to the built-in player itself.
            loadVideoModule(videoModuleName);

            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // maxVolume records the music stream's maximum. The next line then sets the stream to
            // the fixed level 9, passing FLAG_VIBRATE as the flag.
            this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, AudioManager.FLAG_VIBRATE);

            this.startupDone = false;
            this.screenLocked = false;

            mainFrame = (FrameLayout) findViewById(R.id.main_frame);
            touchControlView = (RelativeLayout) findViewById(R.id.touch_control_view);

            // Both control fragments come from the layout and start hidden. setViewMode later
            // decides which one the popup manager shows.
            FragmentManager manager = getSupportFragmentManager();
            screenButtonsFragment = (ScreenButtonsFragment)manager.findFragmentById(R.id.screen_buttons_fragment);
            screenButtonsFragment.hide();
            touchControlFragment = (PopupScreen)manager.findFragmentById(R.id.touch_control_fragment);
            touchControlFragment.hide();

            WebViewManager.getInstance().setContainer(webViewParent);

            getWindow().setFormat(PixelFormat.TRANSPARENT);

            AppBrain.init(this);

            // setupCast must run before createToolbarMenu, which hands routeSelector to the media
            // route provider. setupToolbar must run before setupDrawer, whose toggle takes the
            // toolbar.
            setupCast();

            setupToolbar();
            createToolbarMenu();

            setupDrawer();

            configureCookies();

            // The bars are hidden first, and then the listener is attached. Later visibility
            // changes rescale the web views and the video surface through
            // onSystemUiVisibilityChange.
            hideNavigationBar();
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);

            // setViewMode ends by showing the popup buttons, so the next line hides them again for
            // startup.
            setViewMode(STBEmulator.FeatureFlags.defaultViewMode, true);

            PopupButtonsManager.getInstance().showPopupButtons(false);

            registerMediaReceivers();

            // The HTTP cache is enabled on API 13 and up, and closed again in onStop.
            // NoClassDefFoundError is caught so that a missing class only logs instead of ending
            // startup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    AndroidUtils.enableHttpCache();
                } catch (NoClassDefFoundError e) {
                    log.error(String.valueOf(e));
                }
            }

            usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            // The pending intent and the filter both use ACTION_USB_PERMISSION, so permission
            // replies reach usbReceiver along with attach broadcasts. A failure to register is
            // only printed.
            usbPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
            IntentFilter usbFilter = new IntentFilter(ACTION_USB_PERMISSION);
            usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            usbFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);

            try {
                registerReceiver(usbReceiver, usbFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IntentFilter inputMethodFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
            try {
                registerReceiver(inputMethodReceiver, inputMethodFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first-start flag is read once and used by both checks below. It is cleared and
            // saved only after the setup and analytics calls, so an exception before that point
            // leaves it set for the next launch.
            boolean firstRun = app.getConfig().getFirstStart();

            if (firstRun) {
                runFirstRunSetup();
            } else {
                AnalyticsTracker.getInstance().logMediaPlayer();
            }

            AnalyticsTracker.getInstance().logInstaller();

            if (firstRun) {
                app.getConfig().setFirstStart(false);
                app.saveConfig();
            }

            onStartupHook();

            AndroidUtils.notifyBackupManager(this);

            // Always reports success, because this call is reached only when no step above has
            // thrown.
            onInitDone(true);

            // Background services start last, after the activity's views and receivers are in
            // place.
            RemoteControlService.restart();
            startOnlineService();
            startUpdateService();

            BootReceiver.initRecommendations(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate with true once setup completes. It is empty in this class.
     */
    public void onInitDone(boolean success) {
    }

    /**
     * Started on every onCreate. startService on a service that is already running delivers the
     * intent to it again and does not create a second instance.
     */
    private void startOnlineService() {
        startService(new Intent(this, OnlineService.class));
    }

    /** The periodic update check runs while the automatic check is on. */
    private void startUpdateService() {
        // Boolean.TRUE.equals treats a null setting as off.
        if (Boolean.TRUE.equals(AppConfigManager.getInstance().getUpdateSettings().getAutoCheckUpdates())) {
            startService(new Intent(this, com.telvovia.stbemu.services.UpdateService.class));
        }
    }

    private void onStartupHook() {
        // hook for custom startup actions
    }

    /**
     * The branch is chosen by the fixed flavour string, and only the branch with a matching name
     * runs. In the dialog branch, the MAC address is filled into the message and the button
     * reloads the portal.
     */
    private void runFirstRunSetup() {
        log.verbose("Doing first run stuff...");
        switch ("sampletv") {
            case "alphatv":

                break;
            case "betastream":
                String macAddress = AppConfigManager.getInstance().getProfile().getMacAddress();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(AndroidUtils.getString(R.string.info_title));
                builder.setMessage(String.format(getString(R.string.about_app_message), macAddress));
                builder.setPositiveButton(getString(R.string.btn_reload_portal), this::onDialogOk);
                builder.setCancelable(true);
                builder.show();
                break;
            default:
                break;
        }

        log.verbose("First run stuff done!");
    }

    /**
     * Dialog callback that reloads the portal through initPortal.
     */
    final void onDialogOk(DialogInterface dialog, int which) {
        reload();
    }

    /**
     * Locks the activity to its current physical orientation. The first test spots a device whose
     * natural orientation is landscape: it reports landscape at rotation 0 or 180, or portrait at
     * 90 or 270. Everything else is treated as naturally portrait. Example: a naturally portrait
     * tablet at rotation 90 reports landscape, fails the first test and is locked to LANDSCAPE.
     */
    public static void applyDisplayOrientation(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        Configuration config = activity.getResources().getConfiguration();

        int rotation = wm.getDefaultDisplay().getRotation();

        // Search for the natural position of the device
        if ((config.orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) ||
                (config.orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        }
        // Search for device in its native portrait orientation
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the router and a selector limited to Cast-capable routes. The callback is only
     * attached in onStart, so no discovery happens before that.
     */
    void setupCast() {
        mediaRouter = MediaRouter.getInstance(getApplicationContext());
        routeSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast("YOUR_CAST_APP_ID"))
                .build();

        routeCallback = new CastRouteCallback();
    }

    /**
     * Asks a vendor hardware-test class, looked up by name through reflection, whether this device
     * qualifies. If the class or method is absent, the error is printed and the result stays
     * false. In that case a non-cancellable dialog appears whose only button exits the process.
     */
    boolean checkVendorDevice() {
        Boolean isVendorDevice = false;
        try {
            // Ask the vendor's hardware test class about this device
            Class<?> hwTest = Class.forName("com.geniatech.hwtest.hwtest");
            Method isDeviceMethod = hwTest.getDeclaredMethod("isMyGicaDevice");

            isVendorDevice = (Boolean) isDeviceMethod.invoke(null);
        } catch (SecurityException | NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

        if (!isVendorDevice) {
            log.warn("This is not Boxvendor");
            AlertDialog.Builder builder = new AlertDialog.Builder(AndroidUtils.getCurrentActivity());
            builder.setTitle(AndroidUtils.getString(R.string.warning_title));
            builder.setMessage(R.string.mygica_device_is_required);
            builder.setPositiveButton("Exit App", MainActivity::onExitClicked);
            builder.setCancelable(false);
            builder.show();
        } else {
            log.warn("This is Boxvendor");
        }

        return isVendorDevice;
    }

    /**
     * System.exit ends the whole process, not just this activity.
     */
    static void onExitClicked(DialogInterface dialog, int which) {
        System.exit(0);
    }

    /**
     * configure cookies
     */
    protected void configureCookies() {
        log.verbose("Cookie configuration...");

        // createInstance must come before the CookieSyncManager.getInstance call at the end, which
        // needs an existing instance.
        CookieSyncManager.createInstance(this);

        CookieManager manager = CookieManager.getInstance();

        log.verbose("Got manager...");
        manager.setAcceptCookie(true);
        log.verbose("Accept...");
        // Expired and session cookies are removed on each start, while persistent cookies are
        // kept. The sync then writes the change out.
        manager.removeExpiredCookie();
        manager.removeSessionCookie();
        manager.hasCookies();
        CookieSyncManager.getInstance().sync();
        log.verbose("Cookie configured");
    }

    /**
     * A key-up for DPAD_CENTER is consumed here and never reaches the superclass. Every other
     * key-up gets the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        log.verbose("key up:" + keyCode + ", event:" + event);

        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            log.verbose("Ignoring key event");
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    /**
     * Key-down events are only logged before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.verbose("keyCode: " + keyCode + ", event: " + event);

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handles two request codes: 1001 carries a purchase result, and 1002 marks the return from an
     * external player. Results for any other code are ignored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.verbose(String.format("requestCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data));
        if (requestCode == 1001) {
            try {
                // The extras are read before the result code is checked. If data is missing, the
                // outer catch logs the error. A purchase payload that does not parse as JSON is
                // logged separately.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        log.verbose(String.format("You have bought the %s. Excellent choice, adventurer!", sku));

                    } catch (JSONException e) {
                        log.error("Failed to parse purchase data.");
                        log.error(String.valueOf(e));
                    }
                }
            } catch (Exception e) {
                log.error(String.valueOf(e));
            }

        } else if (requestCode == 1002) {
            try {
                // JavaScript is switched on again in the main web view before any key is forwarded
                // to the top web view.
                WebViewManager.getInstance().getMainWebView().getSettings().setJavaScriptEnabled(true);

                VideoModule videoModule = AndroidUtils.getVideoModule();
                if (videoModule != null && videoModule instanceof ExternalVideoPlayer) {
                    DBProfile profile = app.getProfile();

                    // A key is sent only when the external player is full screen but no longer in
                    // front, which is the state after returning from it.
                    if (videoModule.isFullScreen() && !videoModule.isOnFront()) {
                        boolean doSendEvent = profile.getExternalPlayerSendKeyEvent();
                        log.verbose("doSendEvent: " + doSendEvent);
                        if (doSendEvent) {
                            log.verbose("external player event enabled");

                            // The profile flags are checked in the order back, home, then enter,
                            // and only the first one set is used. With none set, the action stays
                            // KEYCODE_UNKNOWN, which is 0, so the action > 0 test sends nothing.
                            int action = KeyEvent.KEYCODE_UNKNOWN;
                            if (profile.getExternalPlayerSendBackKeyEvent()) {
                                action = KeyEvent.KEYCODE_BACK;
                            } else if (profile.getExternalPlayerSendExitKeyEvent()) {
                                action = KeyEvent.KEYCODE_HOME;
                            } else if (profile.getExternalPlayerSendOkKeyEvent()) {
                                action = KeyEvent.KEYCODE_ENTER;
                            }
                            log.verbose("external player action " + action);
                            if (action > 0) {
                                try {
                                    // getTopWebView throws EmptyStackException when no web view is
                                    // on the stack. The exception is printed and no key is sent.
                                    WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(action);
                                } catch (EmptyStackException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        log.info("Video player is not fullscreen or on front");
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The incoming configuration's orientation is overwritten to landscape for every orientation
     * setting before it is passed on. As a result, both the superclass and the drawer toggle see
     * landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log.verbose("Configuration changed! " + newConfig.toString());
        String orientation = app.getConfig().getScreenOrientation();
        log.verbose("Screen orientation:" + orientation);

        switch (orientation) {
            case "reverse_landscape":
                newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
            case "landscape":
            default:
                newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
        }

        STBEmulator.getInstance().updateLocale();

        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Does nothing unless the setting is on. From API 14 up it also hides the navigation bar, on
     * API 11 to 13 it only dims the bars, and below 11 it changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar() {
        log.info("hideNavigationBar: " + navBarHidden);
        if (navBarHidden) {
            View view = this.findViewById(android.R.id.content).getRootView();
            if (Build.VERSION.SDK_INT >= 14) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 11) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    /**
     * The title combines the app name, the flavour string and the version name. The toolbar found
     * here is used later by createToolbarMenu and setupDrawer.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setLogo(R.drawable.logo);
        toolbar.setTitle(getString(R.string.app_name) + " (sampletv : " + STBEmulator.getInstance().getVersionName() + ")");
    }

    protected void createToolbarMenu() {
        log.verbose("createToolbarMenu()");

        // The menu is inflated into the toolbar itself rather than through onCreateOptionsMenu.
        // Item clicks go to MainMenuClickListener.
        toolbar.inflateMenu(R.menu.main_menu);

        menuItemListener = new MainMenuClickListener(this);
        toolbar.setOnMenuItemClickListener(menuItemListener);

        Menu menu = toolbar.getMenu();

        // Requires routeSelector from setupCast, which onCreate runs first.
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_mediaroute));
        mediaRouteActionProvider.setRouteSelector(routeSelector);


        profileMenu = menu.findItem(R.id.menu_select_profile).getSubMenu();
        // The profile submenu is kept for getProfileMenu, but its item is hidden from the toolbar.
        profileMenu.getItem().setVisible(false);

        videoModuleMenu = menu.findItem(R.id.menu_select_video_module).getSubMenu();

        subtitleMenu = menu.findItem(R.id.menu_select_subtitle).getSubMenu();
        subtitleMenu.setIcon(R.drawable.subtitles);
        audioLangMenu = menu.findItem(R.id.menu_select_audio_lang).getSubMenu();
        audioLangMenu.setIcon(R.drawable.audio_lang);

        // Called with notify set to false, so the video module is not changed here.
        applyAspectRatio(app.getConfig().getVideoAspectRatio(), false);

        // Chooses by the fixed flavour string. Only a matching name makes its extra menu item
        // visible.
        switch ("sampletv") {
            case "gammatech":
                MenuItem item;
                item = menu.findItem(R.id.btn_about_app);
                item.setVisible(true);
                break;
            case "deltapanel":
                item = menu.findItem(R.id.btn_profile_info);
                item.setVisible(true);
                break;
            default:
                break;
        }

        log.verbose("menu created");
    }


    /**
     * Forwards the ratio to the video module only when notify is true, and in that case it needs a
     * loaded module. With notify false, as in createToolbarMenu, the call does nothing.
     */
    public void applyAspectRatio(int ratioValue, boolean notify) {
        if (notify) {
            getVideoModule().setAspectRatio(ratioValue);
        }
    }


    /**
     * Load VideoModule using class name
     */
    public void loadVideoModule(String className) {
        log.info("Loading video module " + className);
        // The old player is stopped, detached from its surface and released, in that order, before
        // the field is cleared. A failed load below therefore never leaves the old player
        // attached.
        if (videoModule != null) {
            videoModule.stop();
            videoModule.detachSurface();
            videoModule.release();
            videoModule = null;
        }

        try {
            ClassLoader cl = getClassLoader();
            // forName is called with initialize false, so the class is only initialised when its
            // public Activity constructor builds the instance. On any failure, the saved setting
            // is reset to the built-in player, so the next start does not try the same class.
            Class<?> cls = Class.forName(className, false, cl);
            Constructor<?> constructor = cls.getConstructor(Activity.class);
            videoModule = (VideoModule) constructor.newInstance(this);
        } catch (Exception e) {
            log.error(String.valueOf(e));
            e.printStackTrace();
            app.getConfig().setVideoModule(MainVideoPlayer.class.getName());
            app.saveConfig();
        }

        // Reached when reflection failed. The built-in player is then constructed directly.
        if (videoModule == null) {
            log.error("Cannot load Video module. Falling back to native video engine.");

            // Fallback to the built-in player. If it throws, videoModule stays null and callers
            // must cope with that.
            try {
                videoModule = new MainVideoPlayer(this);
            } catch (RuntimeException e) {
                log.error("Cannot load video module " + videoModule);
                log.error(String.valueOf(e));
            }
        }
        log.info("Video Module is " + videoModule);
        // When media pauses in the background, the player follows the activity's lifecycle.
        lifecycleListener = app.getConfig().getPauseMediaInBackground() ? videoModule : null;

    }

    /**
     * Returns true unconditionally, so initPortal always continues past its time-limit check.
     */
    public boolean checkTimeLimit() {
        log.verbose("checkTimeLimit()");
        return true;
    }

    /**
     * Asks for the portal address, prefilled with the profile's current URL, and shows its MAC
     * address in the message. The dialog cannot be cancelled, so it closes only through OK, which
     * passes the text to saveHost.
     */
    public void showHostDialog() {
        log.verbose("showDeltaPanelHostDialog()");

        DBProfile profile = AppConfigManager.getInstance().getProfile();

        AlertDialog.Builder builder = new AlertDialog.Builder(AndroidUtils.getCurrentActivity());

        builder.setTitle(AndroidUtils.getString(R.string.loading_page));
        builder.setCancelable(false);

        builder.setMessage(String.format(getString(R.string.enter_domain_name), profile.getMacAddress()));
        EditText input = new EditText(this);
        input.setText(profile.getPortalUrl());

        builder.setView(input);
        builder.setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> saveHost(input, profile, dialog, which));
        builder.setCancelable(false);

        builder.show();
    }

    final void saveHost(EditText input, DBProfile profile, DialogInterface dialog, int which) {
        String portalUrl = input.getText().toString().trim();
        if (portalUrl.isEmpty()) {
            profile.setPortalUrl("");
        } else {
            if (!portalUrl.startsWith("http://") && !portalUrl.startsWith("https://"))
                portalUrl = "http://" + portalUrl;
            if (!portalUrl.endsWith("/c/") && !portalUrl.endsWith("/c/index.html"))
                portalUrl += "/c/index.html";

            profile.setPortalUrl(portalUrl);
            DatabaseManager.updateRecord(profile);
        }

        reload();
    }

    /**
     * Checks if all prerequisites are satisfied to start the portal and source video
     *
     * @return True if can start main video, False otherwise
     */
    boolean checkPrerequisites() {
        // Picks checks by the fixed flavour string. A host flavour with an empty portal URL shows
        // the host dialog, and a vendor flavour off a supported device shows the exit dialog; both
        // then return false. Every other flavour passes.
        switch ("sampletv") {
            case "deltapanel":
                if (app.getProfile().getPortalUrl().isEmpty()) {
                    showHostDialog();
                    return false;
                }
                break;
            case "boxvendor":
                log.verbose("This is boxvendor flavour. Checking if we're running on Boxvendor device...");
                if (!checkVendorDevice()) {
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Reloads with enableWebView true, which is the path that runs the server check.
     */
    public void reload() {
        initPortal(true);
    }

    /**
     * Rebuilds the portal web views from the current profile. The enableWebView flag chooses
     * between handing the address to the server check and loading it straight into a new web view.
     */
    public void initPortal(boolean enableWebView) {
        log.verbose("INIT=====================");
        if (!checkTimeLimit()) {
            return;
        }
        PopupButtonsManager.getInstance().start();

        // Orientation is locked again on every load: sensor landscape from API 11 up, plain
        // landscape below that.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        final String serverChecker = "com.telvovia.iptvpanel.ServerChecker";
        // When the current intent carries skip_reload equal to "1", the profile is not reloaded
        // and the existing web views are kept. Any other value, or no value, rebuilds them.
        String skipReload = getIntent().getStringExtra("skip_reload");
        if (skipReload == null || !skipReload.equals("1")) {
            AppConfigManager.getInstance().loadCurrentProfile();
            DBProfile profile = app.getProfile();
            URL startUrl = null;
            try {
                // An address that does not parse, including an empty one, leaves startUrl null and
                // shows an error dialog. The web views below are still destroyed and recreated.
                startUrl = new URL(profile.getPortalUrl());
            } catch (MalformedURLException e) {
                AlertDialog errorDialog = new AlertDialog.Builder(this).setTitle(R.string.msg_error).setCancelable(true)
                        .setMessage(String.format(getString(R.string.incorrect_url_message), profile.getPortalUrl()))
                        .setPositiveButton("OK", MainActivity::onDismissClicked).create();

                errorDialog.show();
            }

            getWebViewParent().bringToFront();
            WebViewManager manager = WebViewManager.getInstance();
            // Every existing web view is destroyed before the new top one is set, so only the new
            // web view stays on the stack.
            manager.destroyAll();
            if (enableWebView) {
                // With enableWebView true, the web view starts without a URL, and the start
                // address goes to the server check, but only when it parsed.
                manager.setTopWebView(WebViewManager.createWebView(null));
                if (startUrl != null) {
                    runServerCheck(serverChecker, startUrl.toString());
                }
            } else {
                // In this branch the web view loads the address directly. The player is stopped
                // and its surface view made visible and laid out again. The portal address is
                // logged to analytics only when the prerequisites pass and the address parsed.
                manager.setTopWebView(WebViewManager.createWebView(startUrl));

                videoModule.stop();

                SurfaceView surfaceView = (SurfaceView) findViewById(R.id.video_surface);

                // force the surface to be repainted

                surfaceView.setVisibility(View.VISIBLE);

                surfaceView.forceLayout();

                if (checkPrerequisites()) {
                    if (startUrl != null) {

                        AnalyticsTracker.getInstance().logPortalUrl(startUrl.toString());
                    }
                }
            }
        }
    }

    static void onDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Creates the named checker class through reflection, using its no-argument constructor, and
     * calls checkServerResponse with the portal address. The method is made accessible first. Any
     * reflection error is printed, and the call then simply returns.
     */
    protected void runServerCheck(String serverChecker, String portalUrl) {
        try {
            Class<?> serverCheckerClass = Class.forName(serverChecker);
            Object checkerInstance = serverCheckerClass.getDeclaredConstructor().newInstance();
            Method method = serverCheckerClass.getDeclaredMethod("checkServerResponse", String.class);
            method.setAccessible(true);
            method.invoke(checkerInstance, portalUrl);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty in this class.
     */
    public void onLoaded() {
    }

    /**
     * Null until showSystemKeyboard runs for the first time.
     */
    public KeyboardInterface getKeyboard() {
        return keyboard;
    }

    /**
     * Shows the built-in HTML keyboard (keyboard type 1) over the portal, creating it on first use.
     */
    public void showSystemKeyboard() {
        // The fragment is created and added only on the first call. commitNow runs the transaction
        // at once, so getView is non-null on the next lines. Later calls reuse the same fragment
        // and only show it and focus it.
        KeyboardFragment fragment = (KeyboardFragment) keyboard;
        if (fragment == null) {
            fragment = new KeyboardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.keyboard_container, fragment).commitNow();
            keyboard = fragment;
        }
        fragment.getView().setVisibility(View.VISIBLE);
        fragment.getView().requestFocus();
    }

    /**
     * The current playback is stopped before the portal reloads for the new profile.
     */
    public void onProfileChanged() {
        if (videoModule != null) {
            videoModule.stop();
        }
        reload();
    }

    public void checkForUpdates(boolean silent) {
        UpdateManager.getInstance().checkUpdates();
    }

    /**
     * Shows the profile name as the title and the portal URL in the message, followed by a line
     * with the MAC address.
     */
    public void showProfileInfo() {
        DBProfile profile = app.getProfile();
        AndroidUtils.showCurrentMessage(profile.getName(), profile.getPortalUrl() + "\n"
                + String.format(getString(R.string.mac_address_message), profile.getMacAddress()));
    }


    /**
     * Each registration here is undone in onStop: the popup manager's activity, the cast callback,
     * analytics tracking and the UPnP binding.
     */
    @Override
    protected void onStart() {
        log.verbose("onStart()");
        super.onStart();
        PopupButtonsManager.getInstance().setActivity(this);
        mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        getApplicationContext().bindService(new Intent(this, AndroidUpnpServiceImpl.class), upnpConnection, BIND_AUTO_CREATE);
    }

    /**
     * The HTTP cache enabled in onCreate is closed here on API 13 and up. The UPnP service is
     * unbound through the same application context that bound it.
     */
    @Override
    public void onStop() {
        log.verbose("onStop()");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        PopupButtonsManager.getInstance().setActivity(null);
        mediaRouter.removeCallback(routeCallback);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                AndroidUtils.closeHttpCache();
            } catch (NoClassDefFoundError e) {
                log.error(String.valueOf(e));
            }
        }

        getApplicationContext().unbindService(upnpConnection);
    }

    /**
     * Tracks the selected Cast device in castDevice and shows a toast when a route is chosen.
     */
    class CastRouteCallback extends MediaRouter.Callback {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            castDevice = CastDevice.getFromBundle(info.getExtras());
            AndroidUtils.showToastMessage("Chromecast connect");
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            log.verbose("onRouteUnselected: info=" + info);
            castDevice = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        log.verbose("onResume()");
        super.onResume();

        /*
         * Handles onResume() being called after onCreate() and avoid to load the main page twice.
         */
        if (resumed == null) {
            // switch to the profile passed with the intent, if any
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getLong returns 0 for a missing key, so only a positive id switches
                // profile. The choice is saved before reload reads the profile.
                Long profileId = extras.getLong("profile-id");
                if (profileId > 0L) {
                    AppConfigManager.getCurrentConfig().setProfileId(profileId);
                    AppConfigManager.getInstance().saveConfig();
                }
            }

            reload();
        }

        // With pausing in the background enabled, the web views resume before the player does.
        // This mirrors onPause, where the player pauses first.
        if (videoModule != null && app.getConfig().getPauseMediaInBackground()) {
            WebViewManager.getInstance().onResume();
            videoModule.onResume();
        }
        resumed = true;

        if (lifecycleListener != null) {
            lifecycleListener.play();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onPause() {
        log.verbose("MainActivity::onPause()");
        super.onPause();
        if (videoModule != null && app.getConfig().getPauseMediaInBackground()) {
            // Worked example: with length 60000 and time 20000, the stored resume time is 15000.
            // With time 57000, fewer than 5000 remain, so 0 is stored. With time 3000 on a long
            // stream, the result is -2000, and nothing is stored.
            long time = videoModule.getTime();
            long length = videoModule.getLength();
            // resume 5 seconds earlier, or from the start when close to the end of the media
            if (length - time < 5000) {
                time = 0;
            } else {
                time -= 5000;
            }
            videoModule.onPause();
            // don't store a negative resume time
            if (time >= 0) {
                AppConfigManager.getInstance().getProfile().setVideoResumeTime(time);
            }
            WebViewManager.getInstance().onPause();
        }

        // Only set when pausing in the background is enabled, so the module gets both its own
        // onPause and this pause call.
        if (lifecycleListener != null) {
            lifecycleListener.pause();
        }

        resumed = false;
    }

    @Override
    protected void onDestroy() {
        log.verbose("onDestroy()");
        audioManager = null;
        // Expects videoModule to be set, since it is called without a null check. The receivers
        // are unregistered after the player is destroyed.
        videoModule.onDestroy();

        unregisterReceivers();

        try {
            // Unbinding a connection that was never bound throws. That error is caught and only
            // logged.
            if (billingConnection != null)
                unbindService(billingConnection);
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }

        try {
            // Tells the backup service that app data changed, so it can schedule a backup. Any
            // error is logged.
            BackupManager manager = new BackupManager(getApplicationContext());
            manager.dataChanged();
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }

        if (lifecycleListener != null) {
            lifecycleListener.stop();
        }

        super.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log.verbose("Starting activity MainActivity");
        // The new intent replaces the one that started the activity, so initPortal reads its
        // "skip_reload" extra.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        setIntent(intent);
        String action = intent.getStringExtra("action");
        log.verbose("action = " + action);
        // A positive "profile-id" (a TV recommendation card) switches to that profile; otherwise
        // only the "init" action stops video and reloads the portal.
        long profileId = intent.getLongExtra("profile-id", 0L);
        if (profileId > 0L) {
            // loadProfileById makes that profile current. onProfileChanged then stops video and
            // reloads the portal.
            AppConfigManager.getInstance().loadProfileById(profileId);
            onProfileChanged();
        } else if (action != null && action.equals("init")) {
            if (videoModule != null) {
                videoModule.stop();
            }
            reload();
        }
    }

    /**
     * Acts only when the button state equals BUTTON_PRIMARY exactly. A press that combines the
     * primary button with another one therefore sends nothing. Otherwise ENTER goes to the top web
     * view, and a null error there is printed.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void sendMouseEventAsKeyboard(MotionEvent event) {
        log.verbose("sendMouseEventAsKeyboard: " + event);
        if (event.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
            // interpret primary mouse button as OK
            try {
                WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_ENTER);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only touch-downs get special handling. Every event, including touch-downs, is still passed
     * to the superclass, so views receive it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        boolean handled;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int toolType = event.getToolType(0);
                // && binds tighter than ||, so the test reads (finger touch and device type not 2)
                // or adsVisible. Example: with ads visible, a mouse touch-down still takes this
                // branch instead of being sent as ENTER.
                if (toolType == MotionEvent.TOOL_TYPE_FINGER && AndroidUtils.getDeviceType() != 2 || adsVisible) {
                    // check if ads are visible and if touch regions fall into ads area
                    handled = false;
                    RelativeLayout fragment = (RelativeLayout) this.findViewById(R.id.ads_fragment_container);
                    View ads = this.findViewById(R.id.adView);
                    if (ads != null && fragment != null && fragment.getVisibility() == View.VISIBLE) {
                        float h = event.getX();
                        float v = event.getY();
                        int height = ads.getMeasuredHeight();
                        // A touch whose y lies strictly between 0 and the ad view's measured
                        // height counts as an ad tap and does not bring up the popup buttons. The
                        // height is used only when the ads container is visible.
                        if (v > 0 && v < height) {
                            handled = true;
                        }
                    }

                    if (!handled) {
                        PopupButtonsManager.getInstance().showPopupButtons(true);
                    }
                    result = super.dispatchTouchEvent(event);
                } else {
                    // Any other touch-down, such as a mouse click, is turned into ENTER, and the
                    // popup buttons are set to hide after 3000 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        sendMouseEventAsKeyboard(event);
                    }

                    PopupButtonsManager.getInstance().scheduleHideTimer(3000);
                    result = super.dispatchTouchEvent(event);
                }
                break;
            default:
                result = super.dispatchTouchEvent(event);
                break;
        }

        return result;
    }

    /**
     * While the popup buttons are visible, their hide timer is cancelled so the menu does not lose
     * them. The timer is restarted once the overflow menu has been shown.
     */
    public void showOverflowMenu() {
        // if popup buttons are shown, prevent them from hiding while popup menu is open
        if (PopupButtonsManager.getInstance().isPopupVisible()) {
            PopupButtonsManager.getInstance().cancelHideTimer();
        }

        if (toolbar != null) {
            log.verbose("Showing menu...");
            toolbar.showOverflowMenu();

            PopupButtonsManager.getInstance().restartHideTimer();
        } else {
            log.warn("Cannot show menu, toolbar doesn't exist!");
        }
    }


    /**
     * Only logs, then uses the default behaviour.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            log.verbose("onMenuOpened(" + featureId + ", " + menu + ")");
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        log.verbose("onPanelClosed(" + featureId + ", " + menu + ")");

        super.onPanelClosed(featureId, menu);
    }

    /**
     * Null until setupDrawer has run.
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * The state may be reported from a non-UI thread, so the button is updated on the UI thread.
     */
    @Override
    public void onProgress(int state) {
        runOnUiThread(() -> updatePlayPauseButton(state));
    }

    /**
     * States 1, 2 and 7 show the play icon. Every other value, including 3, 6 and 8, shows the
     * pause icon. Nothing happens when the layout has no play/pause button.
     */
    final void updatePlayPauseButton(int state) {
        Button playPauseButton = (Button) findViewById(R.id.btn_play_pause);
        if (playPauseButton != null) {
            Drawable playPauseIcon;

            switch (state) {
                case 1:
                case 7:
                    playPauseIcon = getResources().getDrawable(R.drawable.player_play_64);
                    break;
                case 2:
                    playPauseIcon = getResources().getDrawable(R.drawable.player_play_64);
                    break;
                case 3:
                case 6:
                case 8:
                    playPauseIcon = getResources().getDrawable(R.drawable.player_pause_64);
                    break;
                default:
                    playPauseIcon = getResources().getDrawable(R.drawable.player_pause_64);
                    break;
            }

            setButtonBackground(playPauseButton, playPauseIcon);
            playPauseButton.requestLayout();
        }
    }

    /**
     * Below API 16 the deprecated setBackgroundDrawable is used. The API 16 call lives in its own
     * annotated method. Any error while setting the background is logged.
     */
    @SuppressWarnings("deprecation")
    private void setButtonBackground(Button button, Drawable playPauseIcon) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackgroundDrawable(playPauseIcon);
            } else {
                setButtonBackgroundApi16(button, playPauseIcon);
            }
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }
    }

    /**
     * Keeps the API 16 setBackground call in a separate method marked for that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setButtonBackgroundApi16(Button btn, Drawable playPauseIcon) {
        btn.setBackground(playPauseIcon);
    }

    /**
     * May be null when no player could be constructed.
     */
    @Override
    public VideoModule getVideoModule() {
        return videoModule;
    }

    /**
     * Takes the event handler of the main web view, which may differ from the current top web
     * view.
     */
    @Override
    public JavascriptEventBridge getEventBridge() {
        return WebViewManager.getInstance().getMainWebView().getEventHandler();
    }

    /**
     * Media and configuration broadcasts use separate receivers and filters. Both are unregistered
     * in unregisterReceivers from onDestroy.
     */
    private void registerMediaReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);

        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);

        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);

        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        filter.addAction(Intent.ACTION_MEDIA_NOFS);

        // With a data scheme set, only broadcasts that carry file: data match this filter.
        filter.addDataScheme("file");

        registerReceiver(mediaReceiver, filter);

        // A fresh filter without a data scheme is used, so configuration broadcasts, which carry
        // no data, can match.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        registerReceiver(configReceiver, filter);

        log.verbose("Registered USB broadcast receiver");
    }

    /**
     * Each receiver is unregistered in its own try block, so one that was never registered does
     * not stop the others from being removed.
     */
    private void unregisterReceivers() {
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(mediaReceiver);
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }

        try {
            unregisterReceiver(configReceiver);
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }

        try {
            unregisterReceiver(inputMethodReceiver);
        } catch (Exception e) {
            log.error(String.valueOf(e));
        }

        log.verbose("Unregistered USB broadcast receiver");
    }


    /**
     * Only DeviceListener instances are attached to the media receiver. Any other listener type is
     * ignored without a message.
     */
    public void bindBroadcastListener(BaseListener listener) {
        if (DeviceListener.class.isInstance(listener)) {
            log.verbose("Trying to bind " + listener.getClass().toString() + " to broadcast receiver");
            mediaReceiver.addListener(DeviceListener.class.cast(listener));
        }
    }

    /**
     * Same type check as bindBroadcastListener. Listeners that are not DeviceListener instances
     * are ignored.
     */
    public void unbindBroadcastListener(BaseListener listener) {
        if (DeviceListener.class.isInstance(listener)) {
            log.verbose("Trying to unbind " + listener.getClass().toString() + " from broadcast receiver");
            mediaReceiver.removeListener(DeviceListener.class.cast(listener));
        }
    }

    /**
     * Needs setupToolbar to have run, since the toolbar is dereferenced directly.
     */
    public Menu getToolbarMenu() {
        return toolbar.getMenu();
    }

    public SubMenu getProfileMenu() {
        return profileMenu;
    }

    /**
     * Looked up from the toolbar menu on every call instead of being cached like the other
     * submenus.
     */
    public SubMenu getAspectRatioMenu() {
        return toolbar.getMenu().findItem(R.id.btn_stb_aspect_ratio).getSubMenu();
    }

    /**
     * On screens larger than LARGE, the whole screenLayout field is set to LARGE while the menu
     * opens, then restored from the saved value. Smaller screens open it unchanged.
     */
    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();

        Configuration config = getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    /**
     * Registered for configuration-change broadcasts, but it does nothing with them.
     */
    protected class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * The same action string is used by the pending intent created in onCreate and by the filter
     * that usbReceiver listens on.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * Only logs permission replies and accessory attaches, using the device extra when present.
     * Device-attach broadcasts match the filter but are not otherwise handled. The synchronized
     * block locks on this receiver instance.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            log.verbose("BroadcastReceiver!!!: " + usbDevice);

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    log.verbose("FFF: intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED");
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                        if (usbDevice != null) {
                            log.verbose("got: " + usbDevice.getDeviceName());
                        }
                    } else {
                        log.verbose("permission denied for accessory " + usbDevice);
                    }
                }
            } else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                log.verbose("RRR:  + UsbManager.ACTION_USB_ACCESSORY_ATTACHED");
                if (usbDevice != null) {
                    log.verbose("got: " + usbDevice.getDeviceName());
                }
            }
        }
    };

    /**
     * Stores the mode and hides the current popup screen. Mode 0 then shows the screen buttons and
     * mode 1 the touch controls. Any other value leaves the manager with its old, now hidden
     * screen. The buttons are shown and the manager restarted in every case.
     */
    public void setViewMode(int viewMode, boolean hideButtons) {
        this.viewMode = viewMode;
        PopupScreen screen = PopupButtonsManager.getInstance().getScreen();
        // The current screen is hidden before being replaced.
        if (screen != null) {
            screen.hide();
        }

        switch (viewMode) {
            case 0:
                PopupButtonsManager.getInstance().setScreen(screenButtonsFragment);
                break;
            case 1:
                PopupButtonsManager.getInstance().setScreen(touchControlFragment);
                break;
            default:
                break;
        }

        PopupButtonsManager.getInstance().showPopupButtons(true);
        PopupButtonsManager.getInstance().start();
    }

    /**
     * Connection to the billing service
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder so that billing calls can go through billingService.
            billingService = InAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Current popup control mode, 0 or 1 in setViewMode. onCreate overrides the initial 0 with the
     * default mode from the feature flags.
     */
    public int viewMode = 0;

    /**
     * The drawer list starts invisible, and a scrim colour of 0 is fully transparent, so the open
     * drawer does not dim the portal. The toggle is linked to the toolbar built by setupToolbar.
     */
    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setVisibility(View.INVISIBLE);

        drawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_list_item));

        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout.setScrimColor(0);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Restarting the popup manager after the drawer closes resumes the normal control
                // behaviour that was paused while it was open.
                PopupButtonsManager.getInstance().start();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open, the popup hide timer is stopped and the drawer takes
                // focus, so remote keys move through its list.
                PopupButtonsManager.getInstance().cancelHideTimer();
                drawerView.bringToFront();
                drawerView.requestFocus();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // OK from the remote lands here; the row's own click runs its action, as a touch does.
            view.performClick();
            onDrawerItemSelected(position);
        }
    }

    private void onDrawerItemSelected(int position) {
        // close drawer for any item click
        closeDrawer();
    }

    /**
     * Closes the drawer that holds the list. onDrawerItemSelected calls this after every item
     * click.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerList);
    }

    public FrameLayout getWebViewParent() {
        return webViewParent;
    }

    /**
     * Returns the live map, so changes made by callers are seen by everything else that reads it.
     */
    public HashMap<String, String> getModuleRegistry() {
        return moduleRegistry;
    }
}
