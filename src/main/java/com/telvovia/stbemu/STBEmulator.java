/*
 * The Application entry point. At process start it sets up crash reporting, the database
 * singleton, app configuration, analytics and the cache directory. Afterwards it serves as a
 * static access point for the instance, its resources, the database gateway and the current
 * activity. onCreate also runs keymap upgrades once, when the installed version code is newer than
 * the ones stored in the settings. updateLocale applies the configured language to the default
 * Locale and the app resources, and FeatureFlags holds process-wide switches.
 */
package com.telvovia.stbemu;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import com.appbrain.AppBrain;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telvovia.stbemu.a.AnalyticsTracker;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.interfaces.DatabaseGateway;
import com.telvovia.stbemu.keymap.InputHandler;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.util.HashMap;
import java.util.Locale;

import io.fabric.sdk.android.Fabric;

public class STBEmulator extends Application {

    /**
     * Set at the start of onCreate and null before that, so the static getters must not run
     * earlier.
     */
    private static STBEmulator instance;
    public Tracker tracker;
    /**
     * Absolute cache path chosen by initCacheDir; null if no location was found.
     */
    public static String cacheDir = null;
    /**
     * Per-type cache filled by getTracker; a type without a tracker is stored as null.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    private static final Logger log = Logger.forClass(STBEmulator.class);
    /**
     * These defaults stay in place when the package lookup fails.
     */
    private String versionName = "0.0";
    private int versionCode = 0;
    private DatabaseGateway databaseManager;
    private AppCompatActivity currentActivity;

    /**
     * Returns the DatabaseManager stored by onCreate, so onCreate must have run.
     */
    public static DatabaseGateway getDatabase() {
        return STBEmulator.getInstance().databaseManager;
    }

