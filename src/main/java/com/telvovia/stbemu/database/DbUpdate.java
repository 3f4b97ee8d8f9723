/*
 * Holds one available update record as a plain entity and lazily loads its news entries through an
 * attached DaoSession. Field accessors read and write directly with no checks. getNews is the only
 * method that depends on setDaoSession: on first call it queries the session's update-news DAO by
 * this record's id, caches the list, and from then on returns the cached list without consulting
 * the session again.
 */
package com.telvovia.stbemu.database;

import com.telvovia.stbemu.interfaces.DbTable;

import java.io.Serializable;
import java.util.List;

import de.greenrobot.dao.DaoException;

public class DbUpdate implements DbTable, Serializable {
    /**
     * Transient, so a deserialized copy cannot resolve news until the id and session are
     * restored.
     */
    private transient Long id;
    private Integer version_id;
    private String version_name;
    private String hash;
    private Integer update_size;
    private String flavor;
    private String platforms;
    private Boolean is_ignored;
    private Long created_at;

    private transient DaoSession daoSession;

    private transient DBUpdateDao myDao;

    /**
     * Not transient, so a list already loaded is written along with the object when serialized;
     * null means not yet loaded.
     */
    private List<DbUpdateNews> news;

    public DbUpdate() {
    }

    public DbUpdate(Long id, Integer version_id, String version_name, String hash, Integer update_size, String flavor, String platforms, Boolean is_ignored, Long created_at) {
        this.id = id;
        this.version_id = version_id;
        this.version_name = version_name;
        this.hash = hash;
        this.update_size = update_size;
        this.flavor = flavor;
        this.platforms = platforms;
        this.is_ignored = is_ignored;
        this.created_at = created_at;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUpdateDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersionId() {
        return version_id;
    }

    public void setVersionId(Integer version_id) {
        this.version_id = version_id;
    }

    public String getVersionName() {
        return version_name;
    }

    public void setVersionName(String version_name) {
        this.version_name = version_name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Integer getUpdateSize() {
        return update_size;
    }

    public void setUpdateSize(Integer update_size) {
        this.update_size = update_size;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public Boolean getIsIgnored() {
        return is_ignored;
    }

    public void setIsIgnored(Boolean is_ignored) {
        this.is_ignored = is_ignored;
    }

    public Long getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(Long created_at) {
        this.created_at = created_at;
    }

    /**
     * Only a null field triggers the load; an empty list from the query is non-null and is cached,
     * so it is never queried again. The session is read once into a local so the check and the
     * query use the same reference.
     */
    public List<DbUpdateNews> getNews() {
        if (news == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown before any query when no session is attached, for example after the
                // no-arg constructor or deserialization.
                throw new DaoException("Entity is detached from DAO context");
            }
            // id.longValue() throws NullPointerException when id is null, so the record must have
            // an id before its news is loaded.
            List<DbUpdateNews> newsNew = daoSession.getUpdateNewsDao()
                    .findByUpdateId(id.longValue());
            // The query runs outside the lock, so two threads can both query; the re-check under
            // the lock keeps whichever list was stored first and drops the other, so every caller
            // sees one list from then on.
            synchronized (this) {
                if (news == null) {
                    news = newsNew;
                }
            }
        }
        return news;
    }
}
