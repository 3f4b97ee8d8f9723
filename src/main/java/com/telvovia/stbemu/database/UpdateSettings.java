/*
 * An entity holding the app's update settings: flags for automatic checking, for root use and for
 * automatic updates, the last and next check timestamps, and the install days and time kept as
 * strings. Every value is boxed, so a column with no value stays null. The id and the session
 * references are transient, so Java serialization carries only the setting values. setDaoSession
 * attaches the object to a DaoSession and also caches that session's DBUpdateSettingsDao.
 */
package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;

public class UpdateSettings implements DbTable,Serializable {
    /**
     * Being transient, the id is not serialized, so a deserialized copy has a null id and no
     * longer points at its row.
     */
    private transient Long id;
    private Long last_check_timestamp,next_check_timestamp;
    private Boolean auto_check_updates,use_root,auto_update_enabled;
    private String days_to_install,time_to_install;
    /**
     * Not serialized; the session and the cached DAO must be set again through setDaoSession after
     * deserialization.
     */
    private transient DaoSession daoSession;
    private transient DBUpdateSettingsDao myDao;

    public UpdateSettings() {}

    /**
     * The argument order is id, auto-check flag, last and next timestamps, root flag, auto-update
     * flag, days, then time, which differs from the field declaration order; callers must pass
     * values in this order.
     */
    public UpdateSettings(Long id, Boolean auto_check_updates,Long last_check_timestamp,Long next_check_timestamp,Boolean use_root,Boolean auto_update_enabled,String days_to_install,String time_to_install) {
        this.id = id;
        this.auto_check_updates = auto_check_updates;
        this.last_check_timestamp = last_check_timestamp;
        this.next_check_timestamp = next_check_timestamp;
        this.use_root = use_root;
        this.auto_update_enabled = auto_update_enabled;
        this.days_to_install=days_to_install;
        this.time_to_install=time_to_install;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references together, so myDao is never left pointing at a
        // session that has been removed.
        myDao = daoSession != null ? daoSession.getUpdateSettingsDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getAutoCheckUpdates() {
        return auto_check_updates;
    }

    public void setAutoCheckUpdates(Boolean auto_check_updates) {
        this.auto_check_updates = auto_check_updates;
    }

    public Long getLastCheckTimestamp() {
        return last_check_timestamp;
    }

    public void setLastCheckTimestamp(Long last_check_timestamp) {
        this.last_check_timestamp = last_check_timestamp;
    }

    public Long getNextCheckTimestamp() {
        return next_check_timestamp;
    }

    public void setNextCheckTimestamp(Long next_check_timestamp) {
        this.next_check_timestamp = next_check_timestamp;
    }

    public Boolean getUseRoot() {
        return use_root;
    }

    public void setUseRoot(Boolean use_root) {
        this.use_root = use_root;
    }

    /**
     * Returns the stored value unchanged, so it is null when the column was never set, while
     * isAutoUpdateEnabled gives false in that case.
     */
    public Boolean getAutoUpdateEnabled() {
        return auto_update_enabled;
    }

    /** An unset flag counts as off. */
    public boolean isAutoUpdateEnabled() {
        return Boolean.TRUE.equals(auto_update_enabled);
    }

    public void setAutoUpdateEnabled(Boolean auto_update_enabled) {
        this.auto_update_enabled = auto_update_enabled;
    }

    /**
     * Kept as the raw stored string; nothing in this class parses or checks its format.
     */
    public String getDaysToInstall() {
        return days_to_install;
    }

    public void setDaysToInstall(String days_to_install) {
        this.days_to_install = days_to_install;
    }

    public String getTimeToInstall() {
        return time_to_install;
    }

    public void setTimeToInstall(String time_to_install) {
        this.time_to_install = time_to_install;
    }
}