    @Override
    public void onCreate() {
        // Assigned first, so initCacheDir and any other getInstance caller inside onCreate already
        // sees this object.
        instance = this;
        // Crash reporting starts before everything else, so exceptions caught later in onCreate
        // can be logged.
        final CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
        try {
            String androidId = android.provider.Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Crashlytics.setUserIdentifier(androidId);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
        AppBrain.a("APPBRAIN_ID_PLACEHOLDER");
        // Creating the singleton here lets later getInstance callers, including the static
        // DatabaseManager helpers, find it.
        this.databaseManager = DatabaseManager.initialize(this);
        AppConfigManager.getInstance(this);
        enableStrictMode();

        try {
            final PackageInfo appInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = appInfo.versionName;
            versionCode = appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Keymap upgrade steps are numbered by app version code: they run once, at the first start
        // of a version newer than the one that ran before.
        DbSettings settings = AppConfigManager.getCurrentConfig();
        Integer prevVersion = settings.getAppPrevVersionCode();
        Integer storedVersion = settings.getAppVersionCode();
        // A missing code counts as the current version, and the older of the two stored codes is
        // the starting point. With prev 40, stored 42 and current 45, before is 40, so
        // upgradeKeyMap(40, 45) runs and both codes become 45 and are saved. With both codes null,
        // before equals the current code and nothing runs.
        int before = Math.min(prevVersion != null ? prevVersion : versionCode, storedVersion != null ? storedVersion : versionCode);
        if (before < versionCode) {
            InputHandler.upgradeKeyMap(before, versionCode);
            settings.setAppPrevVersionCode(versionCode);
            settings.setAppVersionCode(versionCode);
            AppConfigManager.getInstance().saveConfig();
        }
        final GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        googleAnalytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
        // getTracker builds the app tracker from R.xml.global_tracker and caches it; it is then
        // set up with the app name, the version and automatic reporting.
        tracker = getTracker(TrackerType.APP_TRACKER);
        tracker.setAppName(getString(R.string.app_name));
        tracker.setAppVersion(getInstance().getVersionName());
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        AnalyticsTracker.getInstance(this);
        super.onCreate();
        // initCacheDir calls getInstance, which works here because instance was set at the top.
        initCacheDir();
        try {
            // The result is only logged, and a NullPointerException from the check is ignored.
            int playServicesResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            log.verbose("Google Play Services result: " + playServicesResult);
        } catch (NullPointerException e) {
        }
        log.verbose(String.format("Device info:\n" +
                        "Model name: \"%1$s\"\n" +
                        "Board: \"%2$s\"\n" +
                        "Brand: \"%3$s\"\n" +
                        "Device: \"%4$s\"\n" +
                        "Hardware: \"%5$s\"\n" +
                        "Manufacturer: \"%6$s\"\n" +
                        "Product: \"%7$s\"", Build.MODEL, Build.BOARD, Build.BRAND,
                Build.DEVICE, Build.HARDWARE, Build.MANUFACTURER, Build.PRODUCT));
    }

    public void updateLocale() {
        String requestedLocale = AppConfigManager.getInstance().getConfig().getAppLanguage();
        log.verbose("[LOCALE]: Requested locale: " + requestedLocale);
        // A null or empty value keeps the current locale.
        if ((requestedLocale == null) || requestedLocale.equals("")) {
            return;
        }
        Locale locale;
        // For example, "zh-TW" gives Traditional Chinese, "zh" or "zh-CN" gives China, "pt-BR"
        // keeps its region, any "bn…" value becomes bn_IN, and "de-AT" is cut to "de".
        if (requestedLocale.equals("zh-TW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (requestedLocale.startsWith("zh")) {
            locale = Locale.CHINA;
        } else if (requestedLocale.equals("pt-BR")) {
            locale = new Locale("pt", "BR");
        } else if (requestedLocale.equals("bn-IN")
                || requestedLocale.startsWith("bn")) {
            locale = new Locale("bn", "IN");
        } else {
            String languageOnly = requestedLocale;
            if (requestedLocale.contains("-")) {
                languageOnly = requestedLocale.substring(0,
                        requestedLocale.indexOf('-'));
            }
            locale = new Locale(languageOnly);
        }
        // A stored value of "default" maps to the system's default locale.
        if (locale.getLanguage().equals("default")) {
            locale = Locale.getDefault();
        }
        log.verbose("[LOCALE]: Changed locale -> " + locale + " "
                + locale.getLanguage());
        Locale.setDefault(locale);
        // A new Configuration with only the locale set is applied to this application's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

    }

    private void enableStrictMode() {
        // Enable strict mode when the flag is set
        if (FeatureFlags.strictModeEnabled) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .detectCustomSlowCalls()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    /**
     * Tries the external cache dir, then the internal cache, then the download cache. A null
     * external dir makes getAbsolutePath throw, which sends control to the fallback; the download
     * cache is tried only if the internal lookup throws.
     */
    private void initCacheDir() {
        try {
            cacheDir = STBEmulator.getInstance().getExternalCacheDir().getAbsolutePath();
        } catch (Exception e) {
            cacheDir = null;
        }
        if (cacheDir == null) {
            log.info("Cannot get external cache directory. Trying to get internal one.");
            try {
                cacheDir = STBEmulator.getInstance().getCacheDir().getAbsolutePath();
            } catch (Exception e1) {
                try {
                    cacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
                } catch (Exception e2) {
                    cacheDir = null;
                }
            }
        }
        log.verbose("App cache directory: " + cacheDir);
    }

    /**
     * Builds a tracker once per type and reuses it afterwards; only APP_TRACKER gets a real
     * tracker, and every other type returns null.
     */
    private synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics mAnalytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerType.APP_TRACKER) {
                t = mAnalytics.newTracker(R.xml.global_tracker);
            } else if (trackerId == TrackerType.ECOMMERCE_TRACKER) {
                t = null;
            } else {
                t = null;
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }


    public static STBEmulator getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        log.error("System is running low on memory");
    }

    String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    private enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Package-private, so only code in this package can replace the stored activity.
     */
    void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public static Resources getAppResources() {
        return getInstance().getResources();
    }

    /**
     * Called by VideoModule right before a player starts a new stream.
     */
    public static void onPlaybackStarting() {
        log.verbose("onPlaybackStarting()");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the attached base context, so super runs first.
        super.attachBaseContext(base);
        // apply multidex support library
        MultiDex.install(this);
    }

    /**
     * Static switches shared by the whole process. strictModeEnabled is read only in onCreate, so
     * changing it later does not affect strict mode.
     */
    public static final class FeatureFlags {

        /**
         * True on API 16 (Jelly Bean) and above; fixed when the class loads.
         */
        public static final boolean hasSdk16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        public static int defaultViewMode = 0;
        public static int modeTwo = 0;
        public static boolean strictModeEnabled = false;
        public static boolean secondaryOption = false;
        public static boolean enabledOption = true;
        public static boolean auxiliaryOption = false;
        public static boolean spareOption = false;
        public static boolean reserveOption = false;
        public static boolean debugMode = false;
        public static boolean debugXhr = false;
        public static boolean traceXhr = false;
        public static boolean logJsLoading = false;
        public static boolean logPageLoading = false;
        public static boolean markApiBoundaries = false;
    }
}
