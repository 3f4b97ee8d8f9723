/*
 * Keeps one lazily built instance holding the settings row, the current profile and the update
 * settings, all read from the database on the first getInstance call. Getters hand out those same
 * objects, so callers change fields on them and then persist with the matching save method. The
 * first load creates whatever rows are missing: settings migrated from old preferences, a migrated
 * first profile, and default update settings. The current profile comes from the profile id in the
 * settings, with fallbacks; whenever a fallback picks another profile, the new id is saved back.
 */
package com.telvovia.stbemu.libcommon;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.database.UpdateSettings;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.migration.SettingsMigrator;

import java.util.List;
import java.util.UUID;

/**
 * Hands every caller the same live settings row, current profile and update settings.
 */
public class AppConfigManager {
    private static final Logger log = Logger.forClass(AppConfigManager.class);
    /**
     * Built and loaded by the first getInstance call and kept from then on.
     */
    private static AppConfigManager instance;

    private DbSettings config;
    private DBProfile profile;
    private UpdateSettings updateSettings;

    private AppConfigManager() {
    }

    /**
     * Synchronized, so concurrent first calls build and load only one instance.
     */
    public static synchronized AppConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigManager();
            instance.load();
        }
        return instance;
    }

    public static AppConfigManager getInstance() {
        return getInstance(null);
    }

    public static DbSettings getCurrentConfig() {
        // The first call loads everything from the database.
        return getInstance().getConfig();
    }

    /**
     * Reads the settings row, the update settings and the current profile. A database without a
     * settings row gets one, and a first profile, from an older install's preferences.
     */
    private synchronized void load() {
        DatabaseManager db = DatabaseManager.getInstance();
        config = db.getSettings();
        // No settings row means a fresh database, so settings are built from the older
        // preferences.
        if (config == null) {
            config = SettingsMigrator.migrateSettingsFromXml();
            DatabaseManager.insertRecord(config);
            // A profile is migrated only when no profiles exist, so existing ones are kept.
            if (db.listAll().isEmpty()) {
                DBProfile first = SettingsMigrator.migrateProfileFromXml(STBEmulator.getInstance().getPackageName() + "_preferences");
                DatabaseManager.insertRecord(first);
                // The id is read only after insertRecord has stored the row.
                config.setProfileId(first.getId());
                // This is an update, so it relies on the settings row inserted above.
                saveConfig();
            }
        }
        List<UpdateSettings> rows = db.listAll(UpdateSettings.class);
        // Only the first update-settings row is used; a default row is inserted when there is
        // none.
        if (rows.isEmpty()) {
            updateSettings = createDefaultUpdateSettings();
            DatabaseManager.insertRecord(updateSettings);
        } else {
            updateSettings = rows.get(0);
        }
        // Runs last because it reads the profile id from config.
        loadCurrentProfile();
    }

    public DbSettings getConfig() {
        return config;
    }

    public void saveConfig() {
        // Writes whatever fields callers changed on the shared object.
        DatabaseManager.updateRecord(config);
    }

    public DBProfile getProfile() {
        return profile;
    }

    public void saveProfile() {
        DatabaseManager.updateRecord(profile);
    }

    public UpdateSettings getUpdateSettings() {
        return updateSettings;
    }

    public void saveUpdateSettings() {
        DatabaseManager.updateRecord(updateSettings);
    }

    /**
     * Loads the profile that the settings point at; when it is gone, the first profile by name
     * becomes the current one, or a new profile when there is none.
     */
    public synchronized void loadCurrentProfile() {
        DatabaseManager db = DatabaseManager.getInstance();
        Long id = config.getProfileId();
        // A null id and an id with no matching row both lead to the fallback.
        DBProfile current = id == null ? null : db.findById(id);
        if (current == null) {
            List<DBProfile> profiles = db.listSortedByName();
            if (profiles != null && !profiles.isEmpty()) {
                current = profiles.get(0);
            } else {
                current = createProfile(null);
                // Inserted before its id is read and stored in the settings.
                DatabaseManager.insertRecord(current);
            }
            config.setProfileId(current.getId());
            // Saved only when a fallback picked the profile, so the next start finds it directly.
            saveConfig();
        }
        log.verbose("Current profile " + current.getId());
        // Replaces the object; callers still holding the old profile keep the old one.
        profile = current;
    }

    public void loadProfileById(Long profileId) {
        // The id is saved before loading. If no profile has it, loadCurrentProfile picks another
        // one and overwrites it; for example, id 99 with no row ends up as the first profile by
        // name.
        config.setProfileId(profileId);
        saveConfig();
        loadCurrentProfile();
    }

    /** Deletes the profile; when it was the current one, another one takes its place. */
    public static void deleteProfile(Long profileId) {
        // Deleted first, so the fallback cannot pick the deleted row again.
        DatabaseManager.getInstance().deleteRecord(DBProfile.class, profileId);
        AppConfigManager manager = getInstance();
        // A null id never matches, and deleting a profile other than the current one leaves the
        // current profile as it is.
        if (profileId != null && profileId.equals(manager.config.getProfileId())) {
            // Clearing the id skips the lookup and goes straight to the fallback.
            manager.config.setProfileId(null);
            manager.loadCurrentProfile();
        }
    }

    /** A new profile with a fresh uuid and every field set; it is not inserted. */
    public static DBProfile createProfile(String name) {
        DBProfile p = new DBProfile();
        String uuid = UUID.randomUUID().toString();
        p.setUuid(uuid);
        // Without a name, the first 8 characters of the uuid are used: a uuid starting "3f2a9c1e-"
        // gives "Profile 3f2a9c1e".
        p.setName(name != null ? name : "Profile " + uuid.substring(0, 8));
        p.setProfileLocked(false);
        p.setStbModel("com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase");
        p.setPortalUrl("");
        p.setIsInternalPortal(false);
        p.setInternalPortalUrl("");
        p.setDisplayResolution("1280x720");
        p.setVideoResolution("720p");
        p.setMacAddress("00:1A:79:00:00:00");
        p.setSerialNumber("");
        p.setIpAddress("");
        p.setUserAgent("");
        p.setLanguage("en");
        p.setDeviceId("");
        p.setUseMacBasedDeviceId(false);
        p.setDeviceIdSeed("");
        p.setSendDeviceId(false);
        p.setTimezone("");
        p.setFirmwarePlayerEngineVer("");
        p.setFirmwareJsApiVer("");
        p.setFirmwareStbApiVer("");
        p.setImageVersion("");
        p.setImageDescription("");
        p.setImageDate("");
        p.setHardwareVendor("");
        p.setHardwareVersion("");
        p.setUdpxyEnabled(false);
        p.setUdpxyUrl("");
        p.setOverwriteStreamProtocol("0");
        p.setUseHttpProxy(false);
        p.setProxyHost("");
        p.setProxyPort(0);
        p.setWebProxyEnabled(false);
        p.setWebProxyConnName("");
        p.setUseOldEmulationMethod(false);
        p.setLimitMaxConnections(false);
        p.setGenericConnectionsLimit(0);
        p.setAjaxConnectionsLimit(0);
        p.setUseAlternativeWebViewScaleMethod(false);
        p.setAllowEmulatorUaDetection(false);
        p.setFixIndexPage(false);
        p.setFixPageEncoding(false);
        p.setFixBackgroundColor(false);
        p.setFixLocalFileScheme(false);
        p.setFixAjax(false);
        p.setUseCustomUserAgent(false);
        p.setCustomUserAgent("");
        p.setExternalPlayerSendKeyEvent(false);
        p.setExternalPlayerSendBackKeyEvent(false);
        p.setExternalPlayerSendExitKeyEvent(false);
        p.setExternalPlayerSendOkKeyEvent(false);
        p.setStalkerShowAfterLoading("");
        p.setStalkerPlayInPreviewByOk(false);
        p.setNtpServer("");
        p.setLangSubtitles(0);
        p.setSubtitlesOn(false);
        p.setLangAudiotracks(0);
        p.setPlaylistCharset("");
        p.setFrontPanel(false);
        p.setTimeshiftEnabled(false);
        p.setTimeshiftPath("");
        p.setWeatherPlace("");
        p.setStbInternalConfig("{}");
        p.setVideoResumeTime(0L);
        p.setMacSeedNetInterface("");
        p.setTasksData("");
        return p;
    }

    /**
     * New settings with every field set; it is not inserted. The keyboard, ijkplayer, network cache,
     * scaling and recommendation values are the column defaults of the schema upgrades.
     */
    public static DbSettings createDefaultConfig(Context context) {
        DbSettings s = new DbSettings();
        int versionCode = 0;
        try {
            if (context != null) {
                // versionCode stays 0 when context is null or the package is not found.
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        s.setAppVersionCode(versionCode);
        // Both codes start equal, so a new row does not look like an upgrade from an older
        // version.
        s.setAppPrevVersionCode(versionCode);
        s.setAppModVersion("");
        s.setFirstStart(true);
        s.setDebugThreads(false);
        s.setDebugStub(false);
        s.setDebugInjections(false);
        s.setDebugResources(false);
        s.setCanAddProfiles(true);
        s.setVideoAspectRatio(0);
        s.setVideoHardwareAcceleration(0);
        s.setVideoHardwareDecoder(0);
        s.setChromaFormat("");
        s.setDeblocking(-1);
        s.setEnableFrameSkip(false);
        s.setEnableTimeStretchingAudio(false);
        s.setSubtitlesTextEncoding("");
        s.setEnableVerboseMode(false);
        s.setAout(0);
        s.setVout(0);
        s.setNetworkCachingValue(1000);
        s.setAppLanguage("");
        s.setVideoModule("com.telvovia.stbemu.video.MainVideoPlayer");
        s.setHideNavigationBar(false);
        s.setAlwaysShowOverlayButtons(false);
        s.setActivityHardwareAcceleration(0);
        s.setScreenOrientation("sensor_landscape");
        s.setControlsDisplayTimeout(5000);
        s.setSettingsPassword("");
        s.setCoreInitTimeout(5000);
        s.setRcEnabled(false);
        s.setRcDeviceName("STB");
        s.setRcPassword("");
        s.setAutostartOnBoot(false);
        s.setUpnpEnabled(true);
        s.setPauseMediaInBackground(true);
        s.setNetworkEnableCache(true);
        s.setNetworkCacheSize(20480);
        s.setJavascriptShowAlert(false);
        s.setSoftKeyboardIm(0);
        s.setKeyboardType(0);
        s.setKeyboardPos("default");
        s.setKeyboardLanguages("eng:rus:ukr");
        s.setKeyboardActiveLanguage("eng");
        s.setKeyboardShowFocus(true);
        s.setKeyboardSize(0);
        s.setIjkUseMediacodec(true);
        s.setIjkMediacodecAutoRotate(false);
        s.setIjkFrameDrop(true);
        s.setIjkOpenslesEnabled(true);
        s.setIjkPixelFormat("");
        s.setIjkMaxFps(0);
        s.setIjkSafeMode(-1);
        s.setIjkAnalyzeDuration(2000000);
        s.setIjkProbeSize(4096);
        s.setIjkFflags("");
        s.setIjkUserAgent("ijkplayer");
        s.setIjkAutoConvert(true);
        s.setIjkInfBuffer(false);
        s.setBrowserScalingMethod(0);
        s.setRecommendationsServiceEnabled(true);
        return s;
    }

    private static UpdateSettings createDefaultUpdateSettings() {
        return new UpdateSettings(null, true, 0L, 0L, false, false, "1:2:3:4:5:6:7", "03:00");
    }
}
