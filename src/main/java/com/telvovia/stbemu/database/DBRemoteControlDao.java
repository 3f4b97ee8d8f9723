/*
 * Maps DBRemoteControl objects to rows of the remote_controls table through greenDAO's
 * AbstractDao, keyed by a Long row id. The static createTable and dropTable methods manage the
 * schema. bindValues turns an entity into statement parameters, and readKey and the readEntity
 * methods turn cursor rows back into objects. Columns 0 to 2 appear in the same order in the
 * CREATE statement, in the cursor offsets, in Properties and, shifted by one, in the binding
 * indexes, so all four must change together.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DBRemoteControlDao extends AbstractDao<DBRemoteControl, Long> {

    public static final String TABLENAME = "remote_controls";

    /**
     * Session that attachEntity hands to every entity this DAO loads or stores.
     */
    private DaoSession daoSession;

    public DBRemoteControlDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, no clause is added, so creating a table that already exists
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"remote_controls\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"DESCRIPTOR\" TEXT);"); // 2: descriptor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"remote_controls\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DBRemoteControl entity) {
        // The statement is reused for each entity, so it must be cleared first; otherwise a null
        // descriptor would keep the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NAME is NOT NULL and Android's bindString rejects null, so the name must be set before
        // saving.
        stmt.bindString(2, entity.getName());
 
        String descriptor = entity.getDescriptor();
        if (descriptor != null) {
            stmt.bindString(3, descriptor);
        }
    }

    protected void attachEntity(DBRemoteControl entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Offset is the entity's first column in the row, which is above zero when its columns
        // follow another table's in a joined query.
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
     
    public void readEntity(Cursor cursor, DBRemoteControl entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setDescriptor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    protected Long updateKeyAfterInsert(DBRemoteControl entity, long rowId) {
        // When _id was left unbound, SQLite assigns the row id; copying it into the entity lets
        // later updates and deletes find the row.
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

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity DBRemoteControl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property descriptor = new Property(2, String.class, "descriptor", false, "DESCRIPTOR");
    }

}
