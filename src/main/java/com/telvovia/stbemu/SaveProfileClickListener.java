/*
 * Dialog click listener that captures an activity, a text field and a profile when it is created.
 * When a button is clicked, it hands all three, plus the dialog and button index, to the
 * activity's saveHost.
 */
package com.telvovia.stbemu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telvovia.stbemu.database.DBProfile;

final class SaveProfileClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final EditText text;
	private final DBProfile profile;

	private SaveProfileClickListener(
			final MainActivity activity,
			final EditText text,
			final DBProfile profile) {
		this.activity = activity;
		this.text = text;
		this.profile = profile;
	}

	public static DialogInterface.OnClickListener create(
			final MainActivity activity,
			final EditText text,
			final DBProfile profile) {
		return new SaveProfileClickListener(activity, text, profile);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the field reference is captured, so its contents are whatever saveHost finds at
		// click time.
		activity.saveHost(text, profile, dialog, which);
	}
}
