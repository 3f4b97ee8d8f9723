/*
 * Holds one stored emulator profile as a flat record. Each setting is a nullable field with a
 * plain getter and setter, filled either through the all-fields constructor or one by one after
 * the no-argument constructor. Apart from two accessors that return fixed values, setters only
 * assign and getters only return. Nothing is checked, trimmed or defaulted here, and an unset
 * setting reads back as null. attachSession links the record to a DaoSession and the profile DAO
 * that session supplies. Java serialization keeps the settings but drops the id, the session and
 * the DAO, which are transient.
 */
package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;
import java.util.List;

/**
 * Implements DbTable through getId below. Serializable covers every field not marked transient, so
 * a field added to this class joins the serialized form unless it is declared transient like the
 * id and session fields.
 */
public class DBProfile implements DbTable, Serializable {
    /**
     * Assigned only by attachSession, from the session's profile DAO, and cleared there when the
     * session is null. Being transient, a profile read back from a Java stream starts without one.
     */
    private transient DBProfileDao myDao;

    /**
     * Transient, unlike the settings below. A profile copied through Java serialization comes back
     * with a null id, so getId returns null until setId is called on the copy.
     */
    private transient Long id;

    /**
     * Still assigned by the all-fields constructor and kept in the serialized form, even though
     * both of its accessors are marked deprecated.
     */
    private Boolean profile_locked;

    private String uuid;

    private String name;

    private String stb_model;

    private String portal_url;

    private Boolean is_internal_portal;

    /**
     * Stored independently of the switch above. This class never clears or checks the URL when
     * is_internal_portal is false or null, and the same holds for every other switch-and-value
     * pair in the record.
     */
    private String internal_portal_url;

    private String display_resolution;

    private String video_resolution;

    private String mac_address;

    private String serial_number;

    private String ip_address;

    private String user_agent;

    private String language;

    private String device_id;

    private Boolean use_mac_based_device_id;

    private String device_id_seed;

    private Boolean send_device_id;

    private String timezone;

    private String firmware_player_engine_ver;

    private String firmware_js_api_ver;

    private String firmware_stb_api_ver;

    private String image_version;

    private String image_description;

    private String image_date;

    private String hardware_vendor;

    private String hardware_version;

    private Boolean udpxy_enabled;

    private String udpxy_url;

    private String overwrite_stream_protocol;

    private Boolean use_http_proxy;

    /**
     * Kept even when use_http_proxy is false or null. Whether host and port are used is decided
     * outside this class, which only stores them.
     */
    private String proxy_host;

    /**
     * Boxed, so an unset port is null rather than 0. A caller that unboxes getProxyPort into an
     * int gets a NullPointerException in that case.
     */
    private Integer proxy_port;

    private Boolean web_proxy_enabled;

    private String web_proxy_conn_name;

    private Boolean use_old_emulation_method;

    private Boolean limit_max_connections;

    /**
     * Boxed and not range-checked. Null, zero and negative limits are all stored and returned
     * exactly as given, as is ajax_connections_limit below.
     */
    private Integer generic_connections_limit;

    private Integer ajax_connections_limit;

    private Boolean use_alternative_web_view_scale_method;

    private Boolean allow_emulator_ua_detection;

    private Boolean fix_index_page;

    private Boolean fix_page_encoding;

    private Boolean fix_background_color;

    private Boolean fix_local_file_scheme;

    private Boolean fix_ajax;

    private Boolean use_custom_user_agent;

    /**
     * Not cleared when use_custom_user_agent is false or null, so an old custom string survives
     * switching the option off and reappears if it is switched back on.
     */
    private String custom_user_agent;

    private Boolean external_player_send_key_event;

    private Boolean external_player_send_back_key_event;

    private Boolean external_player_send_exit_key_event;

    private Boolean external_player_send_ok_key_event;

    private String stalker_show_after_loading;

    private Boolean stalker_play_in_preview_by_ok;

    private String ntp_server;

    private Integer lang_subtitles;

    private Boolean subtitles_on;

    private Integer lang_audiotracks;

    private String playlist_charset;

    private Boolean front_panel;

    private Boolean timeshift_enabled;

    private String timeshift_path;

    private String weather_place;

    private String stb_internal_config;

