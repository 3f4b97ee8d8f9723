package com.telvovia.stbemu.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * DAO for the "update_news" table; each row belongs to one update through UPDATE_ID.
 */
public class DBUpdateNewsDao extends a.a.a.a_2 {

    public static final String TABLENAME = "update_news";

    private DaoSession daoSession;

    /** Query auxiliary object. */
    private a.a.a.d.e<DbUpdateNews> updateIdQuery;

    public DBUpdateNewsDao(a.a.a.c.a_2 daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void a(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UPDATE_ID is NOT NULL because the entity holds it as a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"update_news\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LANG\" TEXT," + // 1: lang
                "\"TEXT\" TEXT," + // 2: text
                "\"UPDATE_ID\" INTEGER NOT NULL );"); // 3: updateId
    }

    /** Drops the underlying database table. */
    public static void b(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"update_news\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, DbUpdateNews entity) {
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
        // Bound unconditionally; a primitive long cannot be null, and an unset entity value stores
        // 0.
        stmt.bindLong(4, entity.getUpdateId());
    }

    protected void attachEntity(DbUpdateNews entity) {
        super.b(entity);
        entity.attach(daoSession);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbUpdateNews readEntity(Cursor cursor, int offset) {
        DbUpdateNews entity = new DbUpdateNews(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getLong(offset + 3) // updateId
        );
        return entity;
    }
     
    public void fillEntity(Cursor cursor, DbUpdateNews entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Kept in step with readEntity so both paths give the same object state.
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

    // Untyped entry points called by the base DAO; they delegate to the typed methods above.
    @Override
    public Object a(Object entity) {
        return getKey((DbUpdateNews) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((DbUpdateNews) entity, rowId);
    }

    @Override
    public void a(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (DbUpdateNews) entity, offset);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (DbUpdateNews) entity);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((DbUpdateNews) entity);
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
    
    /** Returns the news entries whose update id equals the given one. */
    public List<DbUpdateNews> findByUpdateId(long updateId) {
        // Only the lazy creation of the shared query is synchronized; each call then works on its
        // own copy.
        synchronized (this) {
            if (updateIdQuery == null) {
                a.a.a.d.f<DbUpdateNews> queryBuilder = g();
                // The null value is a placeholder for parameter 0, filled in per call below.
                queryBuilder.a(Properties.updateId.a((Object) null));
                updateIdQuery = queryBuilder.a();
            }
        }
        // Taking a per-call copy lets concurrent callers set different update ids without
        // clashing.
        a.a.a.d.e<DbUpdateNews> query = updateIdQuery.b();
        // Parameter 0 is the one placeholder added in the builder above.
        query.a(0, updateId);
        return query.c();
    }

    /**
     * Properties of entity DbUpdateNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g lang = new a.a.a.g(1, String.class, "lang", false, "LANG");
        public final static a.a.a.g text = new a.a.a.g(2, String.class, "text", false, "TEXT");
        /**
         * Declared as primitive long.class, unlike the boxed types used for nullable columns.
         */
        public final static a.a.a.g updateId = new a.a.a.g(3, long.class, "update_id", false, "UPDATE_ID");
    }

}
