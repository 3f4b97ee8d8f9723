/*
 * Defines the database schema as eight tables and builds greenDAO sessions over an open SQLite
 * database. The static create and drop methods run each table's DDL in one fixed order. The
 * constructor registers the eight DAO classes so the base class can fill daoConfigMap, which each
 * new DaoSession then copies. The nested SQLiteOpenHelper classes create the tables on a fresh
 * database and rebuild them from scratch on a version change. The schema version 11 appears both
 * in the constructor and in BaseDatabaseHelper, and the two values must change together.
 */
package com.telvovia.stbemu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DatabaseHelper extends AbstractDaoMaster {

    /**
     * onCreate passes false, so on an empty database any existing table of the same name would
     * make creation fail instead of being skipped.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DBSettingsDao.createTable(db, ifNotExists);
        DBRemoteControlDao.createTable(db, ifNotExists);
        DBRcKeyDao.createTable(db, ifNotExists);
        DBProfileDao.createTable(db, ifNotExists);
        DBPortalDataDao.createTable(db, ifNotExists);
        DBUpdateSettingsDao.createTable(db,ifNotExists);
        DBUpdateDao.createTable(db,ifNotExists);
        DBUpdateNewsDao.createTable(db,ifNotExists);
    }

    /** Drops all tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBSettingsDao.dropTable(db, ifExists);
        DBRemoteControlDao.dropTable(db, ifExists);
        DBRcKeyDao.dropTable(db, ifExists);
        DBProfileDao.dropTable(db, ifExists);
        DBPortalDataDao.dropTable(db, ifExists);
        DBUpdateSettingsDao.dropTable(db,ifExists);
        DBUpdateDao.dropTable(db,ifExists);
        DBUpdateNewsDao.dropTable(db,ifExists);
    }

    public DatabaseHelper(SQLiteDatabase db) {
        // Schema version 11, which must match the value passed to SQLiteOpenHelper below.
        super(db, 11);
        registerDaoClass(DBSettingsDao.class);
        registerDaoClass(DBRemoteControlDao.class);
        registerDaoClass(DBRcKeyDao.class);
        registerDaoClass(DBProfileDao.class);
        registerDaoClass(DBPortalDataDao.class);
        registerDaoClass(DBUpdateSettingsDao.class);
        registerDaoClass(DBUpdateDao.class);
        registerDaoClass(DBUpdateNewsDao.class);
    }

    /**
     * Each call returns a new session with its own cloned configs and its own per-session identity
     * caches.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DatabaseUpgradeHelper extends BaseDatabaseHelper {
        public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Fixes the version at 11 for SQLiteOpenHelper, which compares it with the stored database
     * version to decide whether onCreate or onUpgrade runs.
     */
    public static abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

        public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 11);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 11");
            createAllTables(db, false);
        }
    }

}
