/*
 * Maps rows of the SQLite table "profiles" to DBProfile objects and back, for the greenDAO base
 * class AbstractDao, which drives inserts, loads, refreshes and updates through these overrides.
 * Properties lists 69 columns with ordinals 0 to 68, createTable declares them in that same order,
 * bindValues writes entity fields to statement parameters 1 to 69, and both readEntity methods
 * read cursor columns offset+0 to offset+68. These orderings must stay in step: a column added or
 * moved in one place but not in the others shifts every later value into the wrong field. Boolean
 * fields are stored as INTEGER 1 or 0, and a null on either side is kept as SQL NULL.
 */
package com.telvovia.stbemu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "profiles".
*/
public class DBProfileDao extends AbstractDao<DBProfile, Long> {

    /**
     * The table name as a constant; createTable and dropTable spell the name out again in their
     * own SQL, so renaming the table means editing this value and both SQL strings together.
     */
    public static final String TABLENAME = "profiles";

    /**
     * Properties of entity DBProfile.<br/>
     * Can be used for WHERE and ORDER BY clauses.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's position, so ordinal 0 here is read at cursor offset+0
         * and bound at statement index 1. This is the only property flagged as primary key, and
         * its column is "_id" rather than an upper-case form of the name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Boolean properties such as this one live in INTEGER columns holding 1 or 0; ordinal 1 is
         * bound at index 2 and read at offset+1.
         */
        public final static Property ProfileLocked = new Property(1, Boolean.class, "profile_locked", false, "PROFILE_LOCKED");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * The property name string here is "stb_model" while the entity accessors used below are
         * getStbModel and setStbModel; clauses built from this constant use the column name
         * STB_MODEL given in the last argument.
         */
        public final static Property Stb_model = new Property(4, String.class, "stb_model", false, "STB_MODEL");
        public final static Property Portal_url = new Property(5, String.class, "portal_url", false, "PORTAL_URL");
        public final static Property IsInternalPortal = new Property(6, Boolean.class, "is_internal_portal", false, "IS_INTERNAL_PORTAL");
        public final static Property InternalPortalUrl = new Property(7, String.class, "internal_portal_url", false, "INTERNAL_PORTAL_URL");
        public final static Property DisplayResolution = new Property(8, String.class, "display_resolution", false, "DISPLAY_RESOLUTION");
        public final static Property VideoResolution = new Property(9, String.class, "video_resolution", false, "VIDEO_RESOLUTION");
        public final static Property MacAddress = new Property(10, String.class, "mac_address", false, "MAC_ADDRESS");
        public final static Property SerialNumber = new Property(11, String.class, "serial_number", false, "SERIAL_NUMBER");
        public final static Property IpAddress = new Property(12, String.class, "ip_address", false, "IP_ADDRESS");
        public final static Property UserAgent = new Property(13, String.class, "user_agent", false, "USER_AGENT");
        public final static Property Language = new Property(14, String.class, "language", false, "LANGUAGE");
        public final static Property DeviceId = new Property(15, String.class, "device_id", false, "DEVICE_ID");
        public final static Property UseMacBasedDeviceId = new Property(16, Boolean.class, "use_mac_based_device_id", false, "USE_MAC_BASED_DEVICE_ID");
        public final static Property DeviceIdSeed = new Property(17, String.class, "device_id_seed", false, "DEVICE_ID_SEED");
        public final static Property SendDeviceId = new Property(18, Boolean.class, "send_device_id", false, "SEND_DEVICE_ID");
        /**
         * The constant is TimeZone, the name string and column are "timezone" and TIMEZONE, and
         * the entity accessors are getTimezone and setTimezone.
         */
        public final static Property TimeZone = new Property(19, String.class, "timezone", false, "TIMEZONE");
        public final static Property FirmwarePlayerEngineVer = new Property(20, String.class, "firmware_player_engine_ver", false, "FIRMWARE_PLAYER_ENGINE_VER");
        public final static Property FirmwareJsApiVer = new Property(21, String.class, "firmware_js_api_ver", false, "FIRMWARE_JS_API_VER");
        public final static Property FirmwareStbApiVer = new Property(22, String.class, "firmware_stb_api_ver", false, "FIRMWARE_STB_API_VER");
        /**
         * The constant name differs from its column: this ordinal, 23, is stored in IMAGE_VERSION
         * and reaches the entity through getImageVersion and setImageVersion.
         */
        public final static Property ImageFirmwareVersion = new Property(23, String.class, "image_version", false, "IMAGE_VERSION");
        public final static Property ImageDescription = new Property(24, String.class, "image_description", false, "IMAGE_DESCRIPTION");
        public final static Property ImageDate = new Property(25, String.class, "image_date", false, "IMAGE_DATE");
        public final static Property HardwareVendor = new Property(26, String.class, "hardware_vendor", false, "HARDWARE_VENDOR");
        public final static Property HardwareVersion = new Property(27, String.class, "hardware_version", false, "HARDWARE_VERSION");
        /**
         * Stored in UDPXY_ENABLED and accessed through getUdpxyEnabled and setUdpxyEnabled, not
         * through accessors carrying the "Is" prefix of the constant.
         */
        public final static Property IsUdpxyEnabled = new Property(28, Boolean.class, "udpxy_enabled", false, "UDPXY_ENABLED");
        public final static Property UdpxyUrl = new Property(29, String.class, "udpxy_url", false, "UDPXY_URL");
        public final static Property OverwriteStreamProtocol = new Property(30, String.class, "overwrite_stream_protocol", false, "OVERWRITE_STREAM_PROTOCOL");
        public final static Property UseHttpProxy = new Property(31, Boolean.class, "use_http_proxy", false, "USE_HTTP_PROXY");
        public final static Property ProxyHost = new Property(32, String.class, "proxy_host", false, "PROXY_HOST");
        /**
         * An Integer kept in an INTEGER column; bindValues widens it to long for binding and both
         * readers narrow it back with getInt. Worked through: ordinal 33 means bind index 34 and
         * cursor column offset+33.
         */
        public final static Property ProxyPort = new Property(33, Integer.class, "proxy_port", false, "PROXY_PORT");
        public final static Property WebProxyEnabled = new Property(34, Boolean.class, "web_proxy_enabled", false, "WEB_PROXY_ENABLED");
        public final static Property WebProxyConnName = new Property(35, String.class, "web_proxy_conn_name", false, "WEB_PROXY_CONN_NAME");
        public final static Property UseOldEmulationMethod = new Property(36, Boolean.class, "use_old_emulation_method", false, "USE_OLD_EMULATION_METHOD");
        public final static Property LimitMaxConnections = new Property(37, Boolean.class, "limit_max_connections", false, "LIMIT_MAX_CONNECTIONS");
        /**
         * Integer properties may be null; a null limit is stored as NULL and read back as null,
         * not as 0.
         */
        public final static Property GenericConnectionsLimit = new Property(38, Integer.class, "generic_connections_limit", false, "GENERIC_CONNECTIONS_LIMIT");
        public final static Property AjaxConnectionsLimit = new Property(39, Integer.class, "ajax_connections_limit", false, "AJAX_CONNECTIONS_LIMIT");
        public final static Property UseAlternativeWebViewScaleMethod = new Property(40, Boolean.class, "use_alternative_web_view_scale_method", false, "USE_ALTERNATIVE_WEB_VIEW_SCALE_METHOD");
        public final static Property AllowEmulatorUaDetection = new Property(41, Boolean.class, "allow_emulator_ua_detection", false, "ALLOW_EMULATOR_UA_DETECTION");
        public final static Property FixIndexPage = new Property(42, Boolean.class, "fix_index_page", false, "FIX_INDEX_PAGE");
        public final static Property FixPageEncoding = new Property(43, Boolean.class, "fix_page_encoding", false, "FIX_PAGE_ENCODING");
        public final static Property FixBackgroundColor = new Property(44, Boolean.class, "fix_background_color", false, "FIX_BACKGROUND_COLOR");
        public final static Property FixLocalFileScheme = new Property(45, Boolean.class, "fix_local_file_scheme", false, "FIX_LOCAL_FILE_SCHEME");
        public final static Property FixAjax = new Property(46, Boolean.class, "fix_ajax", false, "FIX_AJAX");
        public final static Property UseCustomUserAgent = new Property(47, Boolean.class, "use_custom_user_agent", false, "USE_CUSTOM_USER_AGENT");
        public final static Property CustomUserAgent = new Property(48, String.class, "custom_user_agent", false, "CUSTOM_USER_AGENT");
        public final static Property ExternalPlayerSendKeyEvent = new Property(49, Boolean.class, "external_player_send_key_event", false, "EXTERNAL_PLAYER_SEND_KEY_EVENT");
        public final static Property ExternalPlayerSendBackKeyEvent = new Property(50, Boolean.class, "external_player_send_back_key_event", false, "EXTERNAL_PLAYER_SEND_BACK_KEY_EVENT");
        public final static Property ExternalPlayerSendExitKeyEvent = new Property(51, Boolean.class, "external_player_send_exit_key_event", false, "EXTERNAL_PLAYER_SEND_EXIT_KEY_EVENT");
        public final static Property ExternalPlayerSendOkKeyEvent = new Property(52, Boolean.class, "external_player_send_ok_key_event", false, "EXTERNAL_PLAYER_SEND_OK_KEY_EVENT");
        /**
         * Unlike the Boolean property that follows, this one is a String in a TEXT column, so it
         * is bound with bindString and read with getString.
         */
        public final static Property StalkerShowAfterLoading = new Property(53, String.class, "stalker_show_after_loading", false, "STALKER_SHOW_AFTER_LOADING");
        public final static Property StalkerPlayInPreviewByOk = new Property(54, Boolean.class, "stalker_play_in_preview_by_ok", false, "STALKER_PLAY_IN_PREVIEW_BY_OK");
        public final static Property NtpServer = new Property(55, String.class, "ntp_server", false, "NTP_SERVER");
        /**
         * An Integer in an INTEGER column, bound with bindLong and read with getInt like the other
         * Integer properties.
         */
        public final static Property LangSubtitles = new Property(56, Integer.class, "lang_subtitles", false, "LANG_SUBTITLES");
        public final static Property SubtitlesOn = new Property(57, Boolean.class, "subtitles_on", false, "SUBTITLES_ON");
        public final static Property LangAudiotracks = new Property(58, Integer.class, "lang_audiotracks", false, "LANG_AUDIOTRACKS");
        public final static Property PlaylistCharset = new Property(59, String.class, "playlist_charset", false, "PLAYLIST_CHARSET");
        public final static Property FrontPanel = new Property(60, Boolean.class, "front_panel", false, "FRONT_PANEL");
        public final static Property TimeshiftEnabled = new Property(61, Boolean.class, "timeshift_enabled", false, "TIMESHIFT_ENABLED");
        public final static Property TimeshiftPath = new Property(62, String.class, "timeshift_path", false, "TIMESHIFT_PATH");
        public final static Property WeatherPlace = new Property(63, String.class, "weather_place", false, "WEATHER_PLACE");
        public final static Property StbInternalConfig = new Property(64, String.class, "stb_internal_config", false, "STB_INTERNAL_CONFIG");
        /**
         * A Long read back with getLong, so the full 64-bit range written by bindLong survives a
         * round trip.
         */
        public final static Property VideoResumeTime = new Property(65, Long.class, "video_resume_time", false, "VIDEO_RESUME_TIME");
        public final static Property MacSeedNetInterface = new Property(66, String.class, "mac_seed_net_interface", false, "MAC_SEED_NET_INTERFACE");
        public final static Property TasksData = new Property(67, String.class, "tasks_data", false, "TASKS_DATA");
        /**
         * The last ordinal, 68, so its bind index 69 is the highest statement parameter; a new
         * property would take ordinal 69, bind index 70 and a column placed after SCREENSHOT.
         */
        public final static Property Screenshot = new Property(68, String.class, "screenshot", false, "SCREENSHOT");
    }

    /**
     * The session this DAO was built with, kept so attachEntity can hand the same session to each
     * entity it attaches.
     */
    private DaoSession daoSession;


    /**
     * Passes both arguments to AbstractDao and also keeps its own reference to the session for use
     * in attachEntity.
     */
    public DBProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "profiles" (...),
        // so running it against an existing table changes nothing; with false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order, and each trailing comment names the
        // ordinal it must match. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid
        // alias, so inserting a NULL id has SQLite assign the next row number. No other column has
        // a constraint or default, so each of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"profiles\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROFILE_LOCKED\" INTEGER," + // 1: profileLocked
                "\"UUID\" TEXT," + // 2: uuid
                "\"NAME\" TEXT," + // 3: name
                "\"STB_MODEL\" TEXT," + // 4: stb_model
                "\"PORTAL_URL\" TEXT," + // 5: portal_url
                "\"IS_INTERNAL_PORTAL\" INTEGER," + // 6: isInternalPortal
                "\"INTERNAL_PORTAL_URL\" TEXT," + // 7: internalPortalUrl
                "\"DISPLAY_RESOLUTION\" TEXT," + // 8: displayResolution
                "\"VIDEO_RESOLUTION\" TEXT," + // 9: videoResolution
                "\"MAC_ADDRESS\" TEXT," + // 10: macAddress
                "\"SERIAL_NUMBER\" TEXT," + // 11: serialNumber
                "\"IP_ADDRESS\" TEXT," + // 12: ipAddress
                "\"USER_AGENT\" TEXT," + // 13: userAgent
                "\"LANGUAGE\" TEXT," + // 14: language
                "\"DEVICE_ID\" TEXT," + // 15: deviceId
                "\"USE_MAC_BASED_DEVICE_ID\" INTEGER," + // 16: useMacBasedDeviceId
                "\"DEVICE_ID_SEED\" TEXT," + // 17: deviceIdSeed
                "\"SEND_DEVICE_ID\" INTEGER," + // 18: sendDeviceId
                "\"TIMEZONE\" TEXT," + // 19: timeZone
                "\"FIRMWARE_PLAYER_ENGINE_VER\" TEXT," + // 20: firmwarePlayerEngineVer
                "\"FIRMWARE_JS_API_VER\" TEXT," + // 21: firmwareJsApiVer
                "\"FIRMWARE_STB_API_VER\" TEXT," + // 22: firmwareStbApiVer
                "\"IMAGE_VERSION\" TEXT," + // 23: imageFirmwareVersion
                "\"IMAGE_DESCRIPTION\" TEXT," + // 24: imageDescription
                "\"IMAGE_DATE\" TEXT," + // 25: imageDate
                "\"HARDWARE_VENDOR\" TEXT," + // 26: hardwareVendor
                "\"HARDWARE_VERSION\" TEXT," + // 27: hardwareVersion
                "\"UDPXY_ENABLED\" INTEGER," + // 28: isUdpxyEnabled
                "\"UDPXY_URL\" TEXT," + // 29: udpxyUrl
                "\"OVERWRITE_STREAM_PROTOCOL\" TEXT," + // 30: overwriteStreamProtocol
                "\"USE_HTTP_PROXY\" INTEGER," + // 31: useHttpProxy
                "\"PROXY_HOST\" TEXT," + // 32: proxyHost
                "\"PROXY_PORT\" INTEGER," + // 33: proxyPort
                "\"WEB_PROXY_ENABLED\" INTEGER," + // 34: webProxyEnabled
                "\"WEB_PROXY_CONN_NAME\" TEXT," + // 35: webProxyConnName
                "\"USE_OLD_EMULATION_METHOD\" INTEGER," + // 36: useOldEmulationMethod
                "\"LIMIT_MAX_CONNECTIONS\" INTEGER," + // 37: limitMaxConnections
                "\"GENERIC_CONNECTIONS_LIMIT\" INTEGER," + // 38: genericConnectionsLimit
                "\"AJAX_CONNECTIONS_LIMIT\" INTEGER," + // 39: ajaxConnectionsLimit
                "\"USE_ALTERNATIVE_WEB_VIEW_SCALE_METHOD\" INTEGER," + // 40: useAlternativeWebViewScaleMethod
                "\"ALLOW_EMULATOR_UA_DETECTION\" INTEGER," + // 41: allowEmulatorUaDetection
                "\"FIX_INDEX_PAGE\" INTEGER," + // 42: fixIndexPage
                "\"FIX_PAGE_ENCODING\" INTEGER," + // 43: fixPageEncoding
                "\"FIX_BACKGROUND_COLOR\" INTEGER," + // 44: fixBackgroundColor
                "\"FIX_LOCAL_FILE_SCHEME\" INTEGER," + // 45: fixLocalFileScheme
                "\"FIX_AJAX\" INTEGER," + // 46: fixAjax
                "\"USE_CUSTOM_USER_AGENT\" INTEGER," + // 47: useCustomUserAgent
                "\"CUSTOM_USER_AGENT\" TEXT," + // 48: customUserAgent
                "\"EXTERNAL_PLAYER_SEND_KEY_EVENT\" INTEGER," + // 49: externalPlayerSendKeyEvent
                "\"EXTERNAL_PLAYER_SEND_BACK_KEY_EVENT\" INTEGER," + // 50: externalPlayerSendBackKeyEvent
                "\"EXTERNAL_PLAYER_SEND_EXIT_KEY_EVENT\" INTEGER," + // 51: externalPlayerSendExitKeyEvent
                "\"EXTERNAL_PLAYER_SEND_OK_KEY_EVENT\" INTEGER," + // 52: externalPlayerSendOkKeyEvent
                "\"STALKER_SHOW_AFTER_LOADING\" TEXT," + // 53: stalkerShowAfterLoading
                "\"STALKER_PLAY_IN_PREVIEW_BY_OK\" INTEGER," + // 54: stalkerPlayInPreviewByOk
                "\"NTP_SERVER\" TEXT," + // 55: ntpServer
                "\"LANG_SUBTITLES\" INTEGER," + // 56: langSubtitles
                "\"SUBTITLES_ON\" INTEGER," + // 57: subtitlesOn
                "\"LANG_AUDIOTRACKS\" INTEGER," + // 58: langAudiotracks
                "\"PLAYLIST_CHARSET\" TEXT," + // 59: playlistCharset
                "\"FRONT_PANEL\" INTEGER," + // 60: frontPanel
                "\"TIMESHIFT_ENABLED\" INTEGER," + // 61: timeshiftEnabled
                "\"TIMESHIFT_PATH\" TEXT," + // 62: timeshiftPath
                "\"WEATHER_PLACE\" TEXT," + // 63: weatherPlace
                "\"STB_INTERNAL_CONFIG\" TEXT," + // 64: stbInternalConfig
                "\"VIDEO_RESUME_TIME\" INTEGER," + // 65: videoResumeTime
                "\"MAC_SEED_NET_INTERFACE\" TEXT," + // 66: macSeedNetInterface
                "\"TASKS_DATA\" TEXT," + // 67: tasksData
                "\"SCREENSHOT\" TEXT);"); // 68: screenshot
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this reads DROP TABLE IF EXISTS "profiles", which does nothing when
        // the table is absent; with false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"profiles\"";
        // Every stored profile goes with the table; nothing here copies rows before the drop.
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from one entity. Each bind index is the property ordinal
     * plus one, because SQLite statement parameters start at 1 while ordinals start at 0. A field
     * is bound only when it is non-null, and a parameter left unbound is written as SQL NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBProfile entity) {
        // Resets every parameter to NULL before binding; the statement object can be reused for
        // several entities, and without this step a null field would keep whatever value was bound
        // for the previous entity instead of being stored as NULL.
        stmt.clearBindings();
 
        // When the id is null, _id receives NULL and SQLite assigns a fresh rowid on insert, which
        // updateKeyAfterInsert copies back. Example: inserting a profile with a null id into an
        // empty table gives rowid 1, and the entity's id becomes 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Booleans are converted here: true is bound as 1 and false as 0, and the readers below
        // treat any non-zero value as true.
        Boolean profileLocked = entity.getProfileLocked();
        if (profileLocked != null) {
            stmt.bindLong(2, profileLocked ? 1L: 0L);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        // Read through getStbModel and bound at index 5, matching ordinal 4 and column STB_MODEL.
        String stb_model = entity.getStbModel();
        if (stb_model != null) {
            stmt.bindString(5, stb_model);
        }
 
        String portal_url = entity.getPortalUrl();
        if (portal_url != null) {
            stmt.bindString(6, portal_url);
        }
 
        Boolean isInternalPortal = entity.getIsInternalPortal();
        if (isInternalPortal != null) {
            stmt.bindLong(7, isInternalPortal ? 1L: 0L);
        }
 
        String internalPortalUrl = entity.getInternalPortalUrl();
        if (internalPortalUrl != null) {
            stmt.bindString(8, internalPortalUrl);
        }
 
        String displayResolution = entity.getDisplayResolution();
        if (displayResolution != null) {
            stmt.bindString(9, displayResolution);
        }
 
        String videoResolution = entity.getVideoResolution();
        if (videoResolution != null) {
            stmt.bindString(10, videoResolution);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(11, macAddress);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(12, serialNumber);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(13, ipAddress);
        }
 
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(14, userAgent);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(15, language);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(16, deviceId);
        }
 
        Boolean useMacBasedDeviceId = entity.getUseMacBasedDeviceId();
        if (useMacBasedDeviceId != null) {
            stmt.bindLong(17, useMacBasedDeviceId ? 1L: 0L);
        }
 
        String deviceIdSeed = entity.getDeviceIdSeed();
        if (deviceIdSeed != null) {
            stmt.bindString(18, deviceIdSeed);
        }
 
        Boolean sendDeviceId = entity.getSendDeviceId();
        if (sendDeviceId != null) {
            stmt.bindLong(19, sendDeviceId ? 1L: 0L);
        }
 
        // Bound at index 20, which matches ordinal 19 (TimeZone) and column TIMEZONE.
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(20, timezone);
        }
 
        String firmwarePlayerEngineVer = entity.getFirmwarePlayerEngineVer();
        if (firmwarePlayerEngineVer != null) {
            stmt.bindString(21, firmwarePlayerEngineVer);
        }
 
        String firmwareJsApiVer = entity.getFirmwareJsApiVer();
        if (firmwareJsApiVer != null) {
            stmt.bindString(22, firmwareJsApiVer);
        }
 
        String firmwareStbApiVer = entity.getFirmwareStbApiVer();
        if (firmwareStbApiVer != null) {
            stmt.bindString(23, firmwareStbApiVer);
        }
 
        // Bound at index 24, which matches ordinal 23 (ImageFirmwareVersion) and column
        // IMAGE_VERSION.
        String imageVersion = entity.getImageVersion();
        if (imageVersion != null) {
            stmt.bindString(24, imageVersion);
        }
 
        String imageDescription = entity.getImageDescription();
        if (imageDescription != null) {
            stmt.bindString(25, imageDescription);
        }
 
        String imageDate = entity.getImageDate();
        if (imageDate != null) {
            stmt.bindString(26, imageDate);
        }
 
        String hardwareVendor = entity.getHardwareVendor();
        if (hardwareVendor != null) {
            stmt.bindString(27, hardwareVendor);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(28, hardwareVersion);
        }
 
        // Read through getUdpxyEnabled and bound at index 29 for ordinal 28, column UDPXY_ENABLED.
        Boolean isUdpxyEnabled = entity.getUdpxyEnabled();
        if (isUdpxyEnabled != null) {
            stmt.bindLong(29, isUdpxyEnabled ? 1L: 0L);
        }
 
        String udpxyUrl = entity.getUdpxyUrl();
        if (udpxyUrl != null) {
            stmt.bindString(30, udpxyUrl);
        }
 
        String overwriteStreamProtocol = entity.getOverwriteStreamProtocol();
        if (overwriteStreamProtocol != null) {
            stmt.bindString(31, overwriteStreamProtocol);
        }
 
        Boolean useHttpProxy = entity.getUseHttpProxy();
        if (useHttpProxy != null) {
            stmt.bindLong(32, useHttpProxy ? 1L: 0L);
        }
 
        String proxyHost = entity.getProxyHost();
        if (proxyHost != null) {
            stmt.bindString(33, proxyHost);
        }
 
        // Unboxing happens only after the null check, so a null port never reaches bindLong; a
        // port of 8080 is widened to the long 8080 and stored as that integer.
        Integer proxyPort = entity.getProxyPort();
        if (proxyPort != null) {
            stmt.bindLong(34, proxyPort);
        }
 
        Boolean webProxyEnabled = entity.getWebProxyEnabled();
        if (webProxyEnabled != null) {
            stmt.bindLong(35, webProxyEnabled ? 1L: 0L);
        }
 
        String webProxyConnName = entity.getWebProxyConnName();
        if (webProxyConnName != null) {
            stmt.bindString(36, webProxyConnName);
        }
 
        Boolean useOldEmulationMethod = entity.getUseOldEmulationMethod();
        if (useOldEmulationMethod != null) {
            stmt.bindLong(37, useOldEmulationMethod ? 1L: 0L);
        }
 
        Boolean limitMaxConnections = entity.getLimitMaxConnections();
        if (limitMaxConnections != null) {
            stmt.bindLong(38, limitMaxConnections ? 1L: 0L);
        }
 
        // Bound at index 39 for ordinal 38; like every Integer here, a null leaves the column
        // NULL.
        Integer genericConnectionsLimit = entity.getGenericConnectionsLimit();
        if (genericConnectionsLimit != null) {
            stmt.bindLong(39, genericConnectionsLimit);
        }
 
        Integer ajaxConnectionsLimit = entity.getAjaxConnectionsLimit();
        if (ajaxConnectionsLimit != null) {
            stmt.bindLong(40, ajaxConnectionsLimit);
        }
 
        Boolean useAlternativeWebViewScaleMethod = entity.getUseAlternativeWebViewScaleMethod();
        if (useAlternativeWebViewScaleMethod != null) {
            stmt.bindLong(41, useAlternativeWebViewScaleMethod ? 1L: 0L);
        }
 
        Boolean allowEmulatorUaDetection = entity.getAllowEmulatorUaDetection();
        if (allowEmulatorUaDetection != null) {
            stmt.bindLong(42, allowEmulatorUaDetection ? 1L: 0L);
        }
 
        Boolean fixIndexPage = entity.getFixIndexPage();
        if (fixIndexPage != null) {
            stmt.bindLong(43, fixIndexPage ? 1L: 0L);
        }
 
        Boolean fixPageEncoding = entity.getFixPageEncoding();
        if (fixPageEncoding != null) {
            stmt.bindLong(44, fixPageEncoding ? 1L: 0L);
        }
 
        Boolean fixBackgroundColor = entity.getFixBackgroundColor();
        if (fixBackgroundColor != null) {
            stmt.bindLong(45, fixBackgroundColor ? 1L: 0L);
        }
 
        Boolean fixLocalFileScheme = entity.getFixLocalFileScheme();
        if (fixLocalFileScheme != null) {
            stmt.bindLong(46, fixLocalFileScheme ? 1L: 0L);
        }
 
        Boolean fixAjax = entity.getFixAjax();
        if (fixAjax != null) {
            stmt.bindLong(47, fixAjax ? 1L: 0L);
        }
 
        Boolean useCustomUserAgent = entity.getUseCustomUserAgent();
        if (useCustomUserAgent != null) {
            stmt.bindLong(48, useCustomUserAgent ? 1L: 0L);
        }
 
        // Bound independently of the flag at index 48; nothing in this method ties a String value
        // to its related Boolean, so both are stored exactly as the entity holds them.
        String customUserAgent = entity.getCustomUserAgent();
        if (customUserAgent != null) {
            stmt.bindString(49, customUserAgent);
        }
 
        Boolean externalPlayerSendKeyEvent = entity.getExternalPlayerSendKeyEvent();
        if (externalPlayerSendKeyEvent != null) {
            stmt.bindLong(50, externalPlayerSendKeyEvent ? 1L: 0L);
        }
 
        Boolean externalPlayerSendBackKeyEvent = entity.getExternalPlayerSendBackKeyEvent();
        if (externalPlayerSendBackKeyEvent != null) {
            stmt.bindLong(51, externalPlayerSendBackKeyEvent ? 1L: 0L);
        }
 
        Boolean externalPlayerSendExitKeyEvent = entity.getExternalPlayerSendExitKeyEvent();
        if (externalPlayerSendExitKeyEvent != null) {
            stmt.bindLong(52, externalPlayerSendExitKeyEvent ? 1L: 0L);
        }
 
        Boolean externalPlayerSendOkKeyEvent = entity.getExternalPlayerSendOkKeyEvent();
        if (externalPlayerSendOkKeyEvent != null) {
            stmt.bindLong(53, externalPlayerSendOkKeyEvent ? 1L: 0L);
        }
 
        String stalkerShowAfterLoading = entity.getStalkerShowAfterLoading();
        if (stalkerShowAfterLoading != null) {
            stmt.bindString(54, stalkerShowAfterLoading);
        }
 
        Boolean stalkerPlayInPreviewByOk = entity.getStalkerPlayInPreviewByOk();
        if (stalkerPlayInPreviewByOk != null) {
            stmt.bindLong(55, stalkerPlayInPreviewByOk ? 1L: 0L);
        }
 
        String ntpServer = entity.getNtpServer();
        if (ntpServer != null) {
            stmt.bindString(56, ntpServer);
        }
 
        Integer langSubtitles = entity.getLangSubtitles();
        if (langSubtitles != null) {
            stmt.bindLong(57, langSubtitles);
        }
 
        Boolean subtitlesOn = entity.getSubtitlesOn();
        if (subtitlesOn != null) {
            stmt.bindLong(58, subtitlesOn ? 1L: 0L);
        }
 
        Integer langAudiotracks = entity.getLangAudiotracks();
        if (langAudiotracks != null) {
            stmt.bindLong(59, langAudiotracks);
        }
 
        String playlistCharset = entity.getPlaylistCharset();
        if (playlistCharset != null) {
            stmt.bindString(60, playlistCharset);
        }
 
        Boolean frontPanel = entity.getFrontPanel();
        if (frontPanel != null) {
            stmt.bindLong(61, frontPanel ? 1L: 0L);
        }
 
        Boolean timeshiftEnabled = entity.getTimeshiftEnabled();
        if (timeshiftEnabled != null) {
            stmt.bindLong(62, timeshiftEnabled ? 1L: 0L);
        }
 
        String timeshiftPath = entity.getTimeshiftPath();
        if (timeshiftPath != null) {
            stmt.bindString(63, timeshiftPath);
        }
 
        String weatherPlace = entity.getWeatherPlace();
        if (weatherPlace != null) {
            stmt.bindString(64, weatherPlace);
        }
 
        String stbInternalConfig = entity.getStbInternalConfig();
        if (stbInternalConfig != null) {
            stmt.bindString(65, stbInternalConfig);
        }
 
        // A Long is bound directly with bindLong, so no narrowing occurs on the way in.
        Long videoResumeTime = entity.getVideoResumeTime();
        if (videoResumeTime != null) {
            stmt.bindLong(66, videoResumeTime);
        }
 
        String macSeedNetInterface = entity.getMacSeedNetInterface();
        if (macSeedNetInterface != null) {
            stmt.bindString(67, macSeedNetInterface);
        }
 
        String tasksData = entity.getTasksData();
        if (tasksData != null) {
            stmt.bindString(68, tasksData);
        }
 
        // Index 69 is the highest parameter and matches the 69th column declared in createTable.
        String screenshot = entity.getScreenshot();
        if (screenshot != null) {
            stmt.bindString(69, screenshot);
        }
    }

    /**
     * Runs the base class attach step first, then gives the entity the session held by this DAO,
     * so each entity attached through this method carries a reference to that same session.
     */
    @Override
    protected void attachEntity(DBProfile entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /**
     * Reads only the primary-key column at offset: a NULL _id yields null, any other value its
     * long. It takes the same offset as readEntity, so the key comes from the first of this
     * entity's columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new DBProfile from 69 consecutive columns beginning at offset. The offset is
     * nonzero when these columns follow others in the same row; for example, offset 5 reads _id
     * from column 5 and screenshot from column 73. Each NULL column is checked with isNull first
     * and becomes null, so a NULL never turns into 0 or false. Boolean columns use getShort != 0,
     * so stored 1 gives true, 0 gives false and any other non-zero value also gives true.
     */
    @Override
    public DBProfile readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor by position, so their order must match DBProfile's
        // constructor parameters as well as the column order; swapping two String arguments would
        // still compile but would place each value in the other's field.
        DBProfile entity = new DBProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // profileLocked
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stb_model
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // portal_url
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isInternalPortal
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // internalPortalUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // displayResolution
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoResolution
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // macAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // serialNumber
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ipAddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userAgent
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // language
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // deviceId
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // useMacBasedDeviceId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // deviceIdSeed
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // sendDeviceId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // timezone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // firmwarePlayerEngineVer
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // firmwareJsApiVer
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // firmwareStbApiVer
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // imageFirmwareVersion
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // imageDescription
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // imageDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // hardwareVendor
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // hardwareVersion
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // isUdpxyEnabled
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // udpxyUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // overwriteStreamProtocol
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // useHttpProxy
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // proxyHost
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // proxyPort
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // webProxyEnabled
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // webProxyConnName
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // useOldEmulationMethod
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // limitMaxConnections
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // genericConnectionsLimit
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // ajaxConnectionsLimit
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // useAlternativeWebViewScaleMethod
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // allowEmulatorUaDetection
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // fixIndexPage
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // fixPageEncoding
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // fixBackgroundColor
            cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // fixLocalFileScheme
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // fixAjax
            cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // useCustomUserAgent
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // customUserAgent
            cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // externalPlayerSendKeyEvent
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // externalPlayerSendBackKeyEvent
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // externalPlayerSendExitKeyEvent
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // externalPlayerSendOkKeyEvent
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // stalkerShowAfterLoading
            cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0, // stalkerPlayInPreviewByOk
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // ntpServer
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // langSubtitles
            cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0, // subtitlesOn
            cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58), // langAudiotracks
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // playlistCharset
            cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // frontPanel
            cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0, // timeshiftEnabled
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // timeshiftPath
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // weatherPlace
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // stbInternalConfig
            cursor.isNull(offset + 65) ? null : cursor.getLong(offset + 65), // videoResumeTime
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // macSeedNetInterface
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // tasksData
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68) // screenshot
        );
        // Returned without calling attachEntity; this method only maps column values onto a new
        // instance.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current row, in the same column order
     * as the constructor version, so an instance can be refreshed in place. A NULL column sets its
     * field to null, so values no longer stored are cleared rather than left as they were.
     */
    @Override
    public void readEntity(Cursor cursor, DBProfile entity, int offset) {
        // The id is overwritten too, so the instance takes the key of whatever row the cursor is
        // on.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        // Example: a stored PROFILE_LOCKED of 0 sets false, 1 sets true, and NULL sets null.
        entity.setProfileLocked(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0); // profileLocked
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // uuid
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // name
        entity.setStbModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // stb_model
        entity.setPortalUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // portal_url
        entity.setIsInternalPortal(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0); // isInternalPortal
        entity.setInternalPortalUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // internalPortalUrl
        entity.setDisplayResolution(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // displayResolution
        entity.setVideoResolution(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)); // videoResolution
        entity.setMacAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // macAddress
        entity.setSerialNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // serialNumber
        entity.setIpAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)); // ipAddress
        entity.setUserAgent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // userAgent
        entity.setLanguage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); // language
        entity.setDeviceId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)); // deviceId
        entity.setUseMacBasedDeviceId(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0); // useMacBasedDeviceId
        entity.setDeviceIdSeed(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)); // deviceIdSeed
        entity.setSendDeviceId(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0); // sendDeviceId
        entity.setTimezone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19)); // timezone
        entity.setFirmwarePlayerEngineVer(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)); // firmwarePlayerEngineVer
        entity.setFirmwareJsApiVer(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21)); // firmwareJsApiVer
        entity.setFirmwareStbApiVer(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22)); // firmwareStbApiVer
        // setImageVersion receives column IMAGE_VERSION at offset+23, the column behind the
        // ImageFirmwareVersion constant.
        entity.setImageVersion(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23)); // imageFirmwareVersion
        entity.setImageDescription(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24)); // imageDescription
        entity.setImageDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25)); // imageDate
        entity.setHardwareVendor(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26)); // hardwareVendor
        entity.setHardwareVersion(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27)); // hardwareVersion
        // setUdpxyEnabled receives UDPXY_ENABLED at offset+28 through the same non-zero test as
        // the other Booleans.
        entity.setUdpxyEnabled(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0); // isUdpxyEnabled
        entity.setUdpxyUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29)); // udpxyUrl
        entity.setOverwriteStreamProtocol(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30)); // overwriteStreamProtocol
        entity.setUseHttpProxy(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0); // useHttpProxy
        entity.setProxyHost(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32)); // proxyHost
        // getInt narrows the stored integer back to the Integer the entity holds, reversing the
        // widening done in bindValues.
        entity.setProxyPort(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33)); // proxyPort
        entity.setWebProxyEnabled(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0); // webProxyEnabled
        entity.setWebProxyConnName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35)); // webProxyConnName
        entity.setUseOldEmulationMethod(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0); // useOldEmulationMethod
        entity.setLimitMaxConnections(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0); // limitMaxConnections
        entity.setGenericConnectionsLimit(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38)); // genericConnectionsLimit
        entity.setAjaxConnectionsLimit(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39)); // ajaxConnectionsLimit
        entity.setUseAlternativeWebViewScaleMethod(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0); // useAlternativeWebViewScaleMethod
        entity.setAllowEmulatorUaDetection(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0); // allowEmulatorUaDetection
        entity.setFixIndexPage(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0); // fixIndexPage
        entity.setFixPageEncoding(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0); // fixPageEncoding
        entity.setFixBackgroundColor(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0); // fixBackgroundColor
        entity.setFixLocalFileScheme(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0); // fixLocalFileScheme
        entity.setFixAjax(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0); // fixAjax
        entity.setUseCustomUserAgent(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0); // useCustomUserAgent
        entity.setCustomUserAgent(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48)); // customUserAgent
        entity.setExternalPlayerSendKeyEvent(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0); // externalPlayerSendKeyEvent
        entity.setExternalPlayerSendBackKeyEvent(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0); // externalPlayerSendBackKeyEvent
        entity.setExternalPlayerSendExitKeyEvent(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0); // externalPlayerSendExitKeyEvent
        entity.setExternalPlayerSendOkKeyEvent(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0); // externalPlayerSendOkKeyEvent
        entity.setStalkerShowAfterLoading(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53)); // stalkerShowAfterLoading
        entity.setStalkerPlayInPreviewByOk(cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0); // stalkerPlayInPreviewByOk
        entity.setNtpServer(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55)); // ntpServer
        entity.setLangSubtitles(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56)); // langSubtitles
        entity.setSubtitlesOn(cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0); // subtitlesOn
        entity.setLangAudiotracks(cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58)); // langAudiotracks
        entity.setPlaylistCharset(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59)); // playlistCharset
        entity.setFrontPanel(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0); // frontPanel
        entity.setTimeshiftEnabled(cursor.isNull(offset + 61) ? null : cursor.getShort(offset + 61) != 0); // timeshiftEnabled
        entity.setTimeshiftPath(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62)); // timeshiftPath
        entity.setWeatherPlace(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63)); // weatherPlace
        entity.setStbInternalConfig(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64)); // stbInternalConfig
        // getLong keeps the full 64-bit value written by bindLong.
        entity.setVideoResumeTime(cursor.isNull(offset + 65) ? null : cursor.getLong(offset + 65)); // videoResumeTime
        entity.setMacSeedNetInterface(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66)); // macSeedNetInterface
        entity.setTasksData(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67)); // tasksData
        // The last column, offset+68; a column appended after it must also be added to Properties,
        // createTable, bindValues and the constructor-based readEntity, at the matching position.
        entity.setScreenshot(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68)); // screenshot
     }
    
    /**
     * Copies the rowid SQLite assigned on insert into the entity and returns it as the key.
     * Because _id is INTEGER PRIMARY KEY, the rowid is the stored _id, so an entity inserted with
     * a null id ends up holding its real key. If an id was set before insert, the row keeps that
     * id and rowId equals it.
     */
    @Override
    protected Long updateKeyAfterInsert(DBProfile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id is still null, so callers
     * cannot tell those two cases apart from the result alone.
     */
    @Override
    public Long getKey(DBProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true unconditionally, telling AbstractDao that DBProfile instances may be changed by
     * the DAO, which matches the id written in updateKeyAfterInsert and the in-place refresh in
     * readEntity.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
