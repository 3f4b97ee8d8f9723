/*
 * Keeps one shared analytics helper that sends screen-view hits through the tracker held by the
 * STBEmulator instance. scheduleHit posts a ScreenTrackRunnable on the handler. About 500 ms later
 * that runnable calls sendHit, which sends the screen name as custom dimension 1.
 */
package com.telvovia.stbemu.a;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

public class AnalyticsTracker {

	public static final Logger logger = Logger.forClass(AppConfigManager.class);

	private static volatile AnalyticsTracker instance;
	Handler handler;
	Tracker tracker;
	Context context;

	public AnalyticsTracker(Context context) {
		// A Handler built with no arguments uses the looper of the thread that first creates the
		// instance, so delayed hits run on that thread.
		this.handler = new Handler();
		this.context = context;
		this.tracker = STBEmulator.getInstance().tracker;
	}

	public static AnalyticsTracker getInstance() {
		return getInstance(null);
	}

	/**
	 * Double-checked lazy creation on the volatile field. The context matters only on the call
	 * that creates the instance; later arguments are ignored.
	 */
	public static AnalyticsTracker getInstance(Context context) {
		AnalyticsTracker localInstance = instance;
		if (localInstance == null) {
			synchronized (AppConfigManager.class) {
				localInstance = instance;
				if (localInstance == null) {
					localInstance = instance = new AnalyticsTracker(context);
				}
			}
		}
		// If the creating call passed null, the context stays null, and this and every later call
		// throws.
		if (localInstance.context == null) {
			throw new IllegalStateException("Context not set");
		}
		return localInstance;
	}

	final void sendHit(String screenName) {
		tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, screenName).build());
	}

	public void scheduleHit(String name) {
		handler.postDelayed(ScreenTrackRunnable.create(this, name), 500);
	}
}
