/*
 * Shared, stateless dialog click listener that sends each click, with its dialog and button index,
 * to the activity's static exit handler.
 */
package com.telvovia.stbemu;

import android.content.DialogInterface;

final class MainCancelClickListener implements DialogInterface.OnClickListener {

	private final static MainCancelClickListener INSTANCE = new MainCancelClickListener();

	private MainCancelClickListener() { }

	public static DialogInterface.OnClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.onExitClicked(dialog, which);
	}
}
