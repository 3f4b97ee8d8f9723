/*
 * Holds one row of application settings as a plain entity object: each column is a private boxed
 * field that a getter and setter pair reads or writes directly, with no checks, defaults or
 * conversions. A DaoSession can be attached with setDaoSession, which also picks up that session's
 * settings DAO. The id and both session fields are transient, so Java serialization carries only
 * the setting values, and a deserialized copy has a null id and no session until setId and
 * setDaoSession run again.
 */
package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;

public class DbSettings implements DbTable, Serializable {
    /**
     * Transient, so Java serialization skips it and a deserialized copy comes back with id null;
     * getId, the DbTable accessor, then returns null until setId restores the value.
     */
    private transient Long id;
    /**
     * Every setting is a wrapper type rather than a primitive, so null is a legal value, and every
     * field starts null after the no-arg constructor. Unboxing a null throws NullPointerException:
     * int v = s.getAppVersionCode() or if (s.getRcEnabled()) both fail on an unset value, so
     * callers should check for null first or use Boolean.TRUE.equals(...) for flags.
     */
    private Integer app_version_code;
    /**
     * Independent of app_version_code: setAppVersionCode leaves this field alone, so if the old
     * code is to be kept here the caller has to copy it across before overwriting the current one.
     */
    private Integer app_prev_version_code;
    private String app_mod_version;
    private Boolean firstStart;
    /**
     * Nothing in this class checks the value against any other record; null and any Long are
     * stored as given.
     */
    private Long profile_id;
    private Boolean debug_threads;
    private Boolean debug_stub;
    private Boolean debug_injections;
    private Boolean debug_resources;
    private Boolean can_add_profiles;
    private Integer video_aspect_ratio;
    private Integer video_hardware_acceleration;
    private Integer video_hardware_decoder;
    private String chroma_format;
    private Integer deblocking;
    private Boolean enable_frame_skip;
    private Boolean enable_time_stretching_audio;
    private String subtitles_text_encoding;
    private Boolean enable_verbose_mode;
    private Integer aout;
    private Integer vout;
    /**
     * Stored independently of network_enable_cache and network_cache_size below; setting one of
     * the three never touches the others, so any consistency between them is up to the caller.
     */
    private Integer network_caching_value;
    private String app_language;
    private String videoModule;
    private Boolean hide_navigation_bar;
    private Boolean always_show_overlay_buttons;
    private Integer activity_hardware_acceleration;
    private String screen_orientation;
    private Integer controls_display_timeout;
    private String settings_password;
    private Integer core_init_timeout;
    private Boolean rc_enabled;
    private String rc_device_name;
    private String rc_password;
    private Boolean autostart_on_boot;
    private Boolean upnp_enabled;
    private Boolean pause_media_in_background;
    private Boolean network_enable_cache;
    private Integer network_cache_size;
    private Boolean javascript_show_alert;
    private Integer soft_keyboard_im;
    private Integer keyboard_type;
    private String keyboard_pos;
    private String keyboard_languages;
    private String keyboard_active_language;
    private Boolean keyboard_show_focus;
    private Integer keyboard_size;
    private Boolean ijk_use_mediacodec;
    private Boolean ijk_mediacodec_auto_rotate;
    private Boolean ijk_frame_drop;
    private Boolean ijk_opensles_enabled;
    private String ijk_pixel_format;
    private Integer ijk_max_fps;
    private Integer ijk_safe_mode;
    private Integer ijk_analyze_duration;
    private Integer ijk_probe_size;
    private String ijk_fflags;
    private String ijk_user_agent;
    private Boolean ijk_auto_convert;
    private Boolean ijk_inf_buffer;
    private Integer browser_scaling_method;
    private Boolean recommendations_service_enabled;

    /**
     * Transient, so it is lost on serialization; a deserialized copy has no session until
     * setDaoSession runs again.
     */
    private transient DaoSession daoSession;

    /**
     * Assigned only in setDaoSession, always from the same session argument, so it is null exactly
     * when daoSession is null.
     */
    private transient DBSettingsDao myDao;

    /**
     * Leaves every field null, id included, with no session attached; each getter then returns
     * null until its setter runs, and the flags read as neither true nor false.
     */
    public DbSettings() {
    }

