/*
 * greenDAO data-access class for remote-control key bindings. Each row ties a key code and
 * long-press flag on one remote control to an action string and a default flag. It creates the
 * table with a unique index, converts entities to and from statement and cursor positions, and
 * writes the row id back after insert. Lookups by remote control go through one cached query.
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

public class DBRcKeyDao extends AbstractDao<DBRcKey, Long> {

	public static final String TABLENAME = "rc_keys";

	private Query<DBRcKey> remoteControlIdQuery;
	private DaoSession session;

	public DBRcKeyDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		session = daoSession;
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"rc_keys\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"KEY\" INTEGER," + // 1: key
				"\"ACTION\" TEXT," + // 2: action
				"\"IS_LONG_PRESS\" INTEGER," + // 3: isLongPress
				"\"IS_DEFAULT\" INTEGER," + // 4: isDefault
				"\"REMOTE_CONTROL_ID\" INTEGER NOT NULL );"); // 5: remoteControlId
		// Allows one row per remote control, key and long-press flag, so a second plain insert of
		// the same three values breaks the constraint. SQLite treats NULLs as distinct here, so
		// rows with a null key or flag never collide.
		db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_rc_keys_REMOTE_CONTROL_ID_KEY_IS_LONG_PRESS ON rc_keys" +
				" (\"REMOTE_CONTROL_ID\",\"KEY\",\"IS_LONG_PRESS\");");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rc_keys\"";
		db.execSQL(sql);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	protected void bindValues(SQLiteStatement stmt, DBRcKey entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer key = entity.getKey();
		if (key != null) {
			stmt.bindLong(2, key);
		}

		String action = entity.getAction();
		if (action != null) {
			stmt.bindString(3, action);
		}

		Boolean isLongPress = entity.getIsLongPress();
		if (isLongPress != null) {
			// Flags are stored as 1 or 0; a null flag leaves the column NULL rather than false.
			stmt.bindLong(4, isLongPress ? 1L: 0L);
		}

		Boolean isDefault = entity.getIsDefault();
		if (isDefault != null) {
			stmt.bindLong(5, isDefault ? 1L: 0L);
		}
		// The remote control id is primitive and always bound, as its column is NOT NULL.
		stmt.bindLong(6, entity.getRemoteControlId());
	}

	protected void attachEntity(DBRcKey entity) {
		super.attachEntity(entity);
		entity.attachSession(session);
	}

	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public DBRcKey readEntity(Cursor cursor, int offset) {
		// Columns are read from offset in the order id, key, action, isLongPress, isDefault,
		// remoteControlId. Any nonzero flag value reads as true and SQL NULL stays null, the
		// reverse of bindValues.
		DBRcKey entity = new DBRcKey( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // key
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // action
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isLongPress
				cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDefault
				cursor.getLong(offset + 5) // remoteControlId
		);
		return entity;
	}

	public void readEntity(Cursor cursor, DBRcKey entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setIsLongPress(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
		entity.setRemoteControlId(cursor.getLong(offset + 5));
	}

	protected Long updateKeyAfterInsert(DBRcKey entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	public Long getKey(DBRcKey entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** Loads the keys of the given remote control, reusing a lazily built query. */
	public List<DBRcKey> findByRemoteControlId(long remoteControlId) {
		// The lock guards only the one-time build of the shared query. Each thread then works on
		// its own copy from forCurrentThread, so setting the parameter does not race with other
		// threads.
		synchronized (this) {
			if (remoteControlIdQuery == null) {
				QueryBuilder<DBRcKey> queryBuilder = queryBuilder();
				// eq(null) only reserves parameter slot 0; the real id is set on every call below.
				queryBuilder.where(Properties.remoteControlId.eq(null));
				remoteControlIdQuery = queryBuilder.build();
			}
		}
		Query<DBRcKey> query = remoteControlIdQuery.forCurrentThread();
		query.setParameter(0, remoteControlId);
		// An id with no keys gives an empty list.
		return query.list();
	}

	public static class Properties {
		/**
		 * Ordinals 0 to 5 match the column positions that bindValues and readEntity use.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property key = new Property(1, Integer.class, "key", false, "KEY");
		public final static Property action = new Property(2, String.class, "action", false, "ACTION");
		public final static Property isLongPress = new Property(3, Boolean.class, "is_long_press", false, "IS_LONG_PRESS");
		public final static Property isDefault = new Property(4, Boolean.class, "is_default", false, "IS_DEFAULT");
		public final static Property remoteControlId = new Property(5, long.class, "remoteControlId", false, "REMOTE_CONTROL_ID");
	};

}
