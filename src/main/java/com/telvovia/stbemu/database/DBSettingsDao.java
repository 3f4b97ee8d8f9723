/*
 * Maps the settings entity to and from one SQLite table through greenDAO, which calls these
 * methods from its own insert, load, update and query code. Writes go through bindValues, which
 * turns each entity field into a numbered statement parameter. Reads go through readKey and the
 * two readEntity forms, which turn cursor columns back into fields, and after an insert
 * updateKeyAfterInsert copies the new row id into the entity. createTable and dropTable create and
 * remove the table itself, and they are static, so they can run before any DAO object exists. The
 * Properties constants describe the same columns for building queries, and the session given to
 * the constructor is passed on to each entity through attachEntity.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "settings".
 */
public class DBSettingsDao extends AbstractDao<DbSettings, Long> {

    /**
     * Table name for code that refers to this table. createTable and dropTable below write
     * "settings" directly into their SQL rather than using this constant, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "settings";

    /**
     * Session this DAO belongs to. It is kept so that attachEntity can give it to each entity it
     * attaches. It is set once in the constructor and not reassigned.
     */
    private DaoSession daoSession;

    /**
     * Passes the config and session to AbstractDao, which does the generic insert, load and query
     * work through the callbacks below. The session is also kept here because attachEntity needs
     * it.
     */
    public DBSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the SQL begins CREATE TABLE IF NOT EXISTS "settings", so running
        // it on a database that already has the table does nothing. With false the prefix is
        // empty, and SQLite reports an error if the table already exists. The trailing space in
        // the literal keeps the keywords apart from the quoted table name.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order is a contract: bindValues binds column i as parameter i + 1, readEntity and
        // its in-place form read column i at offset + i, and each Properties entry carries the same
        // i. Adding, removing or reordering a column means changing all four places together. Only
        // _id has a constraint; every other column accepts NULL, which is how a null entity field
        // is stored. Booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_VERSION_CODE\" INTEGER," + // 1: app_version_code
                "\"APP_PREV_VERSION_CODE\" INTEGER," + // 2: app_prev_version_code
                "\"APP_MOD_VERSION\" TEXT," + // 3: app_mod_version
                "\"FIRST_START\" INTEGER," + // 4: firstStart
                "\"PROFILE_ID\" INTEGER," + // 5: profile_id
                "\"DEBUG_THREADS\" INTEGER," + // 6: debug_threads
                "\"DEBUG_STUB\" INTEGER," + // 7: debug_stub
                "\"DEBUG_INJECTIONS\" INTEGER," + // 8: debug_injections
                "\"DEBUG_RESOURCES\" INTEGER," + // 9: debug_resources
                "\"CAN_ADD_PROFILES\" INTEGER," + // 10: can_add_profiles
                "\"VIDEO_ASPECT_RATIO\" INTEGER," + // 11: video_aspect_ratio
                "\"VIDEO_HARDWARE_ACCELERATION\" INTEGER," + // 12: video_hardware_acceleration
                "\"VIDEO_HARDWARE_DECODER\" INTEGER," + // 13: video_hardware_decoder
                "\"CHROMA_FORMAT\" TEXT," + // 14: chroma_format
                "\"DEBLOCKING\" INTEGER," + // 15: deblocking
                "\"ENABLE_FRAME_SKIP\" INTEGER," + // 16: enable_frame_skip
                "\"ENABLE_TIME_STRETCHING_AUDIO\" INTEGER," + // 17: enable_time_stretching_audio
                "\"SUBTITLES_TEXT_ENCODING\" TEXT," + // 18: subtitles_text_encoding
                "\"ENABLE_VERBOSE_MODE\" INTEGER," + // 19: enable_verbose_mode
                "\"AOUT\" INTEGER," + // 20: aout
                "\"VOUT\" INTEGER," + // 21: vout
                "\"NETWORK_CACHING_VALUE\" INTEGER," + // 22: network_caching_value
                "\"APP_LANGUAGE\" TEXT," + // 23: app_language
                "\"VIDEO_MODULE\" TEXT," + // 24: videoModule
                "\"HIDE_NAVIGATION_BAR\" INTEGER," + // 25: hide_navigation_bar
                "\"ALWAYS_SHOW_OVERLAY_BUTTONS\" INTEGER," + // 26: always_show_overlay_buttons
                "\"ACTIVITY_HARDWARE_ACCELERATION\" INTEGER," + // 27: activity_hardware_acceleration
                "\"SCREEN_ORIENTATION\" TEXT," + // 28: screen_orientation
                "\"CONTROLS_DISPLAY_TIMEOUT\" INTEGER," + // 29: controls_display_timeout
                "\"SETTINGS_PASSWORD\" TEXT," + // 30: settings_password
                "\"CORE_INIT_TIMEOUT\" INTEGER," + // 31: core_init_timeout
                "\"RC_ENABLED\" INTEGER," + // 32: rc_enabled
                "\"RC_DEVICE_NAME\" TEXT," + // 33: rc_device_name
                "\"RC_PASSWORD\" TEXT," + // 34: rc_password
                "\"AUTOSTART_ON_BOOT\" INTEGER," + // 35: autostart_on_boot
                "\"UPNP_ENABLED\" INTEGER," + // 36: upnp_enabled
                "\"PAUSE_MEDIA_IN_BACKGROUND\" INTEGER," + // 37: pause_media_in_background
                "\"NETWORK_ENABLE_CACHE\" INTEGER," + // 38: network_enable_cache
                "\"NETWORK_CACHE_SIZE\" INTEGER," + // 39: network_cache_size
                "\"JAVASCRIPT_SHOW_ALERT\" INTEGER," + // 40: javascript_show_alert
                "\"SOFT_KEYBOARD_IM\" INTEGER," + // 41: soft_keyboard_im
                "\"KEYBOARD_TYPE\" INTEGER," + // 42: keyboard_type
                "\"KEYBOARD_POS\" TEXT," + // 43: keyboard_pos
                "\"KEYBOARD_LANGUAGES\" TEXT," + // 44: keyboard_languages
                "\"KEYBOARD_ACTIVE_LANGUAGE\" TEXT," + // 45: keyboard_active_language
                "\"KEYBOARD_SHOW_FOCUS\" INTEGER," + // 46: keyboard_show_focus
                "\"KEYBOARD_SIZE\" INTEGER," + // 47: keyboard_size
                "\"IJK_USE_MEDIACODEC\" INTEGER," + // 48: ijk_use_mediacodec
                "\"IJK_MEDIACODEC_AUTO_ROTATE\" INTEGER," + // 49: ijk_mediacodec_auto_rotate
                "\"IJK_FRAME_DROP\" INTEGER," + // 50: ijk_frame_drop
                "\"IJK_OPENSLES_ENABLED\" INTEGER," + // 51: ijk_opensles_enabled
                "\"IJK_PIXEL_FORMAT\" TEXT," + // 52: ijk_pixel_format
                "\"IJK_MAX_FPS\" INTEGER," + // 53: ijk_max_fps
                "\"IJK_SAFE_MODE\" INTEGER," + // 54: ijk_safe_mode
                "\"IJK_ANALYZE_DURATION\" INTEGER," + // 55: ijk_analyze_duration
                "\"IJK_PROBE_SIZE\" INTEGER," + // 56: ijk_probe_size
                "\"IJK_FFLAGS\" TEXT," + // 57: ijk_fflags
                "\"IJK_USER_AGENT\" TEXT," + // 58: ijk_user_agent
                "\"IJK_AUTO_CONVERT\" INTEGER," + // 59: ijk_auto_convert
                "\"IJK_INF_BUFFER\" INTEGER," + // 60: ijk_inf_buffer
                "\"BROWSER_SCALING_METHOD\" INTEGER," + // 61: browser_scaling_method
                "\"RECOMMENDATIONS_SERVICE_ENABLED\" INTEGER);"); // 62: recommendations_service_enabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists works like ifNotExists in createTable. True gives DROP TABLE IF EXISTS
        // "settings", which does nothing when the table is missing. False gives DROP TABLE
        // "settings", which fails when the table is absent. Dropping the table removes every
        // stored settings row with it, so the data is lost unless the caller copies it first.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        // execSQL runs the statement directly and returns nothing, so an SQLite error shows up as
        // an exception from this call rather than as a return value.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity, one parameter per field, following the CREATE
     * TABLE column order. Each field is read through its getter and bound only when it is
     * non-null. Integer and Long fields go through bindLong and String fields through bindString.
     * No field is checked or converted beyond the Boolean-to-number step, so whatever the entity
     * holds is what gets written.
     */
    protected void bindValues(SQLiteStatement stmt, DbSettings entity) {
        // The statement object can be reused for several entities, and a parameter that is skipped
        // below would otherwise keep the value bound for the previous entity. Clearing first makes
        // every skipped parameter NULL. For example, saving one entity with app_mod_version set
        // and then one with it null would, without this call, write the first value into both
        // rows.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so _id receives NULL. Because _id is INTEGER
        // PRIMARY KEY, SQLite then assigns a new row id on insert, and updateKeyAfterInsert copies
        // it back into the entity. A non-null id is written as the row id exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer fields widen to long for bindLong, and both readEntity forms narrow them back
        // with getInt. A value written here from an Integer therefore always fits on the way back.
        Integer app_version_code = entity.getAppVersionCode();
        if (app_version_code != null) {
            stmt.bindLong(2, app_version_code);
        }

        Integer app_prev_version_code = entity.getAppPrevVersionCode();
        if (app_prev_version_code != null) {
            stmt.bindLong(3, app_prev_version_code);
        }

        // First String field: it is bound as text at parameter 4 for column 3. When the field is
        // null, the parameter stays unbound and the column holds NULL.
        String app_mod_version = entity.getAppModVersion();
        if (app_mod_version != null) {
            stmt.bindString(4, app_mod_version);
        }

        // Boolean example: firstStart true binds 1 at parameter 5, false binds 0, and null binds
        // nothing, so the column is NULL. All three states survive a round trip because readEntity
        // checks isNull before turning the stored number back into a Boolean.
        Boolean firstStart = entity.getFirstStart();
        if (firstStart != null) {
            stmt.bindLong(5, firstStart ? 1L : 0L);
        }

        // profile_id is a Long, not an Integer, so its full 64-bit range is bound here. Both
        // readEntity forms read it back with getLong. Reading it with getInt instead would cut
        // large values.
        Long profile_id = entity.getProfileId();
        if (profile_id != null) {
            stmt.bindLong(6, profile_id);
        }

        Boolean debug_threads = entity.getDebugThreads();
        if (debug_threads != null) {
            stmt.bindLong(7, debug_threads ? 1L : 0L);
        }

        Boolean debug_stub = entity.getDebugStub();
        if (debug_stub != null) {
            stmt.bindLong(8, debug_stub ? 1L : 0L);
        }

        Boolean debug_injections = entity.getDebugInjections();
        if (debug_injections != null) {
            stmt.bindLong(9, debug_injections ? 1L : 0L);
        }

        Boolean debug_resources = entity.getDebugResources();
        if (debug_resources != null) {
            stmt.bindLong(10, debug_resources ? 1L : 0L);
        }

        Boolean can_add_profiles = entity.getCanAddProfiles();
        if (can_add_profiles != null) {
            stmt.bindLong(11, can_add_profiles ? 1L : 0L);
        }

        // The video settings from here to deblocking mix Integer and String types. No range or
        // format check is made in this DAO: any int or text the entity holds is bound unchanged
        // and reads back unchanged.
        Integer video_aspect_ratio = entity.getVideoAspectRatio();
        if (video_aspect_ratio != null) {
            stmt.bindLong(12, video_aspect_ratio);
        }

        Integer video_hardware_acceleration = entity.getVideoHardwareAcceleration();
        if (video_hardware_acceleration != null) {
            stmt.bindLong(13, video_hardware_acceleration);
        }

        Integer video_hardware_decoder = entity.getVideoHardwareDecoder();
        if (video_hardware_decoder != null) {
            stmt.bindLong(14, video_hardware_decoder);
        }

        String chroma_format = entity.getChromaFormat();
        if (chroma_format != null) {
            stmt.bindString(15, chroma_format);
        }

        Integer deblocking = entity.getDeblocking();
        if (deblocking != null) {
            stmt.bindLong(16, deblocking);
        }

        Boolean enable_frame_skip = entity.getEnableFrameSkip();
        if (enable_frame_skip != null) {
            stmt.bindLong(17, enable_frame_skip ? 1L : 0L);
        }

        Boolean enable_time_stretching_audio = entity.getEnableTimeStretchingAudio();
        if (enable_time_stretching_audio != null) {
            stmt.bindLong(18, enable_time_stretching_audio ? 1L : 0L);
        }

        String subtitles_text_encoding = entity.getSubtitlesTextEncoding();
        if (subtitles_text_encoding != null) {
            stmt.bindString(19, subtitles_text_encoding);
        }

        Boolean enable_verbose_mode = entity.getEnableVerboseMode();
        if (enable_verbose_mode != null) {
            stmt.bindLong(20, enable_verbose_mode ? 1L : 0L);
        }

        Integer aout = entity.getAout();
        if (aout != null) {
            stmt.bindLong(21, aout);
        }

        Integer vout = entity.getVout();
        if (vout != null) {
            stmt.bindLong(22, vout);
        }

        Integer network_caching_value = entity.getNetworkCachingValue();
        if (network_caching_value != null) {
            stmt.bindLong(23, network_caching_value);
        }

        String app_language = entity.getAppLanguage();
        if (app_language != null) {
            stmt.bindString(24, app_language);
        }

        // The field name here is camel case, while its neighbours use underscores. The mapping is
        // still the usual one: column VIDEO_MODULE at index 24, parameter 25, and the Property
        // with ordinal 24, which carries the field name "videoModule".
        String videoModule = entity.getVideoModule();
        if (videoModule != null) {
            stmt.bindString(25, videoModule);
        }

        Boolean hide_navigation_bar = entity.getHideNavigationBar();
        if (hide_navigation_bar != null) {
            stmt.bindLong(26, hide_navigation_bar ? 1L : 0L);
        }

        Boolean always_show_overlay_buttons = entity.getAlwaysShowOverlayButtons();
        if (always_show_overlay_buttons != null) {
            stmt.bindLong(27, always_show_overlay_buttons ? 1L : 0L);
        }

        Integer activity_hardware_acceleration = entity.getActivityHardwareAcceleration();
        if (activity_hardware_acceleration != null) {
            stmt.bindLong(28, activity_hardware_acceleration);
        }

        String screen_orientation = entity.getScreenOrientation();
        if (screen_orientation != null) {
            stmt.bindString(29, screen_orientation);
        }

        Integer controls_display_timeout = entity.getControlsDisplayTimeout();
        if (controls_display_timeout != null) {
            stmt.bindLong(30, controls_display_timeout);
        }

        String settings_password = entity.getSettingsPassword();
        if (settings_password != null) {
            stmt.bindString(31, settings_password);
        }

        Integer core_init_timeout = entity.getCoreInitTimeout();
        if (core_init_timeout != null) {
            stmt.bindLong(32, core_init_timeout);
        }

        Boolean rc_enabled = entity.getRcEnabled();
        if (rc_enabled != null) {
            stmt.bindLong(33, rc_enabled ? 1L : 0L);
        }

        String rc_device_name = entity.getRcDeviceName();
        if (rc_device_name != null) {
            stmt.bindString(34, rc_device_name);
        }

        String rc_password = entity.getRcPassword();
        if (rc_password != null) {
            stmt.bindString(35, rc_password);
        }

        Boolean autostart_on_boot = entity.getAutostartOnBoot();
        if (autostart_on_boot != null) {
            stmt.bindLong(36, autostart_on_boot ? 1L : 0L);
        }

        Boolean upnp_enabled = entity.getUpnpEnabled();
        if (upnp_enabled != null) {
            stmt.bindLong(37, upnp_enabled ? 1L : 0L);
        }

        Boolean pause_media_in_background = entity.getPauseMediaInBackground();
        if (pause_media_in_background != null) {
            stmt.bindLong(38, pause_media_in_background ? 1L : 0L);
        }

        Boolean network_enable_cache = entity.getNetworkEnableCache();
        if (network_enable_cache != null) {
            stmt.bindLong(39, network_enable_cache ? 1L : 0L);
        }

        Integer network_cache_size = entity.getNetworkCacheSize();
        if (network_cache_size != null) {
            stmt.bindLong(40, network_cache_size);
        }

        Boolean javascript_show_alert = entity.getJavascriptShowAlert();
        if (javascript_show_alert != null) {
            stmt.bindLong(41, javascript_show_alert ? 1L : 0L);
        }

        Integer soft_keyboard_im = entity.getSoftKeyboardIm();
        if (soft_keyboard_im != null) {
            stmt.bindLong(42, soft_keyboard_im);
        }

        Integer keyboard_type = entity.getKeyboardType();
        if (keyboard_type != null) {
            stmt.bindLong(43, keyboard_type);
        }

        String keyboard_pos = entity.getKeyboardPos();
        if (keyboard_pos != null) {
            stmt.bindString(44, keyboard_pos);
        }

        String keyboard_languages = entity.getKeyboardLanguages();
        if (keyboard_languages != null) {
            stmt.bindString(45, keyboard_languages);
        }

        String keyboard_active_language = entity.getKeyboardActiveLanguage();
        if (keyboard_active_language != null) {
            stmt.bindString(46, keyboard_active_language);
        }

        Boolean keyboard_show_focus = entity.getKeyboardShowFocus();
        if (keyboard_show_focus != null) {
            stmt.bindLong(47, keyboard_show_focus ? 1L : 0L);
        }

        Integer keyboard_size = entity.getKeyboardSize();
        if (keyboard_size != null) {
            stmt.bindLong(48, keyboard_size);
        }

        Boolean ijk_use_mediacodec = entity.getIjkUseMediacodec();
        if (ijk_use_mediacodec != null) {
            stmt.bindLong(49, ijk_use_mediacodec ? 1L : 0L);
        }

        Boolean ijk_mediacodec_auto_rotate = entity.getIjkMediacodecAutoRotate();
        if (ijk_mediacodec_auto_rotate != null) {
            stmt.bindLong(50, ijk_mediacodec_auto_rotate ? 1L : 0L);
        }

        Boolean ijk_frame_drop = entity.getIjkFrameDrop();
        if (ijk_frame_drop != null) {
            stmt.bindLong(51, ijk_frame_drop ? 1L : 0L);
        }

        Boolean ijk_opensles_enabled = entity.getIjkOpenslesEnabled();
        if (ijk_opensles_enabled != null) {
            stmt.bindLong(52, ijk_opensles_enabled ? 1L : 0L);
        }

        String ijk_pixel_format = entity.getIjkPixelFormat();
        if (ijk_pixel_format != null) {
            stmt.bindString(53, ijk_pixel_format);
        }

        Integer ijk_max_fps = entity.getIjkMaxFps();
        if (ijk_max_fps != null) {
            stmt.bindLong(54, ijk_max_fps);
        }

        // ijk_safe_mode is an Integer, while most ijk_ fields around it are Booleans. It is bound
        // and read as a plain number, so any int value round-trips, not only 0 and 1.
        Integer ijk_safe_mode = entity.getIjkSafeMode();
        if (ijk_safe_mode != null) {
            stmt.bindLong(55, ijk_safe_mode);
        }

        Integer ijk_analyze_duration = entity.getIjkAnalyzeDuration();
        if (ijk_analyze_duration != null) {
            stmt.bindLong(56, ijk_analyze_duration);
        }

        Integer ijk_probe_size = entity.getIjkProbeSize();
        if (ijk_probe_size != null) {
            stmt.bindLong(57, ijk_probe_size);
        }

        String ijk_fflags = entity.getIjkFflags();
        if (ijk_fflags != null) {
            stmt.bindString(58, ijk_fflags);
        }

        String ijk_user_agent = entity.getIjkUserAgent();
        if (ijk_user_agent != null) {
            stmt.bindString(59, ijk_user_agent);
        }

        Boolean ijk_auto_convert = entity.getIjkAutoConvert();
        if (ijk_auto_convert != null) {
            stmt.bindLong(60, ijk_auto_convert ? 1L : 0L);
        }

        Boolean ijk_inf_buffer = entity.getIjkInfBuffer();
        if (ijk_inf_buffer != null) {
            stmt.bindLong(61, ijk_inf_buffer ? 1L : 0L);
        }

        Integer browser_scaling_method = entity.getBrowserScalingMethod();
        if (browser_scaling_method != null) {
            stmt.bindLong(62, browser_scaling_method);
        }

        // Last field: parameter 63 for column 62, which matches the 63 columns in CREATE TABLE. A
        // column added after it would need parameter 64 here, cursor index offset + 63 in both
        // readEntity forms, and Property ordinal 63.
        Boolean recommendations_service_enabled = entity.getRecommendationsServiceEnabled();
        if (recommendations_service_enabled != null) {
            stmt.bindLong(63, recommendations_service_enabled ? 1L : 0L);
        }
    }

    /**
     * greenDAO calls this when it attaches an entity to this DAO. The base class does its own
     * attaching first, and then the entity receives this DAO's session so it can reach the session
     * directly.
     */
    protected void attachEntity(DbSettings entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the cursor.
     * offset is where that block starts: 0 for a plain query on this table, and larger when these
     * columns follow other columns in the same row.
     */
    public Long readKey(Cursor cursor, int offset) {
        // isNull must be checked first because getLong returns a primitive long and cannot return
        // null. Without the check, a row with no key could not come back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the 63 columns starting at offset. The values are passed to the
     * DbSettings constructor positionally, so the argument order must match both the constructor's
     * parameter order and the column order. Every column is checked with isNull first, because the
     * typed getters return primitives and could not otherwise give back an unset value as null.
     */
    public DbSettings readEntity(Cursor cursor, int offset) {
        // Booleans are rebuilt with getShort(...) != 0, so any nonzero stored number reads as
        // true: a stored 1 gives true, 0 gives false, and a stored 2 would also give true. Strings
        // come back through getString, Integer columns through getInt, and the two Long columns,
        // id and profile_id, through getLong.
        DbSettings entity = new DbSettings(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // app_version_code
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // app_prev_version_code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_mod_version
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // firstStart
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // profile_id
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // debug_threads
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // debug_stub
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // debug_injections
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // debug_resources
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // can_add_profiles
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // video_aspect_ratio
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // video_hardware_acceleration
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // video_hardware_decoder
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // chroma_format
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // deblocking
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // enable_frame_skip
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // enable_time_stretching_audio
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subtitles_text_encoding
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // enable_verbose_mode
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // aout
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // vout
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // network_caching_value
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // app_language
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // videoModule
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // hide_navigation_bar
                cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // always_show_overlay_buttons
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // activity_hardware_acceleration
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // screen_orientation
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // controls_display_timeout
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // settings_password
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // core_init_timeout
                cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // rc_enabled
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // rc_device_name
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // rc_password
                cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // autostart_on_boot
                cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // upnp_enabled
                cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // pause_media_in_background
                cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // network_enable_cache
                cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // network_cache_size
                cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // javascript_show_alert
                cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // soft_keyboard_im
                cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // keyboard_type
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // keyboard_pos
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // keyboard_languages
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // keyboard_active_language
                cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // keyboard_show_focus
                cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // keyboard_size
                cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // ijk_use_mediacodec
                cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // ijk_mediacodec_auto_rotate
                cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // ijk_frame_drop
                cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // ijk_opensles_enabled
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // ijk_pixel_format
                cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // ijk_max_fps
                cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // ijk_safe_mode
                cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // ijk_analyze_duration
                cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // ijk_probe_size
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // ijk_fflags
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // ijk_user_agent
                cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0, // ijk_auto_convert
                cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // ijk_inf_buffer
                cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61), // browser_scaling_method
                cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0 // recommendations_service_enabled
        );
        // The new entity is returned as it is. This method does not call attachEntity, so the
        // entity has no session until it is attached.
        return entity;
    }

    /**
     * Refreshes an entity the caller already holds instead of creating a new object. Every setter
     * is called, including with null, so a column that is now NULL clears a value the entity held
     * before rather than leaving it stale. The getter used for each index mirrors the constructor
     * form and has to be kept in step with it.
     */
    public void readEntity(Cursor cursor, DbSettings entity, int offset) {
        // The id is overwritten as well, so after this call the entity carries the key of the row
        // it was read from, even if it held a different id before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppVersionCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAppPrevVersionCode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAppModVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same three-state Boolean read as in the constructor form: NULL gives null, 0 gives
        // false, and any other stored number gives true.
        entity.setFirstStart(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        // profile_id is read with getLong here too, matching bindLong on the write side. Using
        // getInt instead would narrow the value.
        entity.setProfileId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDebugThreads(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDebugStub(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDebugInjections(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDebugResources(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCanAddProfiles(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setVideoAspectRatio(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setVideoHardwareAcceleration(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setVideoHardwareDecoder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setChromaFormat(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDeblocking(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEnableFrameSkip(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setEnableTimeStretchingAudio(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setSubtitlesTextEncoding(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEnableVerboseMode(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setAout(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setVout(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setNetworkCachingValue(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setAppLanguage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVideoModule(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setHideNavigationBar(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setAlwaysShowOverlayButtons(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setActivityHardwareAcceleration(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setScreenOrientation(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setControlsDisplayTimeout(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setSettingsPassword(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCoreInitTimeout(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setRcEnabled(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setRcDeviceName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRcPassword(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setAutostartOnBoot(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        entity.setUpnpEnabled(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        entity.setPauseMediaInBackground(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setNetworkEnableCache(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setNetworkCacheSize(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setJavascriptShowAlert(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setSoftKeyboardIm(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setKeyboardType(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setKeyboardPos(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setKeyboardLanguages(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setKeyboardActiveLanguage(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setKeyboardShowFocus(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setKeyboardSize(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setIjkUseMediacodec(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setIjkMediacodecAutoRotate(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        entity.setIjkFrameDrop(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setIjkOpenslesEnabled(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setIjkPixelFormat(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setIjkMaxFps(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setIjkSafeMode(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setIjkAnalyzeDuration(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setIjkProbeSize(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setIjkFflags(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setIjkUserAgent(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setIjkAutoConvert(cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0);
        entity.setIjkInfBuffer(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0);
        entity.setBrowserScalingMethod(cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61));
        // Index offset + 62 is the last column. The cursor must therefore hold all 63 columns from
        // offset onward, in table order, for either readEntity form to put each value into the
        // right field.
        entity.setRecommendationsServiceEnabled(cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0);
    }

    /**
     * Receives the row id SQLite reported for the insert. The id is written into the entity so
     * that later updates and deletes address the same row, and it is also returned as the entity's
     * key. Example: for an entity inserted with a null id into a table whose largest _id is 4,
     * SQLite assigns 5, so getId() returns 5 afterwards.
     */
    protected Long updateKeyAfterInsert(DbSettings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception. An entity with a null id, such as
     * one not yet inserted, also gives null, so a null result on its own does not tell these two
     * cases apart.
     */
    public Long getKey(DbSettings entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells the greenDAO base class that DbSettings entities can be updated. The answer is fixed
     * for the whole type and does not depend on any particular entity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity DbSettings.
     */
    public static class Properties {
        /**
         * Each Property lists, in order: its ordinal, which is the column index used by bindValues
         * and both readEntity forms; its Java type; the entity field name; whether it is the
         * primary key; and the column name from CREATE TABLE. Id is the only entry marked as
         * primary key, matching _id as the only constrained column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Query builders take these constants. For example, Properties.AppVersionCode.eq(5)
         * matches rows whose APP_VERSION_CODE is 5. The column name string is what goes into the
         * SQL, so it must match the name in CREATE TABLE.
         */
        public final static Property AppVersionCode = new Property(1, Integer.class, "app_version_code", false, "APP_VERSION_CODE");
        public final static Property AppPrevVersionCode = new Property(2, Integer.class, "app_prev_version_code", false, "APP_PREV_VERSION_CODE");
        public final static Property AppModVersion = new Property(3, String.class, "app_mod_version", false, "APP_MOD_VERSION");
        /**
         * The field name "firstStart" is camel case, while most others use underscores. The column
         * is FIRST_START either way, and queries use the column name, not the field name.
         */
        public final static Property FirstStart = new Property(4, Boolean.class, "firstStart", false, "FIRST_START");
        /**
         * Declared as Long.class, which matches the bindLong write and the getLong reads for
         * profile_id. The other numeric settings are Integer.class.
         */
        public final static Property ProfileId = new Property(5, Long.class, "profile_id", false, "PROFILE_ID");
        public final static Property DebugThreads = new Property(6, Boolean.class, "debug_threads", false, "DEBUG_THREADS");
        public final static Property DebugStub = new Property(7, Boolean.class, "debug_stub", false, "DEBUG_STUB");
        public final static Property DebugInjections = new Property(8, Boolean.class, "debug_injections", false, "DEBUG_INJECTIONS");
        public final static Property DebugResources = new Property(9, Boolean.class, "debug_resources", false, "DEBUG_RESOURCES");
        public final static Property CanAddProfiles = new Property(10, Boolean.class, "can_add_profiles", false, "CAN_ADD_PROFILES");
        public final static Property VideoAspectRatio = new Property(11, Integer.class, "video_aspect_ratio", false, "VIDEO_ASPECT_RATIO");
        public final static Property VideoHardwareAcceleration = new Property(12, Integer.class, "video_hardware_acceleration", false, "VIDEO_HARDWARE_ACCELERATION");
        public final static Property VideoHardwareDecoder = new Property(13, Integer.class, "video_hardware_decoder", false, "VIDEO_HARDWARE_DECODER");
        public final static Property ChromaFormat = new Property(14, String.class, "chroma_format", false, "CHROMA_FORMAT");
        public final static Property Deblocking = new Property(15, Integer.class, "deblocking", false, "DEBLOCKING");
        public final static Property EnableFrameSkip = new Property(16, Boolean.class, "enable_frame_skip", false, "ENABLE_FRAME_SKIP");
        public final static Property EnableTimeStretchingAudio = new Property(17, Boolean.class, "enable_time_stretching_audio", false, "ENABLE_TIME_STRETCHING_AUDIO");
        public final static Property SubtitlesTextEncoding = new Property(18, String.class, "subtitles_text_encoding", false, "SUBTITLES_TEXT_ENCODING");
        public final static Property EnableVerboseMode = new Property(19, Boolean.class, "enable_verbose_mode", false, "ENABLE_VERBOSE_MODE");
        public final static Property Aout = new Property(20, Integer.class, "aout", false, "AOUT");
        public final static Property Vout = new Property(21, Integer.class, "vout", false, "VOUT");
        public final static Property NetworkCachingValue = new Property(22, Integer.class, "network_caching_value", false, "NETWORK_CACHING_VALUE");
        public final static Property AppLanguage = new Property(23, String.class, "app_language", false, "APP_LANGUAGE");
        public final static Property VideoModule = new Property(24, String.class, "videoModule", false, "VIDEO_MODULE");
        public final static Property HideNavigationBar = new Property(25, Boolean.class, "hide_navigation_bar", false, "HIDE_NAVIGATION_BAR");
        public final static Property AlwaysShowOverlayButtons = new Property(26, Boolean.class, "always_show_overlay_buttons", false, "ALWAYS_SHOW_OVERLAY_BUTTONS");
        public final static Property ActivityHardwareAcceleration = new Property(27, Integer.class, "activity_hardware_acceleration", false, "ACTIVITY_HARDWARE_ACCELERATION");
        public final static Property ScreenOrientation = new Property(28, String.class, "screen_orientation", false, "SCREEN_ORIENTATION");
        public final static Property ControlsDisplayTimeout = new Property(29, Integer.class, "controls_display_timeout", false, "CONTROLS_DISPLAY_TIMEOUT");
        public final static Property SettingsPassword = new Property(30, String.class, "settings_password", false, "SETTINGS_PASSWORD");
        public final static Property CoreInitTimeout = new Property(31, Integer.class, "core_init_timeout", false, "CORE_INIT_TIMEOUT");
        public final static Property RcEnabled = new Property(32, Boolean.class, "rc_enabled", false, "RC_ENABLED");
        public final static Property RcDeviceName = new Property(33, String.class, "rc_device_name", false, "RC_DEVICE_NAME");
        public final static Property RcPassword = new Property(34, String.class, "rc_password", false, "RC_PASSWORD");
        public final static Property AutostartOnBoot = new Property(35, Boolean.class, "autostart_on_boot", false, "AUTOSTART_ON_BOOT");
        public final static Property UpnpEnabled = new Property(36, Boolean.class, "upnp_enabled", false, "UPNP_ENABLED");
        public final static Property PauseMediaInBackground = new Property(37, Boolean.class, "pause_media_in_background", false, "PAUSE_MEDIA_IN_BACKGROUND");
        public final static Property NetworkEnableCache = new Property(38, Boolean.class, "network_enable_cache", false, "NETWORK_ENABLE_CACHE");
        public final static Property NetworkCacheSize = new Property(39, Integer.class, "network_cache_size", false, "NETWORK_CACHE_SIZE");
        public final static Property JavascriptShowAlert = new Property(40, Boolean.class, "javascript_show_alert", false, "JAVASCRIPT_SHOW_ALERT");
        public final static Property SoftKeyboardIm = new Property(41, Integer.class, "soft_keyboard_im", false, "SOFT_KEYBOARD_IM");
        public final static Property KeyboardType = new Property(42, Integer.class, "keyboard_type", false, "KEYBOARD_TYPE");
        public final static Property KeyboardPos = new Property(43, String.class, "keyboard_pos", false, "KEYBOARD_POS");
        public final static Property KeyboardLanguages = new Property(44, String.class, "keyboard_languages", false, "KEYBOARD_LANGUAGES");
        public final static Property KeyboardActiveLanguage = new Property(45, String.class, "keyboard_active_language", false, "KEYBOARD_ACTIVE_LANGUAGE");
        public final static Property KeyboardShowFocus = new Property(46, Boolean.class, "keyboard_show_focus", false, "KEYBOARD_SHOW_FOCUS");
        public final static Property KeyboardSize = new Property(47, Integer.class, "keyboard_size", false, "KEYBOARD_SIZE");
        public final static Property IjkUseMediacodec = new Property(48, Boolean.class, "ijk_use_mediacodec", false, "IJK_USE_MEDIACODEC");
        public final static Property IjkMediacodecAutoRotate = new Property(49, Boolean.class, "ijk_mediacodec_auto_rotate", false, "IJK_MEDIACODEC_AUTO_ROTATE");
        public final static Property IjkFrameDrop = new Property(50, Boolean.class, "ijk_frame_drop", false, "IJK_FRAME_DROP");
        public final static Property IjkOpenslesEnabled = new Property(51, Boolean.class, "ijk_opensles_enabled", false, "IJK_OPENSLES_ENABLED");
        public final static Property IjkPixelFormat = new Property(52, String.class, "ijk_pixel_format", false, "IJK_PIXEL_FORMAT");
        public final static Property IjkMaxFps = new Property(53, Integer.class, "ijk_max_fps", false, "IJK_MAX_FPS");
        /**
         * Integer.class here and in the reads, unlike the Boolean ijk_ entries around it. Queries
         * against this property compare numbers, such as eq(1), rather than true or false.
         */
        public final static Property IjkSafeMode = new Property(54, Integer.class, "ijk_safe_mode", false, "IJK_SAFE_MODE");
        public final static Property IjkAnalyzeDuration = new Property(55, Integer.class, "ijk_analyze_duration", false, "IJK_ANALYZE_DURATION");
        public final static Property IjkProbeSize = new Property(56, Integer.class, "ijk_probe_size", false, "IJK_PROBE_SIZE");
        public final static Property IjkFflags = new Property(57, String.class, "ijk_fflags", false, "IJK_FFLAGS");
        public final static Property IjkUserAgent = new Property(58, String.class, "ijk_user_agent", false, "IJK_USER_AGENT");
        public final static Property IjkAutoConvert = new Property(59, Boolean.class, "ijk_auto_convert", false, "IJK_AUTO_CONVERT");
        public final static Property IjkInfBuffer = new Property(60, Boolean.class, "ijk_inf_buffer", false, "IJK_INF_BUFFER");
        public final static Property BrowserScalingMethod = new Property(61, Integer.class, "browser_scaling_method", false, "BROWSER_SCALING_METHOD");
        /**
         * Ordinal 62 is the last. The ordinals run from 0 to 62 without gaps, one per column,
         * giving 63 entries: the same count as the columns in CREATE TABLE and the parameters
         * bound in bindValues.
         */
        public final static Property RecommendationsServiceEnabled = new Property(62, Boolean.class, "recommendations_service_enabled", false, "RECOMMENDATIONS_SERVICE_ENABLED");
    }

}