    /**
     * Copies each argument into the field of the same name, in declaration order, and does nothing
     * else: no session is attached and no value is checked. Many neighbouring parameters share a
     * type, for example debug_threads, debug_stub, debug_injections and debug_resources are four
     * Boolean parameters in a row, so swapping two arguments still compiles and silently stores
     * values in the wrong fields. Adding a field means adding a parameter at the matching
     * position, which changes the signature every caller uses.
     */
    public DbSettings(Long id, Integer app_version_code, Integer app_prev_version_code, String app_mod_version, Boolean firstStart, Long profile_id, Boolean debug_threads, Boolean debug_stub, Boolean debug_injections, Boolean debug_resources, Boolean can_add_profiles, Integer video_aspect_ratio, Integer video_hardware_acceleration, Integer video_hardware_decoder, String chroma_format, Integer deblocking, Boolean enable_frame_skip, Boolean enable_time_stretching_audio, String subtitles_text_encoding, Boolean enable_verbose_mode, Integer aout, Integer vout, Integer network_caching_value, String app_language, String videoModule, Boolean hide_navigation_bar, Boolean always_show_overlay_buttons, Integer activity_hardware_acceleration, String screen_orientation, Integer controls_display_timeout, String settings_password, Integer core_init_timeout, Boolean rc_enabled, String rc_device_name, String rc_password, Boolean autostart_on_boot, Boolean upnp_enabled, Boolean pause_media_in_background, Boolean network_enable_cache, Integer network_cache_size, Boolean javascript_show_alert, Integer soft_keyboard_im, Integer keyboard_type, String keyboard_pos, String keyboard_languages, String keyboard_active_language, Boolean keyboard_show_focus, Integer keyboard_size, Boolean ijk_use_mediacodec, Boolean ijk_mediacodec_auto_rotate, Boolean ijk_frame_drop, Boolean ijk_opensles_enabled, String ijk_pixel_format, Integer ijk_max_fps, Integer ijk_safe_mode, Integer ijk_analyze_duration, Integer ijk_probe_size, String ijk_fflags, String ijk_user_agent, Boolean ijk_auto_convert, Boolean ijk_inf_buffer, Integer browser_scaling_method, Boolean recommendations_service_enabled) {
        this.id = id;
        this.app_version_code = app_version_code;
        this.app_prev_version_code = app_prev_version_code;
        this.app_mod_version = app_mod_version;
        this.firstStart = firstStart;
        this.profile_id = profile_id;
        this.debug_threads = debug_threads;
        this.debug_stub = debug_stub;
        this.debug_injections = debug_injections;
        this.debug_resources = debug_resources;
        this.can_add_profiles = can_add_profiles;
        this.video_aspect_ratio = video_aspect_ratio;
        this.video_hardware_acceleration = video_hardware_acceleration;
        this.video_hardware_decoder = video_hardware_decoder;
        this.chroma_format = chroma_format;
        this.deblocking = deblocking;
        this.enable_frame_skip = enable_frame_skip;
        this.enable_time_stretching_audio = enable_time_stretching_audio;
        this.subtitles_text_encoding = subtitles_text_encoding;
        this.enable_verbose_mode = enable_verbose_mode;
        this.aout = aout;
        this.vout = vout;
        this.network_caching_value = network_caching_value;
        this.app_language = app_language;
        this.videoModule = videoModule;
        this.hide_navigation_bar = hide_navigation_bar;
        this.always_show_overlay_buttons = always_show_overlay_buttons;
        this.activity_hardware_acceleration = activity_hardware_acceleration;
        this.screen_orientation = screen_orientation;
        this.controls_display_timeout = controls_display_timeout;
        this.settings_password = settings_password;
        this.core_init_timeout = core_init_timeout;
        this.rc_enabled = rc_enabled;
        this.rc_device_name = rc_device_name;
        this.rc_password = rc_password;
        this.autostart_on_boot = autostart_on_boot;
        this.upnp_enabled = upnp_enabled;
        this.pause_media_in_background = pause_media_in_background;
        this.network_enable_cache = network_enable_cache;
        this.network_cache_size = network_cache_size;
        this.javascript_show_alert = javascript_show_alert;
        this.soft_keyboard_im = soft_keyboard_im;
        this.keyboard_type = keyboard_type;
        this.keyboard_pos = keyboard_pos;
        this.keyboard_languages = keyboard_languages;
        this.keyboard_active_language = keyboard_active_language;
        this.keyboard_show_focus = keyboard_show_focus;
        this.keyboard_size = keyboard_size;
        this.ijk_use_mediacodec = ijk_use_mediacodec;
        this.ijk_mediacodec_auto_rotate = ijk_mediacodec_auto_rotate;
        this.ijk_frame_drop = ijk_frame_drop;
        this.ijk_opensles_enabled = ijk_opensles_enabled;
        this.ijk_pixel_format = ijk_pixel_format;
        this.ijk_max_fps = ijk_max_fps;
        this.ijk_safe_mode = ijk_safe_mode;
        this.ijk_analyze_duration = ijk_analyze_duration;
        this.ijk_probe_size = ijk_probe_size;
        this.ijk_fflags = ijk_fflags;
        this.ijk_user_agent = ijk_user_agent;
        this.ijk_auto_convert = ijk_auto_convert;
        this.ijk_inf_buffer = ijk_inf_buffer;
        this.browser_scaling_method = browser_scaling_method;
        this.recommendations_service_enabled = recommendations_service_enabled;
    }

