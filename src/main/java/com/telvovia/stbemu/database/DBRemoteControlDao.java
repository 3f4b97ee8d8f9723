package com.telvovia.stbemu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for the "remote_controls" table; columns 0..2 are id, name, descriptor, and every bind index
 * is that column position plus one.
 */
public class DBRemoteControlDao extends a.a.a.a_2 {

    public static final String TABLENAME = "remote_controls";

    private DaoSession daoSession;


    public DBRemoteControlDao(a.a.a.c.a_2 daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void a(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes "CREATE TABLE IF NOT EXISTS ..." and is a no-op
        // when the table is already there; without it a second call throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"remote_controls\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"DESCRIPTOR\" TEXT);"); // 2: descriptor
    }

    /** Drops the underlying database table. */
    public static void b(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"remote_controls\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DBRemoteControl entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NAME is NOT NULL and is bound without a null check, so an entity with a null name cannot
        // be inserted.
        stmt.bindString(2, entity.getName());
 
        String descriptor = entity.getDescriptor();
        if (descriptor != null) {
            stmt.bindString(3, descriptor);
        }
    }

    protected void attachEntity(DBRemoteControl entity) {
        // The base class step runs before the session is handed to the entity.
        super.b(entity);
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // A null key means the row has no _id value yet; the id column is always at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DBRemoteControl readEntity(Cursor cursor, int offset) {
        DBRemoteControl entity = new DBRemoteControl(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // descriptor
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, DBRemoteControl entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setDescriptor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    protected Long updateKeyAfterInsert(DBRemoteControl entity, long rowId) {
        // The SQLite row id becomes the entity id, so a fresh entity gets its key only after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(DBRemoteControl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    // Untyped entry points called by the base DAO; they delegate to the typed methods above.
    @Override
    public Object a(Object entity) {
        return getKey((DBRemoteControl) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((DBRemoteControl) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (DBRemoteControl) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (DBRemoteControl) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((DBRemoteControl) entity);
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
     * Properties of entity DBRemoteControl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals and column names here must match the CREATE TABLE order and the bind indexes.
         */
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g name = new a.a.a.g(1, String.class, "name", false, "NAME");
        public final static a.a.a.g descriptor = new a.a.a.g(2, String.class, "descriptor", false, "DESCRIPTOR");
    }

}
