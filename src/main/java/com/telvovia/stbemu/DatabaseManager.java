/*
 * Keeps one app-wide handle on the greenDAO SQLite database "stbemu.db" and wraps profile,
 * settings and generic record reads, writes and deletes. Each operation first reopens the database
 * through the inner upgrade helper, which rebuilds the DAO session and async session. It then runs
 * its query and clears the identity scopes, so the next call reads fresh rows. Most failures are
 * caught, logged to Crashlytics and turned into null, false or an empty list. initialize must run
 * before getInstance and before the static insert, update and clear helpers. The helper also
 * migrates the schema one version at a time and creates the default keymap after a brand-new
 * database is created.
 */
package com.telvovia.stbemu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.annimon.stream.Stream;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DBProfileDao;
import com.telvovia.stbemu.database.DBSettingsDao;
import com.telvovia.stbemu.database.DBUpdateDao;
import com.telvovia.stbemu.database.DBUpdateNewsDao;
import com.telvovia.stbemu.database.DBUpdateSettingsDao;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.database.DaoSession;
import com.telvovia.stbemu.interfaces.DatabaseGateway;
import com.telvovia.stbemu.interfaces.DbTable;
import com.telvovia.stbemu.keymap.InputHandler;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.WhereCondition;

public class DatabaseManager implements AsyncOperationListener, DatabaseGateway {
    protected static final Logger log = Logger.forClass(DatabaseManager.class);
    private static final String tag = DatabaseManager.class.getCanonicalName();
    /**
     * Set once by initialize; the Context passed on that first call is the one kept for the rest
     * of the process.
     */
    private static DatabaseManager instance;
    /**
     * A CopyOnWriteArrayList, so the async listener callback can append while another thread reads
     * the list.
     */
    private List<AsyncOperation> completedOperations;
    private Context context;
    /**
     * Replaced on each successful open; null until the first one.
     */
    private SQLiteDatabase database;
    private UpgradeOpenHelper openHelper;
    /**
     * Rebuilt with each open and wired to this object as listener, so completed async operations
     * end up in completedOperations.
     */
    private AsyncSession asyncSession;

    public DatabaseManager(final Context context) {
        this.context = context;
        // The helper is only constructed here; the file is first opened, created or upgraded by
        // the first open*Database call.
        this.openHelper = new DatabaseManager.UpgradeOpenHelper(this.context,
                "stbemu.db", null);
        this.completedOperations = new CopyOnWriteArrayList<>();
    }