    /**
     * Attaches this object to a session, or detaches it when given null. A non-null session is
     * stored and its settings DAO cached in myDao; null clears both, so the two fields always
     * refer to the same session or are both null.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSettingsDao() : null;
    }

    /**
     * Returns the transient id, so it is null after the no-arg constructor or after
     * deserialization until setId runs, and callers of the DbTable method can receive null.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns an Integer, not an int. Comparing two version codes with == compares object
     * references, and outside the range -128 to 127 equal values are generally different objects,
     * so 500 == 500 on two Integers can be false; use equals or unbox after a null check.
     */
    public Integer getAppVersionCode() {
        return app_version_code;
    }

    public void setAppVersionCode(Integer app_version_code) {
        this.app_version_code = app_version_code;
    }

    public Integer getAppPrevVersionCode() {
        return app_prev_version_code;
    }

    public void setAppPrevVersionCode(Integer app_prev_version_code) {
        this.app_prev_version_code = app_prev_version_code;
    }

    public String getAppModVersion() {
        return app_mod_version;
    }

    public void setAppModVersion(String app_mod_version) {
        this.app_mod_version = app_mod_version;
    }

    /**
     * Returns null rather than false when never set; Boolean.TRUE.equals(getFirstStart()) reads
     * that case as false without unboxing.
     */
    public Boolean getFirstStart() {
        return firstStart;
    }

    public void setFirstStart(Boolean firstStart) {
        this.firstStart = firstStart;
    }

    /** No column holds this: ads are not shown. */
    public boolean getAdsVisible() {
        return false;
    }

    /**
     * A Long like the id, so the same rule holds: compare with equals, since == on two Long
     * objects compares references, not values.
     */
    public Long getProfileId() {
        return profile_id;
    }

    public void setProfileId(Long profile_id) {
        this.profile_id = profile_id;
    }

    public Boolean getDebugThreads() {
        return debug_threads;
    }

    public void setDebugThreads(Boolean debug_threads) {
        this.debug_threads = debug_threads;
    }

    public Boolean getDebugStub() {
        return debug_stub;
    }

    public void setDebugStub(Boolean debug_stub) {
        this.debug_stub = debug_stub;
    }

    public Boolean getDebugInjections() {
        return debug_injections;
    }

    public void setDebugInjections(Boolean debug_injections) {
        this.debug_injections = debug_injections;
    }

    public Boolean getDebugResources() {
        return debug_resources;
    }

    public void setDebugResources(Boolean debug_resources) {
        this.debug_resources = debug_resources;
    }

    @Deprecated
    public Boolean getCanAddProfiles() {
        return can_add_profiles;
    }

    @Deprecated
    public void setCanAddProfiles(Boolean can_add_profiles) {
        this.can_add_profiles = can_add_profiles;
    }

    /**
     * Not deprecated, unlike the video accessors that follow it.
     */
    public Integer getVideoAspectRatio() {
        return video_aspect_ratio;
    }

