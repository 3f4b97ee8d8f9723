package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;

/**
 * A key binding owned by a remote control through remoteControlId. The session fields are
 * transient and are lost on Java serialization; the id and remoteControlId are kept.
 */
public class DBRcKey implements DbTable, Serializable {

    private transient DBRcKeyDao myDao;

    private Long id;

    private Integer key;

    private String action;

    private Boolean is_long_press;

    private Boolean is_default;

    /**
     * A primitive long, so it is 0 until an owner is set.
     */
    private long remoteControlId;

    private transient DaoSession daoSession;

    /**
     * Not transient, so a set owner is serialized along with this key.
     */
    private DBRemoteControl dBRemoteControl;

    private Long dBRemoteControl__resolvedKey;

    /**
     * Takes remoteControlId as a primitive long, so every key built this way has an owner id;
     * there is no null.
     */
    public DBRcKey(Long id, Integer key, String action, Boolean is_long_press, Boolean is_default,
            long remoteControlId) {
        this.id = id;
        this.key = key;
        this.action = action;
        this.is_long_press = is_long_press;
        this.is_default = is_default;
        this.remoteControlId = remoteControlId;
    }

    /**
     * Leaves remoteControlId at 0 until setRemoteControlId is called.
     */
    public DBRcKey() {
    }

    /** Binds this entity to a session and its DAO; a null session detaches it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRcKeyDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getKey() {
        return this.key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Boolean getIsLongPress() {
        return this.is_long_press;
    }

    public void setIsLongPress(Boolean is_long_press) {
        this.is_long_press = is_long_press;
    }

    public Boolean getIsDefault() {
        return this.is_default;
    }

    public void setIsDefault(Boolean is_default) {
        this.is_default = is_default;
    }

    /**
     * Returns 0 for a key that has no owner set.
     */
    public long getRemoteControlId() {
        return this.remoteControlId;
    }

    public void setRemoteControlId(long remoteControlId) {
        this.remoteControlId = remoteControlId;
    }
}