    /**
     * Long rather than long, so a profile built with the no-argument constructor holds null here,
     * not 0.
     */
    private Long video_resume_time;

    private String mac_seed_net_interface;

    private String tasks_data;

    private String screenshot;

    private List<DBPortalData> PortalDataList;

    /**
     * Set together with myDao by attachSession. A profile that was never attached, or that was
     * read back from a Java stream, has null here.
     */
    private transient DaoSession daoSession;

    /**
     * Assigns each argument to its field by position. Many neighbouring parameters share the type
     * String or Boolean, so swapping two arguments still compiles and silently stores values under
     * the wrong settings. The session and DAO stay null until attachSession is called.
     */
    public DBProfile(Long id, Boolean profile_locked, String uuid, String name,
            String stb_model, String portal_url, Boolean is_internal_portal,
            String internal_portal_url, String display_resolution,
            String video_resolution, String mac_address, String serial_number,
            String ip_address, String user_agent, String language,
            String device_id, Boolean use_mac_based_device_id, String device_id_seed,
            Boolean send_device_id, String timezone, String firmware_player_engine_ver,
            String firmware_js_api_ver, String firmware_stb_api_ver,
            String image_version, String image_description, String image_date,
            String hardware_vendor, String hardware_version, Boolean udpxy_enabled,
            String udpxy_url, String overwrite_stream_protocol,
            Boolean use_http_proxy, String proxy_host, Integer proxy_port,
            Boolean web_proxy_enabled, String web_proxy_conn_name,
            Boolean use_old_emulation_method, Boolean limit_max_connections,
            Integer generic_connections_limit, Integer ajax_connections_limit,
            Boolean use_alternative_web_view_scale_method,
            Boolean allow_emulator_ua_detection, Boolean fix_index_page,
            Boolean fix_page_encoding, Boolean fix_background_color,
            Boolean fix_local_file_scheme, Boolean fix_ajax,
            Boolean use_custom_user_agent, String custom_user_agent,
            Boolean external_player_send_key_event,
            Boolean external_player_send_back_key_event,
            Boolean external_player_send_exit_key_event,
            Boolean external_player_send_ok_key_event,
            String stalker_show_after_loading,
            Boolean stalker_play_in_preview_by_ok, String ntp_server,
            Integer lang_subtitles, Boolean subtitles_on, Integer lang_audiotracks,
            String playlist_charset, Boolean front_panel, Boolean timeshift_enabled,
            String timeshift_path, String weather_place,
            String stb_internal_config, Long video_resume_time,
            String mac_seed_net_interface, String tasks_data, String screenshot) {
        // The id is stored like any other argument, but because its field is transient it survives
        // only as long as this object stays in memory.
        this.id = id;
        this.profile_locked = profile_locked;
        this.uuid = uuid;
        this.name = name;
        this.stb_model = stb_model;
        this.portal_url = portal_url;
        this.is_internal_portal = is_internal_portal;
        this.internal_portal_url = internal_portal_url;
        this.display_resolution = display_resolution;
        this.video_resolution = video_resolution;
        this.mac_address = mac_address;
        this.serial_number = serial_number;
        this.ip_address = ip_address;
        this.user_agent = user_agent;
        this.language = language;
        this.device_id = device_id;
        this.use_mac_based_device_id = use_mac_based_device_id;
        this.device_id_seed = device_id_seed;
        this.send_device_id = send_device_id;
        this.timezone = timezone;
        this.firmware_player_engine_ver = firmware_player_engine_ver;
        this.firmware_js_api_ver = firmware_js_api_ver;
        this.firmware_stb_api_ver = firmware_stb_api_ver;
        this.image_version = image_version;
        this.image_description = image_description;
        this.image_date = image_date;
        this.hardware_vendor = hardware_vendor;
        this.hardware_version = hardware_version;
        this.udpxy_enabled = udpxy_enabled;
        this.udpxy_url = udpxy_url;
        this.overwrite_stream_protocol = overwrite_stream_protocol;
        this.use_http_proxy = use_http_proxy;
        this.proxy_host = proxy_host;
        this.proxy_port = proxy_port;
        this.web_proxy_enabled = web_proxy_enabled;
        this.web_proxy_conn_name = web_proxy_conn_name;
        this.use_old_emulation_method = use_old_emulation_method;
        this.limit_max_connections = limit_max_connections;
        this.generic_connections_limit = generic_connections_limit;
        this.ajax_connections_limit = ajax_connections_limit;
        this.use_alternative_web_view_scale_method = use_alternative_web_view_scale_method;
        this.allow_emulator_ua_detection = allow_emulator_ua_detection;
        this.fix_index_page = fix_index_page;
        this.fix_page_encoding = fix_page_encoding;
        this.fix_background_color = fix_background_color;
        this.fix_local_file_scheme = fix_local_file_scheme;
        this.fix_ajax = fix_ajax;
        this.use_custom_user_agent = use_custom_user_agent;
        this.custom_user_agent = custom_user_agent;
        this.external_player_send_key_event = external_player_send_key_event;
        this.external_player_send_back_key_event = external_player_send_back_key_event;
        this.external_player_send_exit_key_event = external_player_send_exit_key_event;
        this.external_player_send_ok_key_event = external_player_send_ok_key_event;
        this.stalker_show_after_loading = stalker_show_after_loading;
        this.stalker_play_in_preview_by_ok = stalker_play_in_preview_by_ok;
        this.ntp_server = ntp_server;
        this.lang_subtitles = lang_subtitles;
        this.subtitles_on = subtitles_on;
        this.lang_audiotracks = lang_audiotracks;
        this.playlist_charset = playlist_charset;
        this.front_panel = front_panel;
        this.timeshift_enabled = timeshift_enabled;
        this.timeshift_path = timeshift_path;
        this.weather_place = weather_place;
        this.stb_internal_config = stb_internal_config;
        this.video_resume_time = video_resume_time;
        this.mac_seed_net_interface = mac_seed_net_interface;
        this.tasks_data = tasks_data;
        this.screenshot = screenshot;
    }