    public void setVideoAspectRatio(Integer video_aspect_ratio) {
        this.video_aspect_ratio = video_aspect_ratio;
    }

    @Deprecated
    public Integer getVideoHardwareAcceleration() {
        return video_hardware_acceleration;
    }

    @Deprecated
    public void setVideoHardwareAcceleration(Integer video_hardware_acceleration) {
        this.video_hardware_acceleration = video_hardware_acceleration;
    }

    @Deprecated
    public Integer getVideoHardwareDecoder() {
        return video_hardware_decoder;
    }

    @Deprecated
    public void setVideoHardwareDecoder(Integer video_hardware_decoder) {
        this.video_hardware_decoder = video_hardware_decoder;
    }

    @Deprecated
    public String getChromaFormat() {
        return chroma_format;
    }

    @Deprecated
    public void setChromaFormat(String chroma_format) {
        this.chroma_format = chroma_format;
    }

    @Deprecated
    public Integer getDeblocking() {
        return deblocking;
    }

    @Deprecated
    public void setDeblocking(Integer deblocking) {
        this.deblocking = deblocking;
    }

    @Deprecated
    public Boolean getEnableFrameSkip() {
        return enable_frame_skip;
    }

    @Deprecated
    public void setEnableFrameSkip(Boolean enable_frame_skip) {
        this.enable_frame_skip = enable_frame_skip;
    }

    @Deprecated
    public Boolean getEnableTimeStretchingAudio() {
        return enable_time_stretching_audio;
    }

    @Deprecated
    public void setEnableTimeStretchingAudio(Boolean enable_time_stretching_audio) {
        this.enable_time_stretching_audio = enable_time_stretching_audio;
    }

    @Deprecated
    public String getSubtitlesTextEncoding() {
        return subtitles_text_encoding;
    }

    @Deprecated
    public void setSubtitlesTextEncoding(String subtitles_text_encoding) {
        this.subtitles_text_encoding = subtitles_text_encoding;
    }

    @Deprecated
    public Boolean getEnableVerboseMode() {
        return enable_verbose_mode;
    }

    @Deprecated
    public void setEnableVerboseMode(Boolean enable_verbose_mode) {
        this.enable_verbose_mode = enable_verbose_mode;
    }

    @Deprecated
    public Integer getAout() {
        return aout;
    }

    @Deprecated
    public void setAout(Integer aout) {
        this.aout = aout;
    }

    @Deprecated
    public Integer getVout() {
        return vout;
    }

    @Deprecated
    public void setVout(Integer vout) {
        this.vout = vout;
    }

    @Deprecated
    public Integer getNetworkCachingValue() {
        return network_caching_value;
    }

    @Deprecated
    public void setNetworkCachingValue(Integer network_caching_value) {
        this.network_caching_value = network_caching_value;
    }

    public String getAppLanguage() {
        return app_language;
    }

    public void setAppLanguage(String app_language) {
        this.app_language = app_language;
    }

    public String getVideoModule() {
        return videoModule;
    }

    public void setVideoModule(String videoModule) {
        this.videoModule = videoModule;
    }

    public Boolean getHideNavigationBar() {
        return hide_navigation_bar;
    }

    public void setHideNavigationBar(Boolean hide_navigation_bar) {
        this.hide_navigation_bar = hide_navigation_bar;
    }

    public Boolean getAlwaysShowOverlayButtons() {
        return always_show_overlay_buttons;
    }

    public void setAlwaysShowOverlayButtons(Boolean always_show_overlay_buttons) {
        this.always_show_overlay_buttons = always_show_overlay_buttons;
    }

    @Deprecated
    public Integer getActivityHardwareAcceleration() {
        return activity_hardware_acceleration;
    }

    public void setActivityHardwareAcceleration(Integer activity_hardware_acceleration) {
        this.activity_hardware_acceleration = activity_hardware_acceleration;
    }

    public String getScreenOrientation() {
        return screen_orientation;
    }

    public void setScreenOrientation(String screen_orientation) {
        this.screen_orientation = screen_orientation;
    }

    /**
     * No unit or range is enforced here: zero, negative values and null are stored and returned
     * exactly as given, so any bounds check has to happen where the value is read or set.
     */
    public Integer getControlsDisplayTimeout() {
        return controls_display_timeout;
    }