    /**
     * Creates the singleton only on the first call; later calls ignore their context and return
     * the existing instance.
     */
    public static DatabaseManager initialize(final Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Throws until initialize has run, which STBEmulator.onCreate does at app start.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "DatabaseManager not initialized. Set context first!");
        } else {
            return instance;
        }
    }

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        this.completedOperations.add(operation);
    }

    public void openReadableDatabase() {
        try {
            // On first use this creates or upgrades the file, which runs
            // UpgradeOpenHelper.onCreate or onUpgrade before any session is built.
            this.database = this.openHelper.getReadableDatabase();
            // A new DatabaseHelper, DAO session and async session are built on every open, so a
            // session obtained earlier is not the one later calls use.
            this.daoSessionFactory = new com.telvovia.stbemu.database.DatabaseHelper(this.database);
            this.daoSession = this.daoSessionFactory.newSession();
            this.asyncSession = this.daoSession.startAsyncSession();
            this.asyncSession.setListener(this);
            // Runs last, so the default keymap is only created once daoSession and asyncSession
            // point at the opened database.
            this.openHelper.applyKeymapChanges();
        } catch (SQLiteDiskIOException e) {
            // Only a toast is shown; fields assigned before the failure keep their new values and
            // the rest keep the previous ones, which are null on a first open.
            AndroidUtils.showToastMessage(this.context.getString(R.string.db_open_io_exception_message));
        }

    }

    /**
     * Same steps as openReadableDatabase but with a writable handle; every write path and
     * getSession go through here.
     */
    public void openWritableDatabase() {
        try {
            this.database = this.openHelper.getWritableDatabase();
            this.daoSessionFactory = new com.telvovia.stbemu.database.DatabaseHelper(this.database);
            this.daoSession = this.daoSessionFactory.newSession();
            this.asyncSession = this.daoSession.startAsyncSession();
            this.asyncSession.setListener(this);
            this.openHelper.applyKeymapChanges();
        } catch (SQLiteDiskIOException e) {
            AndroidUtils.showToastMessage(this.context.getString(R.string.db_open_io_exception_message));
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    private com.telvovia.stbemu.database.DatabaseHelper daoSessionFactory;


    private DaoSession daoSession;

    /**
     * Returns the session from the last open without opening anything; null before any open has
     * succeeded.
     */
    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    /** The session exists only once the database is open, so this opens it first. */
    public DaoSession getSession() {
        this.openWritableDatabase();
        return this.daoSession;
    }

    @Override
    public DBProfile getProfile(long profileId) {
        return findById(profileId);
    }

    @Override
    public List<DBProfile> getProfiles() {
        return listSortedByName();
    }

    @Override
    public synchronized List<DBProfile> listAll() {
        // Stays null on failure, so callers get null rather than an empty list.
        List list = null;
        try {
            this.openReadableDatabase();
            list = this.daoSession.getProfileDao().loadAll();
            // Clearing the identity scopes drops the cached entity objects, so a later load reads
            // the rows again instead of returning these same instances.
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return list;
    }

    @Override
    public synchronized List<DBProfile> listSortedByName() {
        List list = null;
        try {
            this.openReadableDatabase();
            // Sorting is done by the query, ascending on the Name column.
            list = this.daoSession.getProfileDao().queryBuilder().orderAsc(DBProfileDao.Properties.Name).list();
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return list;
    }

    @Override
    public synchronized boolean contains(Long profileId) {
        try {
            this.openReadableDatabase();
            // Any failure reports the profile as absent.
            boolean found = this.daoSession.getProfileDao().load(profileId) != null;
            this.daoSession.clearIdentityScopes();
            return found;
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized DBProfile findById(Long profileId) {
        DBProfile profile = null;
        try {
            this.openReadableDatabase();
            profile = daoSession.getProfileDao().load(profileId);
            daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return profile;
    }

    public synchronized DBProfile getProfileByUuid(String uuid) {
        DBProfile profile = null;
        try {
            this.openReadableDatabase();
            // unique() gives null when no profile has this uuid; if several match it throws, and
            // the catch turns that into a null result.
            profile = daoSession.getProfileDao().queryBuilder().where(DBProfileDao.Properties.Uuid.eq(uuid)).unique();
            daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return profile;
    }


    public synchronized DbSettings getSettings() {
        DbSettings dbSettings = null;
        try {
            this.openReadableDatabase();
            DBSettingsDao settingsDao = this.daoSession.getSettingsDao();
            // Only the first row is used; with an empty table the result stays null.
            if (settingsDao.count() > 0L) {
                dbSettings = settingsDao.loadAll().get(0);
            }
            this.daoSession.clearIdentityScopes();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

        return dbSettings;
    }

    public synchronized <T extends DbTable> T getRecord(Class<T> itemTable, Long id) {
        T record = null;
        try {
            this.openReadableDatabase();
            // getDao picks the DAO registered for the entity class; a class without one throws,
            // and the result stays null.
            AbstractDao dao = this.daoSession.getDao(itemTable);
            record = (T) dao.load(id);
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return record;
    }

    public synchronized <T extends DbTable> List<T> listAll(Class<T> itemTable) {
        // Starts as an empty list, so a failed load returns empty rather than null, unlike
        // listAll().
        List list = new ArrayList();
        try {
            this.openReadableDatabase();
            AbstractDao dao = this.daoSession.getDao(itemTable);
            list = dao.loadAll();
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return list;
    }

    public <T extends DbTable> void deleteRecord(Class<T> dbTableClass,
                                                 Long id) {
        try {
            // Errors are logged and swallowed, so callers cannot tell a failed delete from a
            // successful one; a key with no row changes nothing.
            this.openWritableDatabase();
            Log.d(tag, "Deleting record " + dbTableClass.getName() + " -> " + id);
            AbstractDao dao = this.daoSession.getDao(dbTableClass);
            dao.deleteByKey(id);
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
    }

    public <T extends DbTable> void deleteAllRecords
            (Class<T> dbTableClass) {
        try {
            this.openWritableDatabase();
            Log.d(tag, "Deleting all records of class " + dbTableClass.getName());
            AbstractDao dao = this.daoSession.getDao(dbTableClass);
            // Removes every row of that entity's table in one call.
            dao.deleteAll();
            this.daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
    }

    public <T extends DbTable> void deleteRecords(List<T> records) {
        // An empty list returns at once, without opening the database.
        if (!records.isEmpty()) {
            try {
                this.openWritableDatabase();
                // The DAO is chosen from the first record's runtime class, so every record in the
                // list has to belong to that same table.
                Class dbTableClass = records.get(0).getClass();
                Log.d(tag, "Deleting all records of class " + dbTableClass.getName());
                AbstractDao dao = this.daoSession.getDao(dbTableClass);
                // Each record is first passed to DeletionLogger, which logs it, and then to
                // DaoCallback, which deletes it through the selected DAO.
                Stream.of(records).peek(DeletionLogger.getInstance()).forEach(DaoCallback.of(dao));
                this.daoSession.clearIdentityScopes();
            } catch (Exception e1) {
                Crashlytics.getInstance().core.logException(e1);
                e1.printStackTrace();
            }

        }
    }

    /**
     * Package-private hook that DeletionLogger calls for each record of deleteRecords; logged at
     * verbose level.
     */
    static void logDeletion(DbTable record) {
        log.verbose("Deleting record " + record);
    }

    /**
     * The static writers fetch the singleton themselves and take no lock, unlike the synchronized
     * readers. Returns the record's id on success, and null for a null record or when the update
     * throws.
     */
    public static <T extends DbTable> Long updateRecord(T record) {
        DatabaseManager manager = getInstance();
        if (record != null) {
            try {
                manager.openWritableDatabase();
                manager.daoSession.update(record);
                Log.d(tag, "Updated record  " + record.toString() + " with id " + record.getId());
                manager.daoSession.clearIdentityScopes();
                return record.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T extends DbTable> Long insertRecord(T record) {
        DatabaseManager manager = getInstance();
        if (record != null) {
            try {
                manager.openWritableDatabase();
                // daoSession.insert returns the new row id, and that id is what this method
                // returns.
                long id = manager.daoSession.insert(record);
                Log.d(tag, "Inserted record  " + record.toString() + " with id" + record.getId());
                manager.daoSession.clearIdentityScopes();
                return id;
            } catch (android.database.sqlite.SQLiteConstraintException e) {
                // A duplicate is the caller's to report (the backup restore skips such keys).
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Static shortcut to deleteAllRecords on the singleton; needs initialize to have run.
     */
    public static <T extends DbTable> void clearTable(Class<T> dbTableClass) {
        DatabaseManager manager = getInstance();
        manager.deleteAllRecords(dbTableClass);
    }

    /**
     * Joins condition and the extra conditions with AND. Returns null for no match, for more than
     * one match (unique() throws) or for any other error.
     */
    public <T extends DbTable> T queryFirst(Class<T> dbTableClass, WhereCondition condition, WhereCondition... conditions) {
        T record = null;
        try {
            this.openReadableDatabase();
            record = (T) daoSession.getDao(dbTableClass).queryBuilder().where(condition, conditions).unique();
            daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return record;
    }

    /**
     * Empty list on no match or on error.
     */
    public <T extends DbTable> List<T> queryList(Class<T> dbTableClass, WhereCondition condition, WhereCondition... conditions) {
        List<T> list = new ArrayList<>();
        try {
            this.openReadableDatabase();
            list = (List<T>) daoSession.getDao(dbTableClass).queryBuilder().where(condition, conditions).list();
            daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * Loads every row through the query builder; the same rows as listAll(Class), and also empty
     * on error.
     */
    public <T extends DbTable> List<T> loadAll(Class<T> dbTableClass) {
        List<T> list = new ArrayList<>();
        try {
            this.openReadableDatabase();
            list = (List<T>) daoSession.getDao(dbTableClass).queryBuilder().list();
            daoSession.clearIdentityScopes();
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * Open helper for "stbemu.db": onCreate builds the schema, onUpgrade walks versions one at a
     * time, and applyKeymapChanges finishes first-run setup once the manager has its session.
     */
    class UpgradeOpenHelper extends com.telvovia.stbemu.database.DatabaseHelper.DatabaseUpgradeHelper {

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        // Set to 0 while the schema is created; the default keymap is created once the database is
        // open. Keymap upgrades follow the app version (STBEmulator), not the schema version.
        private int keymapFromVersion = -1;

        @Override
        public void onCreate(SQLiteDatabase db) {
            super.onCreate(db);
            // Only a brand-new database reaches onCreate, so the flag becomes 0 only in that case.
            keymapFromVersion = 0;
        }

        void applyKeymapChanges() {
            // Reads and resets the flag before acting, so the default keymap is created once per
            // new database even if initDefaultKeymap reopens the database through this manager.
            int from = keymapFromVersion;
            keymapFromVersion = -1;
            if (from == 0) {
                InputHandler.initDefaultKeymap();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            if (oldVersion < newVersion) {
                // Applies each step from oldVersion+1 through newVersion in turn. From 3 to 5, for
                // example, case 4 (update tables) runs, then case 5 (keyboard and ijkplayer
                // columns). Versions with no case change nothing.
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    log.info("Applying migration for schema version " + version);
                    switch (version) {
                        case 2:
                            // The column adds are wrapped so a settings table that already has
                            // them does not abort the upgrade; the index swap below runs either
                            // way.
                            try {
                                log.verbose("Trying to insert missing columns into settings (if not exist)");
                                db.execSQL("ALTER TABLE settings ADD COLUMN NETWORK_ENABLE_CACHE INTEGER default 1;");
                                db.execSQL("ALTER TABLE settings ADD COLUMN NETWORK_CACHE_SIZE INTEGER default 20480;");
                            } catch (Exception ignored) {
                            }
                            log.verbose("Dropping old unique index on RcKey");
                            // The new unique index makes the combination of REMOTE_CONTROL_ID, KEY
                            // and IS_LONG_PRESS unique in rc_keys.
                            db.execSQL("DROP INDEX IF EXISTS IDX_rc_keys_KEY_IS_LONG_PRESS");
                            log.verbose("Creating unique index on RcKey");
                            db.execSQL("CREATE UNIQUE INDEX IDX_rc_keys_REMOTE_CONTROL_ID_KEY_IS_LONG_PRESS ON rc_keys (\"REMOTE_CONTROL_ID\",\"KEY\",\"IS_LONG_PRESS\");");
                            break;
                        case 3:
                            db.execSQL("ALTER TABLE settings ADD COLUMN SOFT_KEYBOARD_IM INTEGER DEFAULT 0;");
                            break;
                        case 4:
                            // The true flag creates each table only if it does not exist yet.
                            DBUpdateSettingsDao.createTable(db, true);
                            DBUpdateDao.createTable(db, true);
                            DBUpdateNewsDao.createTable(db, true);
                            break;
                        case 5:
                            // Add keyboard and ijkplayer columns
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_TYPE INTEGER default 0;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_POS TEXT default \"default\";");
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_LANGUAGES TEXT default \"eng:rus:ukr\";");
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_ACTIVE_LANGUAGE TEXT default \"eng\";");
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_SHOW_FOCUS INTEGER default 1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN KEYBOARD_SIZE INTEGER default 0;");

                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_USE_MEDIACODEC INTEGER default 1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_MEDIACODEC_AUTO_ROTATE INTEGER default 0;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_FRAME_DROP INTEGER default 1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_OPENSLES_ENABLED INTEGER default 1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_PIXEL_FORMAT TEXT default \"\";");
                            break;
                        case 6:
                            db.execSQL("ALTER TABLE profiles ADD COLUMN MAC_SEED_NET_INTERFACE TEXT default \"\";");
                            break;
                        case 7:
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_MAX_FPS INTEGER default 0;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_SAFE_MODE INTEGER default -1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_ANALYZE_DURATION INTEGER default 2000000;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_PROBE_SIZE INTEGER default 4096;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_FFLAGS TEXT default \"\";");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_USER_AGENT TEXT default \"ijkplayer\";");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_AUTO_CONVERT INTEGER default 1;");
                            db.execSQL("ALTER TABLE settings ADD COLUMN IJK_INF_BUFFER INTEGER default 0;");
                            break;
                        case 8:
                            db.execSQL("ALTER TABLE settings ADD COLUMN BROWSER_SCALING_METHOD INTEGER default 0;");
                            break;
                        case 9:
                            db.execSQL("ALTER TABLE settings ADD COLUMN RECOMMENDATIONS_SERVICE_ENABLED INTEGER default 1;");
                            db.execSQL("ALTER TABLE profiles ADD COLUMN SCREENSHOT TEXT default NULL;");
                            break;
                        default:
                            break; // No changes
                    }
                }
            } else {
                // A downgrade walks from oldVersion down to newVersion+1. Going from 6 to 3 visits
                // 6, 5 and 4, and at 4 it drops the three update tables that step 4 added; columns
                // added by other steps stay.
                for (int version = oldVersion; version > newVersion; version--) {
                    switch (version) {
                        case 4:
                            // The true flag drops each table only if it exists.
                            DBUpdateNewsDao.dropTable(db, true);
                            DBUpdateDao.dropTable(db, true);
                            DBUpdateSettingsDao.dropTable(db, true);
                        default:
                            // nothing to do
                            break;
                    }
                }

            }
        }
    }

}
