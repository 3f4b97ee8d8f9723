/*
 * Holds one greenDAO session over the app's SQLite database, with one DAO for each of the eight
 * tables. The constructor takes the per-DAO configs built by DatabaseHelper, copies each one, and
 * gives each copy an identity cache of the requested scope type. It then builds each DAO on its
 * copy and registers it under its entity class, so the generic session methods can find the DAO
 * for an entity. Entities loaded through these DAOs hold this session, and clearIdentityScopes
 * empties all eight caches at once.
 */
package com.telvovia.stbemu.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// テーブルごとにDAO
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs, so each session's identity cache is kept apart
     * from any other session built on the same map.
     */
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig remoteControlDaoConfig;
    private final DaoConfig rcKeyDaoConfig;
    private final DaoConfig profileDaoConfig;
    private final DaoConfig portalDataDaoConfig;
    private final DaoConfig updateSettingsDaoConfig;
    private final DaoConfig updateDaoConfig;
    private final DaoConfig updateNewsDaoConfig;

    /**
     * DAOs bound to this session and to the matching config above; each is created once and reused
     * for the session's lifetime.
     */
    private final DBSettingsDao settingsDao;
    private final DBRemoteControlDao remoteControlDao;
    private final DBRcKeyDao rcKeyDao;
    private final DBProfileDao profileDao;
    private final DBPortalDataDao portalDataDao;
    private final DBUpdateSettingsDao updateSettingsDao;
    private final DBUpdateDao updateDao;
    private final DBUpdateNewsDao updateNewsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>,
                              DaoConfig> daoConfigMap) {
        super(db);

        // コピーをつくる

        settingsDaoConfig = daoConfigMap.get(DBSettingsDao.class).clone();
        // The scope is set on the copy only, so a later session built with a different scope type
        // is not affected by this one.
        settingsDaoConfig.initIdentityScope(type);

        remoteControlDaoConfig = daoConfigMap.get(DBRemoteControlDao.class).clone();
        remoteControlDaoConfig.initIdentityScope(type);

        rcKeyDaoConfig = daoConfigMap.get(DBRcKeyDao.class).clone();
        rcKeyDaoConfig.initIdentityScope(type);

        profileDaoConfig = daoConfigMap.get(DBProfileDao.class).clone();
        profileDaoConfig.initIdentityScope(type);

        portalDataDaoConfig = daoConfigMap.get(DBPortalDataDao.class).clone();
        portalDataDaoConfig.initIdentityScope(type);

        updateSettingsDaoConfig = daoConfigMap.get(DBUpdateSettingsDao.class).clone();
        updateSettingsDaoConfig.initIdentityScope(type);

        updateDaoConfig = daoConfigMap.get(DBUpdateDao.class).clone();
        updateDaoConfig.initIdentityScope(type);

        updateNewsDaoConfig = daoConfigMap.get(DBUpdateNewsDao.class).clone();
        updateNewsDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO reads its
        // config when it is constructed.
        settingsDao = new DBSettingsDao(settingsDaoConfig, this);
        remoteControlDao = new DBRemoteControlDao(remoteControlDaoConfig, this);
        rcKeyDao = new DBRcKeyDao(rcKeyDaoConfig, this);
        profileDao = new DBProfileDao(profileDaoConfig, this);
        portalDataDao = new DBPortalDataDao(portalDataDaoConfig, this);
        updateSettingsDao = new DBUpdateSettingsDao(updateSettingsDaoConfig, this);
        updateDao = new DBUpdateDao(updateDaoConfig, this);
        updateNewsDao = new DBUpdateNewsDao(updateNewsDaoConfig, this);

        // The key is the entity class, not the DAO class; a generic insert or load of, for
        // example, a DbUpdate object is sent to updateDao through this mapping.
        registerDao(DbSettings.class, settingsDao);
        registerDao(DBRemoteControl.class, remoteControlDao);
        registerDao(DBRcKey.class, rcKeyDao);
        registerDao(DBProfile.class, profileDao);
        registerDao(DBPortalData.class, portalDataDao);
        registerDao(UpdateSettings.class, updateSettingsDao);
        registerDao(DbUpdate.class,updateDao);
        registerDao(DbUpdateNews.class,updateNewsDao);
    }
    
    /**
     * Forgets every cached entity in all eight tables, so the next load reads rows from the
     * database again; this relies on every config holding a non-null identity scope.
     */
    public void clearIdentityScopes() {

        settingsDaoConfig.getIdentityScope().clear();

        remoteControlDaoConfig.getIdentityScope().clear();

        rcKeyDaoConfig.getIdentityScope().clear();

        profileDaoConfig.getIdentityScope().clear();

        portalDataDaoConfig.getIdentityScope().clear();

        updateSettingsDaoConfig.getIdentityScope().clear();

        updateDaoConfig.getIdentityScope().clear();

        updateNewsDaoConfig.getIdentityScope().clear();

    }

    /**
     * Each getter returns the same DAO instance on every call for this session.
     */
    public DBSettingsDao getSettingsDao() {
        return settingsDao;
    }

    public DBRemoteControlDao getRemoteControlDao() {
        return remoteControlDao;
    }

    public DBRcKeyDao getRcKeyDao() {
        return rcKeyDao;
    }

    public DBProfileDao getProfileDao() {
        return profileDao;
    }

    public DBPortalDataDao getPortalDataDao() {
        return portalDataDao;
    }

    public DBUpdateSettingsDao getUpdateSettingsDao(){ return updateSettingsDao; }

    public DBUpdateDao getUpdateDao(){return updateDao;}

    public DBUpdateNewsDao getUpdateNewsDao(){return updateNewsDao;}

}