    public void setControlsDisplayTimeout(Integer controls_display_timeout) {
        this.controls_display_timeout = controls_display_timeout;
    }

    /**
     * Returns the string exactly as set; this class neither compares nor transforms it, and null
     * is a possible result.
     */
    public String getSettingsPassword() {
        return settings_password;
    }

    public void setSettingsPassword(String settings_password) {
        this.settings_password = settings_password;
    }

    @Deprecated
    public Integer getCoreInitTimeout() {
        return core_init_timeout;
    }

    @Deprecated
    public void setCoreInitTimeout(Integer core_init_timeout) {
        this.core_init_timeout = core_init_timeout;
    }

    /**
     * rc_enabled, rc_device_name and rc_password are three independent fields: a null or empty
     * name or password is accepted whatever the flag holds, and turning the flag off does not
     * clear the other two.
     */
    public Boolean getRcEnabled() {
        return rc_enabled;
    }

    public void setRcEnabled(Boolean rc_enabled) {
        this.rc_enabled = rc_enabled;
    }

    public String getRcDeviceName() {
        return rc_device_name;
    }

    public void setRcDeviceName(String rc_device_name) {
        this.rc_device_name = rc_device_name;
    }

    public String getRcPassword() {
        return rc_password;
    }

    public void setRcPassword(String rc_password) {
        this.rc_password = rc_password;
    }

    public Boolean getAutostartOnBoot() {
        return autostart_on_boot;
    }

    public void setAutostartOnBoot(Boolean autostart_on_boot) {
        this.autostart_on_boot = autostart_on_boot;
    }

    public Boolean getUpnpEnabled() {
        return upnp_enabled;
    }

    public void setUpnpEnabled(Boolean upnp_enabled) {
        this.upnp_enabled = upnp_enabled;
    }

    public Boolean getPauseMediaInBackground() {
        return pause_media_in_background;
    }

    public void setPauseMediaInBackground(Boolean pause_media_in_background) {
        this.pause_media_in_background = pause_media_in_background;
    }

    public Boolean getNetworkEnableCache() {
        return network_enable_cache;
    }

    public void setNetworkEnableCache(Boolean network_enable_cache) {
        this.network_enable_cache = network_enable_cache;
    }

    /**
     * Like network_enable_cache, this size is unchecked: zero, negative or null values are stored
     * as given, and setting it does not change the enable flag.
     */
    public Integer getNetworkCacheSize() {
        return network_cache_size;
    }

    public void setNetworkCacheSize(Integer network_cache_size) {
        this.network_cache_size = network_cache_size;
    }

    public Boolean getJavascriptShowAlert() {
        return javascript_show_alert;
    }

    public void setJavascriptShowAlert(Boolean javascript_show_alert) {
        this.javascript_show_alert = javascript_show_alert;
    }

    public Integer getSoftKeyboardIm() {
        return soft_keyboard_im;
    }

    public void setSoftKeyboardIm(Integer soft_keyboard_im) {
        this.soft_keyboard_im = soft_keyboard_im;
    }

    public Integer getKeyboardType() {
        return keyboard_type;
    }

