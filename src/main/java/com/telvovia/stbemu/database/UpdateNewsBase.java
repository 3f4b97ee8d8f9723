package com.telvovia.stbemu.database;

/**
 * Entity for one update_news row; id and the session fields are transient and not serialized.
 */
public class UpdateNewsBase {

    private transient Long id;

    private String lang;

    private String text;

    /**
     * A primitive, so a new instance starts at 0 rather than null.
     */
    private long updateId;

    private transient DaoSession daoSession;

    private transient DBPortalDataDao portalDataDao;



    public UpdateNewsBase() {
    }

    public UpdateNewsBase(Long id, String lang, String text, long updateId) {
        this.id = id;
        this.lang = lang;
        this.text = text;
        this.updateId = updateId;
    }

    /**
     * Passing null detaches the entity and clears the cached DAO too.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        portalDataDao = daoSession != null ? daoSession.getPortalDataDao() : null;
    }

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
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

}
