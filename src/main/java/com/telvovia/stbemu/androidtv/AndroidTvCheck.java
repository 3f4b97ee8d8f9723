/*
 * Reports whether the device is in television UI mode, asking UiModeManager once and keeping the
 * answer in a static field.
 */
package com.telvovia.stbemu.androidtv;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.telvovia.stbemu.libcommon.logging.Logger;

public class AndroidTvCheck {
	private static final Logger logger = Logger.forClass(AndroidTvCheck.class);

	private static Boolean tvModeCache = null;

	public static boolean isAndroidTv(Context context) {
		// Only the first call's context is queried; later calls return the cached answer whatever
		// context they pass.
		if (tvModeCache == null) {
			UiModeManager modeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			tvModeCache = modeManager.getCurrentModeType() ==
					Configuration.UI_MODE_TYPE_TELEVISION;
		}
		return tvModeCache;
	}
}
