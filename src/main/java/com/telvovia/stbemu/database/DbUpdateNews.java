/*
 * Holds one news text in a given language for an update and links it to its DbUpdate through
 * update_id. setDBUpdate keeps the cached DbUpdate, update_id and dBUpdate__resolvedKey in step by
 * setting all three together under the object's lock.
 */
package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;

import de.greenrobot.dao.DaoException;

public class DbUpdateNews implements DbTable, Serializable {
    private transient Long id;
    private String lang;
    private String text;
    /**
     * Primitive long, so it cannot be null and is 0 after the no-arg constructor.
     */
    private long update_id;

    private transient DaoSession daoSession;

    private transient DBUpdateNewsDao myDao;

    private DbUpdate dBUpdate;
    private Long dBUpdate__resolvedKey;

    public DbUpdateNews() {
    }

    public DbUpdateNews(Long id, String lang, String text, long update_id) {
        this.id = id;
        this.lang = lang;
        this.text = text;
        this.update_id = update_id;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUpdateNewsDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getUpdateId() {
        return update_id;
    }

    public void setUpdateId(long update_id) {
        this.update_id = update_id;
    }

    /**
     * Rejects null with DaoException because update_id cannot be null. The given update must
     * already have an id: getId() is unboxed into the long field, so a null id throws
     * NullPointerException after dBUpdate has been assigned but before update_id and the resolved
     * key change.
     */
    public void setDBUpdate(DbUpdate dBUpdate) {
        if (dBUpdate == null) {
            throw new DaoException(
                    "To-one property 'update_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.dBUpdate = dBUpdate;
            update_id = dBUpdate.getId();
            dBUpdate__resolvedKey = update_id;
        }
    }

}
