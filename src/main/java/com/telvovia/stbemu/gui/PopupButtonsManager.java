package com.telvovia.stbemu.gui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;

import com.telvovia.stbemu.interfaces.PopupScreen;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class manages visibility of popup buttons and hides them after a
 * delay. When the buttons are hidden, it may also hide the system UI.
 */
public class PopupButtonsManager {
    /**
     * Class logger.
     */
    public static final Logger LOG = Logger.forClass(PopupButtonsManager.class);

    /**
     * Hide delay in milliseconds. It starts at 3000, loadHideDelay raises it to at least 1000, and
     * it falls back to 5000 if the config cannot be read.
     */
    public int hideDelayMs = 3000;
    Timer hideTimer = null;
    boolean popupVisible = false;
    Activity activity = null;
    PopupScreen screen;

    /**
     * This field is volatile so that double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile PopupButtonsManager instance = null;

    private PopupButtonsManager() { /* private constructor */ }

    public static PopupButtonsManager getInstance() {
        // Reading into a local cuts down volatile reads on the fast path once the instance exists.
        PopupButtonsManager localInstance = instance;
        if (localInstance == null) {
            synchronized (PopupButtonsManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PopupButtonsManager();
                }
            }
        }

        return localInstance;
    }

    /**
     * This manager requires to have an activity set before showing/hiding
     * pop-up buttons.
     * @param activity An activity to use.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setScreen(PopupScreen screen) {
        this.screen = screen;
    }

    public PopupScreen getScreen() {
        return screen;
    }

    /**
     * Shows/hides pop-up buttons for playback control.
     * @param visible {@literal True} to show pop-up
     * buttons, {@literal false} to hide them.
     */
    public void showPopupButtons(boolean visible) {
        LOG.verbose("showPopupButtons(" + visible +  ")");
        if (this.activity != null) {
            // Nothing happens at all until setActivity has been called. Timer threads also come
            // through here, so the work is posted to the UI thread.
            this.activity.runOnUiThread(PopupButtonsRunnable.create(this, visible));
        }
    }

    /**
     * This must run on the UI thread. When the screen is not set, the NullPointerException is
     * caught and popupVisible keeps its old value.
     */
    final void applyPopupVisibility(boolean visible) {
        try {
            if (visible) {
                // Showing the buttons shows the screen and its buttons, raises it, and
                // then arms auto-hide.
                screen.showButtons();
                screen.show();
                screen.raise();
                scheduleHideTimer(this.hideDelayMs);
            }
            else {
                screen.hide();
                // System UI flags need API 16, which is why hiding is gated on both the version
                // and the config.
                if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN && AppConfigManager.
                        getCurrentConfig().getHideNavigationBar()) {
                    hideSystemUi();
                }
            }

            this.popupVisible = visible;
        } catch (NullPointerException e) {
            LOG.error("Screen interface object not set!");
        }
    }

    @TargetApi(VERSION_CODES.JELLY_BEAN)
    void hideSystemUi() {
        if (this.activity != null) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads the delay from the config, for example a value of 500 becomes 1000, and any exception
     * gives 5000.
     */
    public void loadHideDelay() {
        LOG.verbose("startPopupButtonsTimer()");

        try {
            this.hideDelayMs = AppConfigManager.
                    getInstance().getConfig().getControlsDisplayTimeout();
            if (this.hideDelayMs < 1000) {
                this.hideDelayMs = 1000; // do not allow to set hide delay less than 1 second
            }
        } catch (Exception e) {
            LOG.error(String.valueOf(e));
            this.hideDelayMs = 5000;
        }
    }

    /**
     * Reads the hide delay from the config and starts the hide timer with it.
     */
    public void start() {
        loadHideDelay();
        restartHideTimer();
    }

    public void restartHideTimer() {
        scheduleHideTimer(this.hideDelayMs);
    }

    public boolean isPopupVisible() {
        return popupVisible;
    }

    /**
     * Only one timer is live at a time. Each call replaces the previous one, so repeated calls
     * push the hide back.
     */
    public void scheduleHideTimer(long ms) {
        LOG.verbose("setGuiControlsHideTimer: " + ms);

        if (this.hideTimer != null ) {
            this.hideTimer.cancel();
            this.hideTimer.purge();
        }

        // A cancelled Timer cannot be rescheduled, so a new one is made for each call.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, and showPopupButtons moves the work onto the UI
                // thread.
                PopupButtonsManager.this.showPopupButtons(false);
            }
        }, ms);
    }

    /**
     * Clearing the field lets a later scheduleHideTimer start a fresh timer.
     */
    public void cancelHideTimer() {
        LOG.verbose("Canceling controls hide");

        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer.purge();
            this.hideTimer = null;
        }
    }
}
