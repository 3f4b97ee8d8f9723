/*
 * Stores DbUpdateNews entries in the update_news table, each with optional language and text and a
 * required numeric UPDATE_ID. Entities are bound to statements by bindValues and rebuilt from
 * cursor rows by the readEntity methods, using the same column order as createTable and
 * Properties. findByUpdateId returns all entries with a given UPDATE_ID through one query that is
 * built on first use and then shared by all callers.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class DBUpdateNewsDao extends AbstractDao<DbUpdateNews, Long> {

    public static final String TABLENAME = "update_news";

    private DaoSession daoSession;

    /** Query auxiliary object. */
    private Query<DbUpdateNews> updateIdQuery;

    public DBUpdateNewsDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UPDATE_ID is the only NOT NULL column besides the implicit key, so every entry must
        // carry an update id.
        db.execSQL("CREATE TABLE " + constraint + "\"update_news\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANG\" TEXT," + // 1: lang
                "\"TEXT\" TEXT," + // 2: text
                "\"UPDATE_ID\" INTEGER NOT NULL );"); // 3: updateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"update_news\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DbUpdateNews entity) {
        // Clearing first is needed because the same statement serves every insert; without it, a
        // null lang or text would reuse the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        // Bound with no null check, matching the NOT NULL column and the primitive long property
        // type.
        stmt.bindLong(4, entity.getUpdateId());
    }

    protected void attachEntity(DbUpdateNews entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbUpdateNews readEntity(Cursor cursor, int offset) {
        // updateId is read without an isNull check, because the NOT NULL constraint keeps that
        // column filled.
        DbUpdateNews entity = new DbUpdateNews(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getLong(offset + 3) // updateId
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, DbUpdateNews entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateId(cursor.getLong(offset + 3));
     }
    
    protected Long updateKeyAfterInsert(DbUpdateNews entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(DbUpdateNews entity) {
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
    
    /** Returns the news entries whose update id equals the given one. */
    public List<DbUpdateNews> findByUpdateId(long updateId) {
        // The lock stops two threads that call this for the first time from both building and
        // assigning the cached query.
        synchronized (this) {
            if (updateIdQuery == null) {
                QueryBuilder<DbUpdateNews> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder as parameter 0; the real value is set on
                // each call.
                queryBuilder.where(Properties.updateId.eq(null));
                updateIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here cannot change a query another thread is running.
        Query<DbUpdateNews> query = updateIdQuery.forCurrentThread();
        query.setParameter(0, updateId);
        // Returns an empty list when no entry has this update id.
        return query.list();
    }

    /**
     * Properties of entity DbUpdateNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property text = new Property(2, String.class, "text", false, "TEXT");
        /**
         * Declared as primitive long, unlike the other columns, because UPDATE_ID can never be
         * NULL.
         */
        public final static Property updateId = new Property(3, long.class, "update_id", false, "UPDATE_ID");
    }

}
