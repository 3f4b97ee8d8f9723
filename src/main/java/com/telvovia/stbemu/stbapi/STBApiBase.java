/*
 * Base class for emulated set-top box API models. It holds the key name constants, the API list,
 * the user agent and screen size maps, and cached window dimensions. Subclasses supply
 * initialization, screen size, user agents, resolutions, name and config values. The constructor
 * calls onInit, so subclass setup runs before the subclass's own field initializers, while the
 * maps declared here are already created. getKeyCode resolves a key name to a static field of the
 * runtime class, so a subclass can declare its own value under the same name.
 */
package com.telvovia.stbemu.stbapi;

import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.ReflectionUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class STBApiBase {

	private static final Logger logger = Logger.forClass(STBApiBase.class);
	/**
	 * Returned by getShortModelName unless a subclass overrides it.
	 */
	private static final String ApiModelName = "General Device";
	public static final String USB_DEVICE_CONNECTED		= "USB_DEVICE_CONNECTED";
	public static final String USB_DEVICE_DISCONNECTED	= "USB_DEVICE_DISCONNECTED";

	/**
	 * Modifier values, in decimal 1000, 2000 and 4000. They are ints, unlike the String key
	 * constants below.
	 */
	public static final int BTN_CTRL				= 0x03E8;
	public static final int BTN_ALT					= 0x07D0;
	public static final int BTN_SHIFT				= 0x0FA0;
	
	// navi buttons
	public static final String BTN_UP 				= "BTN_UP";
	/**
	 * In this class each key constant's value equals its own name, so getKeyCode on a name
	 * declared only here returns the name unchanged.
	 */
	public static final String BTN_DOWN 			= "BTN_DOWN";
	public static final String BTN_LEFT 			= "BTN_LEFT";
	public static final String BTN_RIGHT 			= "BTN_RIGHT";
	public static final String BTN_OK 				= "BTN_OK";
	public static final String BTN_BACK 			= "BTN_BACK";	
	public static final String BTN_EXIT 			= "BTN_EXIT";
	public static final String BTN_MENU 			= "BTN_MENU";
	public static final String BTN_INFO 			= "BTN_INFO";
	public static final String BTN_PG_UP 			= "BTN_PG_UP";
	public static final String BTN_PG_DOWN 			= "BTN_PG_DOWN";
	
	// function buttons
	public static final String BTN_RED 				= "BTN_RED";
	public static final String BTN_GREEN 			= "BTN_GREEN";
	public static final String BTN_YELLOW 			= "BTN_YELLOW";
	public static final String BTN_BLUE 			= "BTN_BLUE";
	

	public static final String BTN_VOLUME_UP 		= "BTN_VOLUME_UP";
	public static final String BTN_VOLUME_DOWN 		= "BTN_VOLUME_DOWN";
	public static final String BTN_CHANNEL_PLUS 	= "BTN_CHANNEL_PLUS";
	public static final String BTN_CHANNEL_MINUS 	= "BTN_CHANNEL_MINUS";
	
	public static final String BTN_TV 				= "BTN_TV";
	public static final String BTN_PHONE 			= "BTN_PHONE";
	public static final String BTN_APP 				= "BTN_APP";
	public static final String BTN_SETUP 			= "BTN_SETUP";
	public static final String BTN_WEB 				= "BTN_WEB";
	public static final String BTN_MUTE 			= "BTN_MUTE";
	
	public static final String BTN_VIDEO_PREVIOUS 		= "BTN_VIDEO_PREVIOUS";
	public static final String BTN_VIDEO_FORWARD 		= "BTN_VIDEO_FORWARD";
	public static final String BTN_VIDEO_REWIND 		= "BTN_VIDEO_REWIND";
	public static final String BTN_VIDEO_NEXT 			= "BTN_VIDEO_NEXT";
	public static final String BTN_VIDEO_PLAY_PAUSE 	= "BTN_VIDEO_PLAY_PAUSE";
	public static final String BTN_VIDEO_STOP 			= "BTN_VIDEO_STOP";
	
	public static final String BTN_SERVICE 			= "BTN_SERVICE";
	public static final String BTN_FAV 				= "BTN_FAV";
	public static final String BTN_EPG 				= "BTN_EPG";
	public static final String BTN_ASPECT_RATIO 	= "BTN_ASPECT_RATIO";
	public static final String BTN_FRAME 			= "BTN_FRAME";
	
	public static final String BTN_REFRESH 			= "BTN_REFRESH";
	
	public static final String BTN_KEYPAD_0 		= "BTN_KEYPAD_0";
	public static final String BTN_KEYPAD_1 		= "BTN_KEYPAD_1";
	public static final String BTN_KEYPAD_2 		= "BTN_KEYPAD_2";
	public static final String BTN_KEYPAD_3 		= "BTN_KEYPAD_3";
	public static final String BTN_KEYPAD_4 		= "BTN_KEYPAD_4";
	public static final String BTN_KEYPAD_5 		= "BTN_KEYPAD_5";
	public static final String BTN_KEYPAD_6 		= "BTN_KEYPAD_6";
	public static final String BTN_KEYPAD_7 		= "BTN_KEYPAD_7";
	public static final String BTN_KEYPAD_8 		= "BTN_KEYPAD_8";
	public static final String BTN_KEYPAD_9 		= "BTN_KEYPAD_9";

	protected static final String ApiScreenName = "- General MainActivity API -";

	/**
	 * Filled by subclasses. getApiList hands out this same map, not a copy.
	 */
	protected final HashMap<String,String> apiList = new HashMap<String,String>();

	/**
	 * Stay null until a subclass sets them. STBScreenInfo unboxes the getters' results, so null
	 * values there throw NullPointerException.
	 */
	protected Integer windowWidth = null;
	protected Integer windowHeight = null;
	
	protected Map<String,String> userAgentList = new HashMap<String,String>();
	protected Map<String,String> screenSize = new HashMap<String,String>();

	/**
	 * onInit runs during construction, before any field initializer of the subclass, so values it
	 * assigns to subclass fields with initializers are overwritten afterwards.
	 */
	public STBApiBase() {
		onInit();
	}

	protected AppConfigManager getAppConfig() {
		return AppConfigManager.getInstance();
	}
	
	protected DBProfile getProfile() {
		return getAppConfig().getProfile();
	}
	
	public abstract void onInit();
	
	public abstract void onDestroy();

	public abstract Integer getWindowWidth();
	public abstract Integer getWindowHeight();
	public abstract void    updateScreenConfig();


	public String getKeyCode(final String code) {
		String realCode = code;
		try {
			// The field is looked up on the runtime class, so a subclass constant with the same
			// name takes precedence. A non-String field fails this cast with ClassCastException,
			// which the catch below does not handle.
			realCode = (String) ReflectionUtils.getStaticField(getClass(), code);
		}catch (IllegalArgumentException e) {
			// no such key constant: keep the code as given
		}
		return realCode;
	}

	public HashMap<String, String> getApiList() {
		return apiList;
	}
	
	public abstract Map<String, String> getStbUserAgentList();

	public abstract String getUserAgentString();

	public String getShortModelName() {
		return ApiModelName;
	}

	public abstract Map<String,String> getDisplayResolutions();
	public abstract Map<String, String> getVideoResolutions();

	public abstract String getName();
	public abstract String getConfig(String config);

}