    /**
     * Leaves every field null, including all Boolean, Integer and Long settings. Callers must set
     * or null-check these before unboxing them into primitives, or a NullPointerException follows.
     */
    public DBProfile() {
    }

    /** Binds this entity to a session and its DAO; a null session detaches it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The conditional keeps the detach case from calling getProfileDao on null. Within this
        // class the session and DAO fields change only here, and always together.
        myDao = daoSession != null ? daoSession.getProfileDao() : null;
    }

    /**
     * Required by DbTable. Returns null before setId or a non-null constructor argument supplies a
     * value, and again after a round trip through Java serialization.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Marked deprecated, yet it still returns the stored value unchanged. Removing the accessors
     * would not remove the field from the constructor or from the serialized form.
     */
    @Deprecated
    public Boolean getProfileLocked() {
        return this.profile_locked;
    }

    @Deprecated
    public void setProfileLocked(Boolean profile_locked) {
        this.profile_locked = profile_locked;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStbModel() {
        return this.stb_model;
    }

    public void setStbModel(String stb_model) {
        this.stb_model = stb_model;
    }

    public String getPortalUrl() {
        return this.portal_url;
    }

    public void setPortalUrl(String portal_url) {
        this.portal_url = portal_url;
    }

    /**
     * Returns the wrapper, which may be null. A caller testing it directly in a condition throws
     * NullPointerException when the setting was never stored.
     */
    public Boolean getIsInternalPortal() {
        return this.is_internal_portal;
    }

    public void setIsInternalPortal(Boolean is_internal_portal) {
        this.is_internal_portal = is_internal_portal;
    }

    public String getInternalPortalUrl() {
        return this.internal_portal_url;
    }

    public void setInternalPortalUrl(String internal_portal_url) {
        this.internal_portal_url = internal_portal_url;
    }

    public String getDisplayResolution() {
        return this.display_resolution;
    }

    public void setDisplayResolution(String display_resolution) {
        this.display_resolution = display_resolution;
    }

    public String getVideoResolution() {
        return this.video_resolution;
    }

    public void setVideoResolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public String getMacAddress() {
        return this.mac_address;
    }

    /**
     * Stores the string as given. No format check, trimming or case normalisation of the address
     * happens here.
     */
    public void setMacAddress(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getSerialNumber() {
        return this.serial_number;
    }

    public void setSerialNumber(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getIpAddress() {
        return this.ip_address;
    }

    public void setIpAddress(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getUserAgent() {
        return this.user_agent;
    }

    public void setUserAgent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDeviceId() {
        return this.device_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public Boolean getUseMacBasedDeviceId() {
        return this.use_mac_based_device_id;
    }

    /**
     * Only records the flag. Nothing in this class derives device_id from the MAC address or from
     * device_id_seed, so the three values can disagree.
     */
    public void setUseMacBasedDeviceId(Boolean use_mac_based_device_id) {
        this.use_mac_based_device_id = use_mac_based_device_id;
    }

    public String getDeviceIdSeed() {
        return this.device_id_seed;
    }

    public void setDeviceIdSeed(String device_id_seed) {
        this.device_id_seed = device_id_seed;
    }

    public Boolean getSendDeviceId() {
        return this.send_device_id;
    }

    public void setSendDeviceId(Boolean send_device_id) {
        this.send_device_id = send_device_id;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getFirmwarePlayerEngineVer() {
        return this.firmware_player_engine_ver;
    }

    public void setFirmwarePlayerEngineVer(String firmware_player_engine_ver) {
        this.firmware_player_engine_ver = firmware_player_engine_ver;
    }

    public String getFirmwareJsApiVer() {
        return this.firmware_js_api_ver;
    }

    public void setFirmwareJsApiVer(String firmware_js_api_ver) {
        this.firmware_js_api_ver = firmware_js_api_ver;
    }

    public String getFirmwareStbApiVer() {
        return this.firmware_stb_api_ver;
    }

    public void setFirmwareStbApiVer(String firmware_stb_api_ver) {
        this.firmware_stb_api_ver = firmware_stb_api_ver;
    }

    public String getImageVersion() {
        return this.image_version;
    }

    public void setImageVersion(String image_version) {
        this.image_version = image_version;
    }

    public String getImageDescription() {
        return this.image_description;
    }

    public void setImageDescription(String image_description) {
        this.image_description = image_description;
    }

    public String getImageDate() {
        return this.image_date;
    }

    public void setImageDate(String image_date) {
        this.image_date = image_date;
    }

    public String getHardwareVendor() {
        return this.hardware_vendor;
    }

    public void setHardwareVendor(String hardware_vendor) {
        this.hardware_vendor = hardware_vendor;
    }

    public String getHardwareVersion() {
        return this.hardware_version;
    }

    public void setHardwareVersion(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public Boolean getUdpxyEnabled() {
        return this.udpxy_enabled;
    }

    public void setUdpxyEnabled(Boolean udpxy_enabled) {
        this.udpxy_enabled = udpxy_enabled;
    }

    public String getUdpxyUrl() {
        return this.udpxy_url;
    }

    public void setUdpxyUrl(String udpxy_url) {
        this.udpxy_url = udpxy_url;
    }

    public String getOverwriteStreamProtocol() {
        return this.overwrite_stream_protocol;
    }

    public void setOverwriteStreamProtocol(String overwrite_stream_protocol) {
        this.overwrite_stream_protocol = overwrite_stream_protocol;
    }

    public Boolean getUseHttpProxy() {
        return this.use_http_proxy;
    }

    public void setUseHttpProxy(Boolean use_http_proxy) {
        this.use_http_proxy = use_http_proxy;
    }

    public String getProxyHost() {
        return this.proxy_host;
    }

    public void setProxyHost(String proxy_host) {
        this.proxy_host = proxy_host;
    }

    public Integer getProxyPort() {
        return this.proxy_port;
    }

    /**
     * Accepts null and any int, including values outside the valid port range. No check is done
     * here.
     */
    public void setProxyPort(Integer proxy_port) {
        this.proxy_port = proxy_port;
    }

    public Boolean getWebProxyEnabled() {
        return this.web_proxy_enabled;
    }

    public void setWebProxyEnabled(Boolean web_proxy_enabled) {
        this.web_proxy_enabled = web_proxy_enabled;
    }

    public String getWebProxyConnName() {
        return this.web_proxy_conn_name;
    }

    public void setWebProxyConnName(String web_proxy_conn_name) {
        this.web_proxy_conn_name = web_proxy_conn_name;
    }

    /**
     * Deprecated like the profile-lock accessors, but the value is still assigned by the
     * constructor and serialized with the rest of the record.
     */
    @Deprecated
    public Boolean getUseOldEmulationMethod() {
        return this.use_old_emulation_method;
    }

    @Deprecated
    public void setUseOldEmulationMethod(Boolean use_old_emulation_method) {
        this.use_old_emulation_method = use_old_emulation_method;
    }

    public Boolean getLimitMaxConnections() {
        return this.limit_max_connections;
    }

    public void setLimitMaxConnections(Boolean limit_max_connections) {
        this.limit_max_connections = limit_max_connections;
    }

    public Integer getGenericConnectionsLimit() {
        return this.generic_connections_limit;
    }

    public void setGenericConnectionsLimit(Integer generic_connections_limit) {
        this.generic_connections_limit = generic_connections_limit;
    }

    public Integer getAjaxConnectionsLimit() {
        return this.ajax_connections_limit;
    }

    public void setAjaxConnectionsLimit(Integer ajax_connections_limit) {
        this.ajax_connections_limit = ajax_connections_limit;
    }

    public Boolean getUseAlternativeWebViewScaleMethod() {
        return this.use_alternative_web_view_scale_method;
    }

    /**
     * A plain assignment, like every setter in this class. It does not notify the session, and
     * nothing is written to storage here.
     */
    public void setUseAlternativeWebViewScaleMethod(Boolean use_alternative_web_view_scale_method) {
        this.use_alternative_web_view_scale_method = use_alternative_web_view_scale_method;
    }

    public Boolean getAllowEmulatorUaDetection() {
        return this.allow_emulator_ua_detection;
    }

    public void setAllowEmulatorUaDetection(Boolean allow_emulator_ua_detection) {
        this.allow_emulator_ua_detection = allow_emulator_ua_detection;
    }

    public Boolean getFixIndexPage() {
        return this.fix_index_page;
    }

    public void setFixIndexPage(Boolean fix_index_page) {
        this.fix_index_page = fix_index_page;
    }

    public Boolean getFixPageEncoding() {
        return this.fix_page_encoding;
    }

    public void setFixPageEncoding(Boolean fix_page_encoding) {
        this.fix_page_encoding = fix_page_encoding;
    }

    public Boolean getFixBackgroundColor() {
        return this.fix_background_color;
    }

    public void setFixBackgroundColor(Boolean fix_background_color) {
        this.fix_background_color = fix_background_color;
    }

    public Boolean getFixLocalFileScheme() {
        return this.fix_local_file_scheme;
    }

    public void setFixLocalFileScheme(Boolean fix_local_file_scheme) {
        this.fix_local_file_scheme = fix_local_file_scheme;
    }

    public Boolean getFixAjax() {
        return this.fix_ajax;
    }

    public void setFixAjax(Boolean fix_ajax) {
        this.fix_ajax = fix_ajax;
    }

    public Boolean getUseCustomUserAgent() {
        return this.use_custom_user_agent;
    }

    public void setUseCustomUserAgent(Boolean use_custom_user_agent) {
        this.use_custom_user_agent = use_custom_user_agent;
    }

    public String getCustomUserAgent() {
        return this.custom_user_agent;
    }

    public void setCustomUserAgent(String custom_user_agent) {
        this.custom_user_agent = custom_user_agent;
    }

    public Boolean getExternalPlayerSendKeyEvent() {
        return this.external_player_send_key_event;
    }

    public void setExternalPlayerSendKeyEvent(Boolean external_player_send_key_event) {
        this.external_player_send_key_event = external_player_send_key_event;
    }

    public Boolean getExternalPlayerSendBackKeyEvent() {
        return this.external_player_send_back_key_event;
    }

    public void setExternalPlayerSendBackKeyEvent(Boolean external_player_send_back_key_event) {
        this.external_player_send_back_key_event = external_player_send_back_key_event;
    }

    public Boolean getExternalPlayerSendExitKeyEvent() {
        return this.external_player_send_exit_key_event;
    }

    public void setExternalPlayerSendExitKeyEvent(Boolean external_player_send_exit_key_event) {
        this.external_player_send_exit_key_event = external_player_send_exit_key_event;
    }

    public Boolean getExternalPlayerSendOkKeyEvent() {
        return this.external_player_send_ok_key_event;
    }

    public void setExternalPlayerSendOkKeyEvent(Boolean external_player_send_ok_key_event) {
        this.external_player_send_ok_key_event = external_player_send_ok_key_event;
    }

    public String getStalkerShowAfterLoading() {
        return this.stalker_show_after_loading;
    }

    public void setStalkerShowAfterLoading(String stalker_show_after_loading) {
        this.stalker_show_after_loading = stalker_show_after_loading;
    }

    public Boolean getStalkerPlayInPreviewByOk() {
        return this.stalker_play_in_preview_by_ok;
    }

    public void setStalkerPlayInPreviewByOk(Boolean stalker_play_in_preview_by_ok) {
        this.stalker_play_in_preview_by_ok = stalker_play_in_preview_by_ok;
    }

    public String getNtpServer() {
        return this.ntp_server;
    }

    public void setNtpServer(String ntp_server) {
        this.ntp_server = ntp_server;
    }

    public Integer getLangSubtitles() {
        return this.lang_subtitles;
    }

    public void setLangSubtitles(Integer lang_subtitles) {
        this.lang_subtitles = lang_subtitles;
    }

    public Boolean getSubtitlesOn() {
        return this.subtitles_on;
    }

    public void setSubtitlesOn(Boolean subtitles_on) {
        this.subtitles_on = subtitles_on;
    }

    public Integer getLangAudiotracks() {
        return this.lang_audiotracks;
    }

    public void setLangAudiotracks(Integer lang_audiotracks) {
        this.lang_audiotracks = lang_audiotracks;
    }

    public String getPlaylistCharset() {
        return this.playlist_charset;
    }

    public void setPlaylistCharset(String playlist_charset) {
        this.playlist_charset = playlist_charset;
    }

    public Boolean getFrontPanel() {
        return this.front_panel;
    }

    public void setFrontPanel(Boolean front_panel) {
        this.front_panel = front_panel;
    }

    public Boolean getTimeshiftEnabled() {
        return this.timeshift_enabled;
    }

    public void setTimeshiftEnabled(Boolean timeshift_enabled) {
        this.timeshift_enabled = timeshift_enabled;
    }

    public String getTimeshiftPath() {
        return this.timeshift_path;
    }

    public void setTimeshiftPath(String timeshift_path) {
        this.timeshift_path = timeshift_path;
    }

    public String getWeatherPlace() {
        return this.weather_place;
    }

    public void setWeatherPlace(String weather_place) {
        this.weather_place = weather_place;
    }

    /**
     * Returns the raw stored string. Nothing in this class parses it, and the two constant
     * accessors that follow do not read it.
     */
    public String getStbInternalConfig() {
        return this.stb_internal_config;
    }

    /** No column holds an XHR blacklist switch: the blacklist is always off. */
    public boolean isBlacklistEnabled() {
        return false;
    }

    /** No column holds an XHR timeout: the default of one second. */
    public int getDefaultTimeout() {
        // Both this and isBlacklistEnabled ignore every field. Changing stb_internal_config
        // through setStbInternalConfig below therefore never alters either result, for attached,
        // detached or deserialized profiles alike.
        return 1;
    }

    /**
     * Paired with getStbInternalConfig above despite sitting after the constant accessors. It
     * assigns the string unchanged, and an empty or null value is accepted.
     */
    public void setStbInternalConfig(String stb_internal_config) {
        this.stb_internal_config = stb_internal_config;
    }

    /**
     * Returns the boxed value, null when never set. Unboxing into a long without a null check
     * throws NullPointerException.
     */
    public Long getVideoResumeTime() {
        return this.video_resume_time;
    }

    public void setVideoResumeTime(Long video_resume_time) {
        this.video_resume_time = video_resume_time;
    }

    public String getMacSeedNetInterface() {
        return this.mac_seed_net_interface;
    }

    /**
     * Stores the name as given. This class does not check that it matches anything, and it does
     * not tie it to mac_address.
     */
    public void setMacSeedNetInterface(String mac_seed_net_interface) {
        this.mac_seed_net_interface = mac_seed_net_interface;
    }

    /**
     * Returns the stored string as is. This class neither parses it nor checks its format, so its
     * layout is whatever the writer stored.
     */
    public String getTasksData() {
        return this.tasks_data;
    }

    public void setTasksData(String tasks_data) {
        this.tasks_data = tasks_data;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    /**
     * Assigns the reference only. No size limit or format check is applied here, and the value is
     * kept in the serialized form like the other settings.
     */
    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

}
