/*
 * Runnable that holds a position fixed when it is created and, when run, passes that position to
 * the activity's play/pause button update.
 */
package com.telvovia.stbemu;

final class MainActivityRunnable implements Runnable {

	private final MainActivity activity;
	private final int position;

	private MainActivityRunnable(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public static Runnable create(MainActivity activity, int position) {
		return new MainActivityRunnable(activity, position);
	}

	@Override
	public void run() {
		activity.updatePlayPauseButton(position);
	}
}
