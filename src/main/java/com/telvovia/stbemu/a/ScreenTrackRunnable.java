/*
 * Delayed task that holds a tracker and a screen name and, when the handler runs it, sends that
 * name as a screen-view hit through sendHit.
 */
package com.telvovia.stbemu.a;

final class ScreenTrackRunnable implements Runnable {

	private final AnalyticsTracker tracker;
	private final String screenName;

	private ScreenTrackRunnable(AnalyticsTracker tracker, String screenName) {
		this.tracker = tracker;
		this.screenName = screenName;
	}

	public static Runnable create(AnalyticsTracker tracker, String screenName) {
		return new ScreenTrackRunnable(tracker, screenName);
	}

	@Override
	public void run() {
		tracker.sendHit(screenName);
	}
}
