/*
 * Stores DbUpdate records in the updates table: nine columns keyed by a Long row id, all of them
 * nullable. Writing goes through bindValues, which binds each non-null getter value into the
 * insert or update statement. Reading goes through readEntity, which builds a new object or
 * refreshes an existing one from cursor columns starting at a given offset. The Boolean isIgnored
 * is stored as an INTEGER 0 or 1, and the two Integer fields are widened to long on the way in and
 * narrowed back with getInt on the way out. The column order is shared by createTable, the binding
 * indexes (one higher), the cursor offsets and Properties.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DBUpdateDao extends AbstractDao<DbUpdate, Long> {

    public static final String TABLENAME = "updates";

    /**
     * Session given to each entity in attachEntity so the entity can reach other DAOs.
     */
    private DaoSession daoSession;

    public DBUpdateDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without ifNotExists the statement fails if the table is already present; with it, an
        // existing table, whatever its columns, is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"updates\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION_ID\" INTEGER," + // 1: versionId
                "\"VERSION_NAME\" TEXT," + // 2: versionName
                "\"HASH\" TEXT," + // 3: hash
                "\"UPDATE_SIZE\" INTEGER," + // 4: updateSize
                "\"FLAVOR\" TEXT," + // 5: flavor
                "\"PLATFORMS\" TEXT," + // 6: platforms
                "\"IS_IGNORED\" INTEGER," + // 7: isIgnored
                "\"CREATED_AT\" INTEGER);"); // 8: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"updates\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DbUpdate entity) {
        // Bindings are cleared because the statement is reused; a field that is null now must
        // become NULL rather than keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next row id, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer versionId = entity.getVersionId();
        if (versionId != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt, so
            // values stay within int range.
            stmt.bindLong(2, versionId);
        }
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(4, hash);
        }
 
        Integer updateSize = entity.getUpdateSize();
        if (updateSize != null) {
            stmt.bindLong(5, updateSize);
        }
 
        String flavor = entity.getFlavor();
        if (flavor != null) {
            stmt.bindString(6, flavor);
        }
 
        String platforms = entity.getPlatforms();
        if (platforms != null) {
            stmt.bindString(7, platforms);
        }
 
        Boolean isIgnored = entity.getIsIgnored();
        if (isIgnored != null) {
            // true is stored as 1 and false as 0, while a null flag stays NULL, so all three
            // states survive a save and a reload.
            stmt.bindLong(8, isIgnored ? 1l: 0l);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt);
        }
    }

    /**
     * Lets the loaded or inserted DbUpdate use the session after the base class registers it.
     */
    protected void attachEntity(DbUpdate entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbUpdate readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 8. Each column is checked with isNull first, so a
        // NULL column becomes a null field instead of whatever value the cursor's getter would
        // give for it.
        DbUpdate entity = new DbUpdate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // versionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // versionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hash
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // updateSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // flavor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // platforms
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isIgnored
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // createdAt
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, so code that holds a reference to
     * it sees the refreshed values.
     */
    public void readEntity(Cursor cursor, DbUpdate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFlavor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlatforms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true: 1 or 2 both give true, 0 gives false.
        entity.setIsIgnored(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCreatedAt(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    protected Long updateKeyAfterInsert(DbUpdate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(DbUpdate entity) {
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
     * Properties of entity DbUpdate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match the column offsets and the last argument must match the column name in
         * createTable; id is the only one marked as primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property versionId = new Property(1, Integer.class, "version_id", false, "VERSION_ID");
        public final static Property versionName = new Property(2, String.class, "version_name", false, "VERSION_NAME");
        public final static Property hash = new Property(3, String.class, "hash", false, "HASH");
        public final static Property updateSize = new Property(4, Integer.class, "update_size", false, "UPDATE_SIZE");
        public final static Property flavor = new Property(5, String.class, "flavor", false, "FLAVOR");
        public final static Property platforms = new Property(6, String.class, "platforms", false, "PLATFORMS");
        public final static Property isIgnored = new Property(7, Boolean.class, "is_ignored", false, "IS_IGNORED");
        public final static Property createdAt = new Property(8, Long.class, "created_at", false, "CREATED_AT");
    }

}
