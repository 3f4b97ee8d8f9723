/*
 * greenDAO data-access class that stores DBPortalData rows and reads them back. bindValues and the
 * readEntity overloads both use the column order id, name, value, profileId. After an insert, the
 * row id is written back into the entity, and attachEntity passes this DAO's session on to each
 * attached entity.
 */
package com.telvovia.stbemu.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps DBPortalData onto the portal_data table: name, value and profileId go into NAME, VALUE
 * and PROFILE_ID.
 */
public class DBPortalDataDao extends AbstractDao<DBPortalData, Long> {

	public static final String TABLENAME = "portal_data";

	private DaoSession session;

	public DBPortalDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		session = daoSession;
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "portal_data" (...), so
		// repeating the call on an existing table does not raise an error.
		String constraint = ifNotExists? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"portal_data\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"NAME\" TEXT," + // 1: name
				"\"VALUE\" TEXT," + // 2: value
				"\"PROFILE_ID\" INTEGER NOT NULL );"); // 3: profileId
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"portal_data\"";
		db.execSQL(sql);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Clearing first matters because a reused statement would otherwise keep an earlier entity's
	 * value in any slot whose field is now null.
	 */
	protected void bindValues(SQLiteStatement stmt, DBPortalData entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id NULL, so SQLite assigns the INTEGER PRIMARY KEY itself.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(3, value);
		}
		// profileId is a primitive and always bound, matching the NOT NULL column.
		stmt.bindLong(4, entity.getProfileId());
	}

	protected void attachEntity(DBPortalData entity) {
		super.attachEntity(entity);
		entity.attach(session);
	}

	public Long readKey(Cursor cursor, int offset) {
		// Column offset+0 holds _id; NULL there gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * Reads columns offset+0 to offset+3, mapping SQL NULL to null for id, name and value.
	 * profileId has no null check and relies on the NOT NULL column.
	 */
	public DBPortalData readEntity(Cursor cursor, int offset) {
		DBPortalData entity = new DBPortalData( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
				cursor.getLong(offset + 3) // profileId
		);
		return entity;
	}

	/**
	 * Same mapping as the overload above, but fills an existing entity in place.
	 */
	public void readEntity(Cursor cursor, DBPortalData entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setProfileId(cursor.getLong(offset + 3));
	}

	/**
	 * Stores the row id SQLite assigned, so the entity now matches its row.
	 */
	protected Long updateKeyAfterInsert(DBPortalData entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	public Long getKey(DBPortalData entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/**
	 * Ordinals 0 to 3 equal the column positions used by bindValues and readEntity. The last
	 * argument of each is the SQL column name.
	 */
	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property name = new Property(1, String.class, "name", false, "NAME");
		public final static Property value = new Property(2, String.class, "value", false, "VALUE");
		public final static Property profileId = new Property(3, long.class, "profileId", false, "PROFILE_ID");
	};


}
