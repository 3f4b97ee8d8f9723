/*
 * Persists UpdateSettings rows in the update_settings table: three Boolean flags stored as INTEGER
 * 0 or 1, two Long timestamps, and two text fields, all nullable besides the row id. bindValues
 * writes an entity's non-null fields into statement slots 1 to 8. readEntity either builds a new
 * object or fills an existing one from eight cursor columns starting at an offset. The column
 * order is fixed across createTable, the binding indexes, the cursor offsets and Properties, so a
 * new column has to be added in the same place in all four.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DBUpdateSettingsDao extends AbstractDao<UpdateSettings, Long> {

    public static final String TABLENAME = "update_settings";

    /**
     * Session passed to each settings entity in attachEntity.
     */
    private DaoSession daoSession;

    public DBUpdateSettingsDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, no IF NOT EXISTS clause is added, so running this against an
        // existing table throws from execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"update_settings\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTO_CHECK_UPDATES\" INTEGER," + // 1: autoCheckUpdates
                "\"LAST_CHECK_TIMESTAMP\" INTEGER," + // 2: lastCheckTimestamp
                "\"NEXT_CHECK_TIMESTAMP\" INTEGER," + // 3: nextCheckTimestamp
                "\"USE_ROOT\" INTEGER," + // 4: useRoot
                "\"AUTO_UPDATE_ENABLED\" INTEGER," + // 5: autoUpdateEnabled
                "\"DAYS_TO_INSTALL\" TEXT," + // 6: daysToInstall
                "\"TIME_TO_INSTALL\" TEXT);"); // 7: timeToInstall
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"update_settings\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, UpdateSettings entity) {
        // The statement is reused from one entity to the next; clearing it keeps a null field from
        // inheriting the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound on a null id lets SQLite assign one; updateKeyAfterInsert stores it
        // in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean autoCheckUpdates = entity.getAutoCheckUpdates();
        if (autoCheckUpdates != null) {
            // Flags are written as 1 for true and 0 for false; a null flag leaves the slot NULL,
            // which reads back as null rather than false.
            stmt.bindLong(2, autoCheckUpdates ? 1l: 0l);
        }
 
        Long lastCheckTimestamp = entity.getLastCheckTimestamp();
        if (lastCheckTimestamp != null) {
            // Timestamps are bound as they are, with no unit conversion, so they read back exactly
            // as they were written.
            stmt.bindLong(3, lastCheckTimestamp);
        }
 
        Long nextCheckTimestamp = entity.getNextCheckTimestamp();
        if (nextCheckTimestamp != null) {
            stmt.bindLong(4, nextCheckTimestamp);
        }
 
        Boolean useRoot = entity.getUseRoot();
        if (useRoot != null) {
            stmt.bindLong(5, useRoot ? 1l: 0l);
        }
 
        Boolean autoUpdateEnabled = entity.getAutoUpdateEnabled();
        if (autoUpdateEnabled != null) {
            stmt.bindLong(6, autoUpdateEnabled ? 1l: 0l);
        }
 
        String daysToInstall = entity.getDaysToInstall();
        if (daysToInstall != null) {
            // daysToInstall and timeToInstall are stored as opaque text; this DAO neither parses
            // nor checks their format.
            stmt.bindString(7, daysToInstall);
        }
 
        String timeToInstall = entity.getTimeToInstall();
        if (timeToInstall != null) {
            stmt.bindString(8, timeToInstall);
        }
    }

    protected void attachEntity(UpdateSettings entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public UpdateSettings readEntity(Cursor cursor, int offset) {
        // Arguments are in column order 0 to 7, each guarded by isNull. Flags are read with
        // getShort and compared to 0, so any nonzero stored value, such as 1 or 5, becomes true.
        UpdateSettings entity = new UpdateSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // autoCheckUpdates
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastCheckTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // nextCheckTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // useRoot
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // autoUpdateEnabled
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // daysToInstall
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // timeToInstall
        );
        return entity;
    }
     
    /**
     * Fills an existing instance in place, using the same column order and null handling as the
     * constructor path above.
     */
    public void readEntity(Cursor cursor, UpdateSettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAutoCheckUpdates(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setLastCheckTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNextCheckTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // useRoot and autoUpdateEnabled are decoded like autoCheckUpdates: NULL stays null, 0 is
        // false, and anything else is true.
        entity.setUseRoot(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAutoUpdateEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDaysToInstall(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimeToInstall(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * Writes the id SQLite generated back into the entity, so a later save updates that row
     * instead of inserting another.
     */
    protected Long updateKeyAfterInsert(UpdateSettings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(UpdateSettings entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity UpdateSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset of its column, and the last argument must match
         * the column name used in createTable.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property autoCheckUpdates = new Property(1, Boolean.class, "auto_check_updates", false, "AUTO_CHECK_UPDATES");
        public final static Property lastCheckTimestamp = new Property(2, Long.class, "last_check_timestamp", false, "LAST_CHECK_TIMESTAMP");
        public final static Property nextCheckTimestamp = new Property(3, Long.class, "next_check_timestamp", false, "NEXT_CHECK_TIMESTAMP");
        public final static Property useRoot = new Property(4, Boolean.class, "use_root", false, "USE_ROOT");
        public final static Property autoUpdateEnabled = new Property(5, Boolean.class, "auto_update_enabled", false, "AUTO_UPDATE_ENABLED");
        public final static Property daysToInstall = new Property(6, String.class, "days_to_install", false, "DAYS_TO_INSTALL");
        public final static Property timeToInstall = new Property(7, String.class, "time_to_install", false, "TIME_TO_INSTALL");
    }

}
