/*
 * Singleton that reports usage as Answers custom events. It reports the video module named in the
 * app config, each portal URL, and the package that installed the app. getInstance() with no
 * arguments uses the application object as context. logInstaller is the only method that reads the
 * stored context.
 */
package com.telvovia.stbemu.libcommon;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.telvovia.stbemu.STBEmulator;

/**
 * Can track some general stats
 */
public class AnalyticsTracker {
    private Context context;

    private static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        return getInstance(STBEmulator.getInstance());
    }

    /**
     * The context is used only when the instance is first built; later calls return the existing
     * tracker and ignore the argument. The volatile read skips the lock once the instance exists,
     * and creation locks on AppConfigManager.class.
     */
    public static AnalyticsTracker getInstance(Context context) {
        AnalyticsTracker localInstance = instance;
        if (localInstance == null) {
            synchronized (AppConfigManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new AnalyticsTracker(context);
                }
            }
        }
        return localInstance;
    }

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void logMediaPlayer() {
        CustomEvent mediaPlayerEvent = new CustomEvent("Media Player")
                .putCustomAttribute("Media player", AppConfigManager.getInstance().getConfig().getVideoModule());
        Answers.getInstance().logCustom(mediaPlayerEvent);
    }

    public void logPortalUrl(String url) {
        // The same URL is handed to the AnalyticsTracker of the other package through scheduleHit
        // before the Answers event is logged.
        com.telvovia.stbemu.a.AnalyticsTracker.getInstance().scheduleHit(url);
        CustomEvent portalUrlEvent = new CustomEvent("Portal URL")
                .putCustomAttribute("url", url);
        Answers.getInstance().logCustom(portalUrlEvent);
    }

    public void logInstaller() {
        String installer = context
                .getPackageManager()
                .getInstallerPackageName(
                        context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded, so the event gets a
        // fixed marker instead of a null attribute.
        if (installer == null) {
            installer = "-sideload-";
        }
        CustomEvent installerEvent = new CustomEvent("Installer")
                .putCustomAttribute("Installer", installer);
        Answers.getInstance().logCustom(installerEvent);
    }
}