    public void setKeyboardType(Integer keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public String getKeyboardPos() {
        return keyboard_pos;
    }

    public void setKeyboardPos(String keyboard_pos) {
        this.keyboard_pos = keyboard_pos;
    }

    public String getKeyboardLanguages() {
        return keyboard_languages;
    }

    public void setKeyboardLanguages(String keyboard_languages) {
        this.keyboard_languages = keyboard_languages;
    }

    /**
     * Separate from keyboard_languages; nothing here checks that the active language is one of
     * those listed, so the two can disagree until a caller reconciles them.
     */
    public String getKeyboardActiveLanguage() {
        return keyboard_active_language;
    }

    public void setKeyboardActiveLanguage(String keyboard_active_language) {
        this.keyboard_active_language = keyboard_active_language;
    }

    public Boolean getKeyboardShowFocus() {
        return keyboard_show_focus;
    }

    public void setKeyboardShowFocus(Boolean keyboard_show_focus) {
        this.keyboard_show_focus = keyboard_show_focus;
    }

    public Integer getKeyboardSize() {
        return keyboard_size;
    }

    public void setKeyboardSize(Integer keyboard_size) {
        this.keyboard_size = keyboard_size;
    }

    /**
     * The ijk_ settings from here through ijk_inf_buffer are plain stored values like the rest:
     * strings such as ijk_pixel_format, ijk_fflags and ijk_user_agent are kept verbatim, and
     * numbers such as ijk_max_fps or ijk_probe_size carry no range check.
     */
    public Boolean getIjkUseMediacodec() {
        return ijk_use_mediacodec;
    }

    public void setIjkUseMediacodec(Boolean ijk_use_mediacodec) {
        this.ijk_use_mediacodec = ijk_use_mediacodec;
    }

    public Boolean getIjkMediacodecAutoRotate() {
        return ijk_mediacodec_auto_rotate;
    }

    public void setIjkMediacodecAutoRotate(Boolean ijk_mediacodec_auto_rotate) {
        this.ijk_mediacodec_auto_rotate = ijk_mediacodec_auto_rotate;
    }

    public Boolean getIjkFrameDrop() {
        return ijk_frame_drop;
    }

    public void setIjkFrameDrop(Boolean ijk_frame_drop) {
        this.ijk_frame_drop = ijk_frame_drop;
    }

    public Boolean getIjkOpenslesEnabled() {
        return ijk_opensles_enabled;
    }

    public void setIjkOpenslesEnabled(Boolean ijk_opensles_enabled) {
        this.ijk_opensles_enabled = ijk_opensles_enabled;
    }

    public String getIjkPixelFormat() {
        return ijk_pixel_format;
    }

    public void setIjkPixelFormat(String ijk_pixel_format) {
        this.ijk_pixel_format = ijk_pixel_format;
    }

    public Integer getIjkMaxFps() {
        return ijk_max_fps;
    }

    public void setIjkMaxFps(Integer ijk_max_fps) {
        this.ijk_max_fps = ijk_max_fps;
    }

    public Integer getIjkSafeMode() {
        return ijk_safe_mode;
    }

    public void setIjkSafeMode(Integer ijk_safe_mode) {
        this.ijk_safe_mode = ijk_safe_mode;
    }

    public Integer getIjkAnalyzeDuration() {
        return ijk_analyze_duration;
    }

    public void setIjkAnalyzeDuration(Integer ijk_analyze_duration) {
        this.ijk_analyze_duration = ijk_analyze_duration;
    }

    public Integer getIjkProbeSize() {
        return ijk_probe_size;
    }

    public void setIjkProbeSize(Integer ijk_probe_size) {
        this.ijk_probe_size = ijk_probe_size;
    }

    public String getIjkFflags() {
        return ijk_fflags;
    }

    public void setIjkFflags(String ijk_fflags) {
        this.ijk_fflags = ijk_fflags;
    }

    public String getIjkUserAgent() {
        return ijk_user_agent;
    }

    public void setIjkUserAgent(String ijk_user_agent) {
        this.ijk_user_agent = ijk_user_agent;
    }

    public Boolean getIjkAutoConvert() {
        return ijk_auto_convert;
    }

    public void setIjkAutoConvert(Boolean ijk_auto_convert) {
        this.ijk_auto_convert = ijk_auto_convert;
    }

    public Boolean getIjkInfBuffer() {
        return ijk_inf_buffer;
    }

    public void setIjkInfBuffer(Boolean ijk_inf_buffer) {
        this.ijk_inf_buffer = ijk_inf_buffer;
    }

    public Integer getBrowserScalingMethod() {
        return browser_scaling_method;
    }

    public void setBrowserScalingMethod(Integer browser_scaling_method) {
        this.browser_scaling_method = browser_scaling_method;
    }

    /**
     * Last field of the entity and last parameter of the full constructor. Like every flag here it
     * returns null rather than false when unset, so a caller that unboxes it must handle null
     * first.
     */
    public Boolean getRecommendationsServiceEnabled() {
        return recommendations_service_enabled;
    }

    public void setRecommendationsServiceEnabled(Boolean recommendations_service_enabled) {
        this.recommendations_service_enabled = recommendations_service_enabled;
    }
}
