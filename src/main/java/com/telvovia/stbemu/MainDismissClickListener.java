/*
 * Shared, stateless dialog click listener that sends each click, with its dialog and button index,
 * to the activity's static dismiss handler.
 */
package com.telvovia.stbemu;

import android.content.DialogInterface;

final class MainDismissClickListener implements DialogInterface.OnClickListener {

	private static final MainDismissClickListener INSTANCE = new MainDismissClickListener();

	private MainDismissClickListener() { }

	public static DialogInterface.OnClickListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.onDismissClicked(dialog, which);
	}
}
