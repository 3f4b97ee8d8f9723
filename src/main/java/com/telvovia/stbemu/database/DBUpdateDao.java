package com.telvovia.stbemu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for the "updates" table; nine columns, bind index equals column position plus one.
 */
public class DBUpdateDao extends a.a.a.a_2 {

    public static final String TABLENAME = "updates";

    private DaoSession daoSession;


    public DBUpdateDao(a.a.a.c.a_2 daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void a(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans go in INTEGER columns as 0 or 1, and every column except _id may be null.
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
    public static void b(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"updates\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DbUpdate entity) {
        // Every field is optional, so clearing is what keeps an earlier entity's values out of
        // skipped slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer versionId = entity.getVersionId();
        if (versionId != null) {
            // The Integer widens to long for binding; reading back with getInt keeps the same
            // value for any int.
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
            // Stored as 1 or 0; a null Boolean leaves the column NULL, which reads back as null,
            // not false.
            stmt.bindLong(8, isIgnored ? 1l: 0l);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Bound as a full long, so timestamps beyond the int range survive the round trip.
            stmt.bindLong(9, createdAt);
        }
    }

    protected void attachEntity(DbUpdate entity) {
        super.b(entity);
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbUpdate readEntity(Cursor cursor, int offset) {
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
     
    public void fillEntity(Cursor cursor, DbUpdate entity, int offset) {
        // Same column mapping as readEntity, but updates an existing object in place instead of
        // creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFlavor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlatforms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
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

    // Untyped entry points called by the base DAO; they delegate to the typed methods above.
    @Override
    public Object a(Object entity) {
        return getKey((DbUpdate) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((DbUpdate) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (DbUpdate) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (DbUpdate) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((DbUpdate) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override    
    protected boolean a() {
        return true;
    }
    
    /**
     * Properties of entity DbUpdate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        /**
         * The third argument is the property name and the last is the SQL column name; queries use
         * the latter.
         */
        public final static a.a.a.g versionId = new a.a.a.g(1, Integer.class, "version_id", false, "VERSION_ID");
        public final static a.a.a.g versionName = new a.a.a.g(2, String.class, "version_name", false, "VERSION_NAME");
        public final static a.a.a.g hash = new a.a.a.g(3, String.class, "hash", false, "HASH");
        public final static a.a.a.g updateSize = new a.a.a.g(4, Integer.class, "update_size", false, "UPDATE_SIZE");
        public final static a.a.a.g flavor = new a.a.a.g(5, String.class, "flavor", false, "FLAVOR");
        public final static a.a.a.g platforms = new a.a.a.g(6, String.class, "platforms", false, "PLATFORMS");
        public final static a.a.a.g isIgnored = new a.a.a.g(7, Boolean.class, "is_ignored", false, "IS_IGNORED");
        public final static a.a.a.g createdAt = new a.a.a.g(8, Long.class, "created_at", false, "CREATED_AT");
    }

}
