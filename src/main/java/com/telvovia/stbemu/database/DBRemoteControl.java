package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * A named remote control whose keys are loaded lazily through the session. The session is
 * transient; the id and the keys list, once loaded, are serialized.
 */
public class DBRemoteControl implements DbTable, Serializable {

    private transient DBRemoteControlDao myDao;

    private Long id;

    private String name;

    private String descriptor;

    private List<DBRcKey> keys;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public DBRemoteControl(Long id, String name, String descriptor) {
        this.id = id;
        this.name = name;
        this.descriptor = descriptor;
    }

    public DBRemoteControl() {
    }

    /** Binds this entity to a session and its DAO; a null session detaches it. */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRemoteControlDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptor() {
        return this.descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<DBRcKey> getKeys() {
        // Only the first call queries the database. After that, the cached list is returned, and
        // later changes to the table are not seen here.
        if (keys == null) {
            final DaoSession daoSession = this.daoSession;
            // Throws for a new or deserialized instance that has not been attached with
            // attachSession.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DBRcKeyDao targetDao = daoSession.getRcKeyDao();
            // The query runs outside the lock, so two threads may both run it. The check under the
            // lock keeps whichever list was stored first.
            List<DBRcKey> keysNew = targetDao.findByRemoteControlId(id);
            synchronized (this) {
                if (keys == null) {
                    keys = keysNew;
                }
            }
        }
        return keys;
    }
}
