/*
 * Builds database settings and profile objects from values stored in Android SharedPreferences.
 * migrateSettingsFromXml starts from the default configuration and overwrites each field whose key
 * is present in the app's default preferences. migrateProfileFromXml does the same for a profile:
 * it reads a named preferences file and starts either from an existing stored profile or from a
 * fresh one. In both methods a missing key or an unparsable number keeps the starting value. A
 * NullPointerException stops the copying, but the partly filled object is still returned. Both
 * methods use STBEmulator.getInstance() as the Context, so the application instance must exist
 * before either is called.
 */
package com.telvovia.stbemu.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

public class SettingsMigrator {
	public static final Logger LOG = Logger.forClass(SettingsMigrator.class);

	/**
	 * Returns a DbSettings holding the AppConfigManager defaults, overlaid by any stored global
	 * preferences. The object returned is the one created before the try block, so it is returned
	 * even if copying fails part way.
	 */
	public static DbSettings migrateSettingsFromXml() {
		LOG.verbose("Migrating settings from XML...");
		
		STBEmulator emulator = STBEmulator.getInstance();
		DbSettings dbSettings = AppConfigManager.createDefaultConfig(emulator);
		
		try {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(emulator);
			
			// The previous version code comes from the stored key and falls back to a fixed
			// constant when that key is absent. The current version code and the mod name are
			// always set to fixed values, whatever was stored.
			dbSettings.setAppPrevVersionCode(sharedPref.getInt("app_version_code", 10070000));
			dbSettings.setAppVersionCode(10071422);
			dbSettings.setAppModVersion("samplemod");
			
			dbSettings.setAppLanguage(sharedPref.getString("lang", dbSettings.getAppLanguage()));
			dbSettings.setHideNavigationBar(sharedPref.getBoolean("hide_navigation_bar", dbSettings.getHideNavigationBar()));
			dbSettings.setAlwaysShowOverlayButtons(sharedPref.getBoolean("always_show_overlay_buttons", dbSettings.getAlwaysShowOverlayButtons()));
			dbSettings.setScreenOrientation(sharedPref.getString("screen_orientation", dbSettings.getScreenOrientation()));
			try
			{
				// The timeout is stored as a string and parsed to an integer. The default is
				// turned into a string with toString, so a missing key parses back to the same
				// value. A stored value such as "abc" throws NumberFormatException, which is
				// swallowed, and the default timeout stays.
				dbSettings.setControlsDisplayTimeout(Integer.parseInt(sharedPref.getString(
						"controls_display_timeout",
						dbSettings.getControlsDisplayTimeout().toString())));
			}
			catch(NumberFormatException e) { }
			dbSettings.setSettingsPassword(sharedPref.getString("settings_password", dbSettings.getSettingsPassword()));
			dbSettings.setRcEnabled(sharedPref.getBoolean("rc_enabled", dbSettings.getRcEnabled()));
			dbSettings.setRcDeviceName(sharedPref.getString("rc_device_name", dbSettings.getRcDeviceName()));
			dbSettings.setRcPassword(sharedPref.getString("rc_password", dbSettings.getRcPassword()));
			dbSettings.setAutostartOnBoot(sharedPref.getBoolean("autostart_on_boot", dbSettings.getAutostartOnBoot()));
			dbSettings.setUpnpEnabled(sharedPref.getBoolean("upnp_enabled", dbSettings.getUpnpEnabled()));
			dbSettings.setPauseMediaInBackground(sharedPref.getBoolean("pause_media_in_background", dbSettings.getPauseMediaInBackground()));
			dbSettings.setFirstStart(sharedPref.getBoolean("firstStart", dbSettings.getFirstStart()));
			dbSettings.setVideoModule(sharedPref.getString("videoModule", dbSettings.getVideoModule()));
		} catch (NullPointerException e) {
			// This is reached if something dereferenced along the way is null, for example a null
			// default timeout before toString is called. Fields set before the failure keep their
			// migrated values and later fields keep their defaults. The exception is reported to
			// Crashlytics instead of being thrown.
			Crashlytics.getInstance().core.logException(e);
			e.printStackTrace();
		}
		
		return dbSettings;
	}
	
