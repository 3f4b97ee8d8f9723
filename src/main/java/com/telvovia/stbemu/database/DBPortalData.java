/*
 * Holds one name/value pair that belongs to a profile through profileId, plus a nullable database
 * id. attach binds the row to a session and caches that session's portal-data DAO, and passing
 * null clears both.
 */
package com.telvovia.stbemu.database;

/**
 * Entity for one portal_data row; id and the session fields are transient and not serialized.
 */
public class DBPortalData {

    /**
     * Boxed Long, so a row that has no id yet can hold null here, unlike profileId.
     */
    private transient Long id;

    private String name;

    private String value;

    /**
     * Links the row to its owning profile's id; a primitive, so it is 0 until set.
     */
    private long profileId;

    private transient DaoSession daoSession;

    private transient DBPortalDataDao portalDataDao;



    public DBPortalData() {
    }

    public DBPortalData(Long id, String name, String value, long profileId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.profileId = profileId;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached DAO too, so the two never point at different sessions.
        portalDataDao = daoSession != null ? daoSession.getPortalDataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

}