	/**
	 * Starts from a freshly created default profile, because a null source uuid skips the database
	 * lookup.
	 */
	public static DBProfile migrateProfileFromXml(String prefAlias) {
		return migrateProfileFromXml(prefAlias, null);
	}

	/**
	 * prefAlias names the SharedPreferences file to read. When usePrefValuesFromPrefAlias is
	 * non-empty, it is a profile uuid whose stored profile supplies the starting values. Keys
	 * absent from the file then inherit that profile's settings instead of the defaults.
	 */
	public static DBProfile migrateProfileFromXml(String prefAlias, String usePrefValuesFromPrefAlias) {
		LOG.verbose("migrateProfileFromXml: " + prefAlias);
		
		Context context = STBEmulator.getInstance();
		
		DBProfile defaultParams;
		
		if(usePrefValuesFromPrefAlias != null && !usePrefValuesFromPrefAlias.isEmpty())
		{
			defaultParams = DatabaseManager.getInstance().getProfileByUuid(usePrefValuesFromPrefAlias);
		} else
		{
			defaultParams = null;
		}
		
		// Covers both a null or empty uuid and a uuid with no stored profile, so the code below
		// can rely on a non-null profile.
		if(defaultParams == null) {
			defaultParams = AppConfigManager.createProfile(null);
		}
		
		// Opens the per-profile preferences file in private mode. If the file holds nothing, every
		// lookup returns its default and the result equals the starting profile.
		SharedPreferences sharedPref = context.getSharedPreferences(prefAlias, Context.MODE_PRIVATE);
		
		try {
			try
			{
				// Integer fields are stored as strings and parsed here. A non-numeric stored value
				// leaves the starting value in place.
				defaultParams.setAjaxConnectionsLimit(Integer.parseInt(sharedPref.getString(
						"ajax_connections_limit",
						defaultParams.getAjaxConnectionsLimit().toString())));
			}
			catch(NumberFormatException e) { }
			defaultParams.setAllowEmulatorUaDetection(sharedPref.getBoolean("allow_emulator_ua_detection", defaultParams.getAllowEmulatorUaDetection()));
			defaultParams.setCustomUserAgent(sharedPref.getString("custom_user_agent", defaultParams.getCustomUserAgent()));
			defaultParams.setDeviceId(sharedPref.getString("device_id", defaultParams.getDeviceId()));
			defaultParams.setDeviceIdSeed(sharedPref.getString("device_id_seed", defaultParams.getDeviceIdSeed()));
			defaultParams.setDisplayResolution(sharedPref.getString("display_resolution", defaultParams.getDisplayResolution()));
			defaultParams.setExternalPlayerSendBackKeyEvent(sharedPref.getBoolean("external_player_send_back_key_event", defaultParams.getExternalPlayerSendBackKeyEvent()));
			defaultParams.setExternalPlayerSendExitKeyEvent(sharedPref.getBoolean("external_player_send_exit_key_event", defaultParams.getExternalPlayerSendExitKeyEvent()));
			defaultParams.setExternalPlayerSendKeyEvent(sharedPref.getBoolean("external_player_send_key_event", defaultParams.getExternalPlayerSendKeyEvent()));
			defaultParams.setExternalPlayerSendOkKeyEvent(sharedPref.getBoolean("external_player_send_ok_key_event", defaultParams.getExternalPlayerSendOkKeyEvent()));
			defaultParams.setFirmwareJsApiVer(sharedPref.getString("firmware_js_api_ver", defaultParams.getFirmwareJsApiVer()));
			defaultParams.setFirmwarePlayerEngineVer(sharedPref.getString("firmware_player_engine_ver", defaultParams.getFirmwarePlayerEngineVer()));
			defaultParams.setFirmwareStbApiVer(sharedPref.getString("firmware_stb_api_ver", defaultParams.getFirmwareStbApiVer()));
			// Preference keys do not always match the setter names (this key, ts_on and
			// timezone_conf below). The key strings must stay exactly as written, or previously
			// stored values will not be found.
			defaultParams.setFixAjax(sharedPref.getBoolean("enable_AJAX_jelly_bean_16", defaultParams.getFixAjax()));
			defaultParams.setFixBackgroundColor(sharedPref.getBoolean("fix_background_color", defaultParams.getFixBackgroundColor()));
			defaultParams.setFixIndexPage(sharedPref.getBoolean("fix_index_page", defaultParams.getFixIndexPage()));
			defaultParams.setFixLocalFileScheme(sharedPref.getBoolean("fix_local_file_scheme", defaultParams.getFixLocalFileScheme()));
			defaultParams.setFixPageEncoding(sharedPref.getBoolean("fix_page_encoding", defaultParams.getFixPageEncoding()));
			defaultParams.setFrontPanel(sharedPref.getBoolean("front_panel", defaultParams.getFrontPanel()));
			try
			{
				defaultParams.setGenericConnectionsLimit(Integer.parseInt(sharedPref.getString(
						"generic_connections_limit",
						defaultParams.getGenericConnectionsLimit().toString())));
			}
			catch(NumberFormatException e) { }
			defaultParams.setHardwareVendor(sharedPref.getString("hardware_vendor", defaultParams.getHardwareVendor()));
			defaultParams.setHardwareVersion(sharedPref.getString("hardware_version", defaultParams.getHardwareVersion()));
			defaultParams.setImageDate(sharedPref.getString("image_date", defaultParams.getImageDate()));
			defaultParams.setImageDescription(sharedPref.getString("image_description", defaultParams.getImageDescription()));
			defaultParams.setImageVersion(sharedPref.getString("image_version", defaultParams.getImageVersion()));
			defaultParams.setInternalPortalUrl(sharedPref.getString("internal_portal_url", defaultParams.getInternalPortalUrl()));
			defaultParams.setIpAddress(sharedPref.getString("ip_address", defaultParams.getIpAddress()));
			defaultParams.setIsInternalPortal(sharedPref.getBoolean("is_internal_portal", defaultParams.getIsInternalPortal()));
			// Both language indices share one try block. If lang_audiotracks fails to parse,
			// lang_subtitles is never read and also keeps its starting value.
			try
			{
				defaultParams.setLangAudiotracks(Integer.parseInt(sharedPref.getString(
						"lang_audiotracks",
						defaultParams.getLangAudiotracks().toString())));
				defaultParams.setLangSubtitles(Integer.parseInt(sharedPref.getString(
						"lang_subtitles",
						defaultParams.getLangSubtitles().toString())));
			}
			catch(NumberFormatException e) { }
			defaultParams.setLanguage(sharedPref.getString("language", defaultParams.getLanguage()));
			defaultParams.setLimitMaxConnections(sharedPref.getBoolean("limit_max_connections", defaultParams.getLimitMaxConnections()));
			defaultParams.setMacAddress(sharedPref.getString("mac_address", defaultParams.getMacAddress()));
			defaultParams.setName(sharedPref.getString("name", defaultParams.getName()));
			defaultParams.setNtpServer(sharedPref.getString("ntp_server", defaultParams.getNtpServer()));
			defaultParams.setOverwriteStreamProtocol(sharedPref.getString("overwrite_stream_protocol", defaultParams.getOverwriteStreamProtocol()));
			defaultParams.setPlaylistCharset(sharedPref.getString("playlist_charset", defaultParams.getPlaylistCharset()));
			defaultParams.setPortalUrl(sharedPref.getString("portal_url", defaultParams.getPortalUrl()));
			defaultParams.setProfileLocked(sharedPref.getBoolean("profile_locked", defaultParams.getProfileLocked()));
			defaultParams.setProxyHost(sharedPref.getString("proxy_host", defaultParams.getProxyHost()));
			try
			{
				defaultParams.setProxyPort(Integer.parseInt(sharedPref.getString(
						"proxy_port",
						defaultParams.getProxyPort().toString())));
			}
			catch(NumberFormatException e) { }
			defaultParams.setSendDeviceId(sharedPref.getBoolean("send_device_id", defaultParams.getSendDeviceId()));
			defaultParams.setSerialNumber(sharedPref.getString("serial_number", defaultParams.getSerialNumber()));
			defaultParams.setStalkerPlayInPreviewByOk(sharedPref.getBoolean("stalker_play_in_preview_by_ok", defaultParams.getStalkerPlayInPreviewByOk()));
			defaultParams.setStalkerShowAfterLoading(sharedPref.getString("stalker_show_after_loading", defaultParams.getStalkerShowAfterLoading()));
			defaultParams.setStbModel(sharedPref.getString("stb_model", defaultParams.getStbModel()));
			defaultParams.setSubtitlesOn(sharedPref.getBoolean("subtitles_on", defaultParams.getSubtitlesOn()));
			defaultParams.setTimeshiftEnabled(sharedPref.getBoolean("ts_on", defaultParams.getTimeshiftEnabled()));
			defaultParams.setTimeshiftPath(sharedPref.getString("ts_path", defaultParams.getTimeshiftPath()));
			defaultParams.setTimezone(sharedPref.getString("timezone_conf", defaultParams.getTimezone()));
			defaultParams.setUdpxyEnabled(sharedPref.getBoolean("udpxy_enabled", defaultParams.getUdpxyEnabled()));
			defaultParams.setUdpxyUrl(sharedPref.getString("udpxy_url", defaultParams.getUdpxyUrl()));
			defaultParams.setUseAlternativeWebViewScaleMethod(sharedPref.getBoolean("use_alternative_web_view_scale_method", defaultParams.getUseAlternativeWebViewScaleMethod()));
			defaultParams.setUseCustomUserAgent(sharedPref.getBoolean("use_custom_user_agent", defaultParams.getUseCustomUserAgent()));
			defaultParams.setUseHttpProxy(sharedPref.getBoolean("use_http_proxy", defaultParams.getUseHttpProxy()));
			defaultParams.setUseMacBasedDeviceId(sharedPref.getBoolean("use_mac_based_device_id", defaultParams.getUseMacBasedDeviceId()));
			defaultParams.setUseOldEmulationMethod(sharedPref.getBoolean("use_old_emulation_method", defaultParams.getUseOldEmulationMethod()));
			defaultParams.setUserAgent(sharedPref.getString("user_agent", defaultParams.getUserAgent()));
			// A stored uuid replaces the starting one. When the key is absent, the profile keeps
			// the uuid of the profile it started from, which for a base loaded from the database
			// is that source profile's uuid.
			defaultParams.setUuid(sharedPref.getString("uuid", defaultParams.getUuid()));
			defaultParams.setVideoResolution(sharedPref.getString("video_resolution", defaultParams.getVideoResolution()));
			// Read with getLong, unlike the integer fields above, which are read as strings and
			// parsed.
			defaultParams.setVideoResumeTime(sharedPref.getLong("video_resume_time", defaultParams.getVideoResumeTime()));
			defaultParams.setWeatherPlace(sharedPref.getString("weather_place", defaultParams.getWeatherPlace()));
			defaultParams.setWebProxyConnName(sharedPref.getString("proxy_web_proxy_conn_name", defaultParams.getWebProxyConnName()));
			defaultParams.setWebProxyEnabled(sharedPref.getBoolean("proxy_web_proxy_enabled", defaultParams.getWebProxyEnabled()));
		}	catch (NullPointerException e) {
			// As in the settings migration, a NullPointerException ends copying at that field, and
			// the partly migrated profile is still returned.
			Crashlytics.getInstance().core.logException(e);
			e.printStackTrace();
		}
		
		return defaultParams;
	}
}
