/*
 * Checks the database layer through DatabaseManager on a fresh Robolectric application per test;
 * setUp first clears the cached singletons so initialize() opens the new application's database.
 * One test stores, finds, updates and deletes records. One follows lazy relations, serialized
 * copies and the unique key index. One hand-builds a version-4 database and lets initialize()
 * upgrade it.
 */
package com.telvovia.stbemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DBProfileDao;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DatabaseHelper;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.database.DbUpdate;
import com.telvovia.stbemu.database.DbUpdateNews;
import com.telvovia.stbemu.database.UpdateSettings;
import com.telvovia.stbemu.libcommon.AppConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** The database: schema creation and upgrade, and records through DatabaseManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {
    private Application app;

    /** Each test has a new application, so the singletons of an earlier one are dropped. */
    static void resetSingletons() throws Exception {
        // Each class must keep a static field named instance; reflection sets it to null, and a
        // renamed field makes getDeclaredField throw NoSuchFieldException, failing every test in
        // setUp.
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, AppConfigManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * No id is set, so the insert gives the row its id.
     */
    private static DBProfile profile(String name, String uuid) {
        DBProfile p = new DBProfile();
        p.setName(name);
        p.setUuid(uuid);
        return p;
    }

    @Test
    public void newDatabaseStoresAndFindsRecords() {
        DatabaseManager db = DatabaseManager.initialize(app);
        // A newly created database has no settings row and no profiles.
        assertNull(db.getSettings());
        assertTrue(db.listAll().isEmpty());

        // b is inserted before a so that getProfiles, expected sorted by name, is shown to return
        // a first despite the insertion order.
        Long b = DatabaseManager.insertRecord(profile("b", "uuid-b"));
        Long a = DatabaseManager.insertRecord(profile("a", "uuid-a"));
        DBProfile found = db.findById(b);
        assertEquals("b", found.getName());
        found.setPortalUrl("http://127.0.0.1/c/");
        // updateRecord returns the id of the row it wrote, here b's.
        assertEquals(b, DatabaseManager.updateRecord(found));
        assertEquals("http://127.0.0.1/c/", db.getProfile(b).getPortalUrl());
        assertEquals(a, db.getProfileByUuid("uuid-a").getId());
        List<DBProfile> byName = db.getProfiles();
        assertEquals("a", byName.get(0).getName());
        assertEquals("b", byName.get(1).getName());
        // queryList takes a greenDAO condition; exactly one profile is named b.
        assertEquals(1, db.queryList(DBProfile.class, DBProfileDao.Properties.Name.eq("b")).size());

        assertTrue(db.contains(a));
        assertFalse(db.contains(-1L));
        assertEquals(2, db.listAll().size());

        DbSettings settings = new DbSettings();
        settings.setProfileId(b);
        DatabaseManager.insertRecord(settings);
        // getSettings returns the inserted settings row, whose profile id points at b.
        assertEquals(b, db.getSettings().getProfileId());

        UpdateSettings update = new UpdateSettings(null, true, 5L, 6L, false, false, "1:2", "03:00");
        Long updateId = DatabaseManager.insertRecord(update);
        // getRecord reads any entity class by id; the string given to the constructor comes back
        // from getDaysToInstall.
        assertEquals("1:2", db.getRecord(UpdateSettings.class, updateId).getDaysToInstall());

        db.deleteRecords(db.listAll(DBProfile.class));
        // listAll() is expected empty although the settings and update rows are still stored, so
        // it counts profiles only.
        assertTrue(db.listAll().isEmpty());
    }

    @Test
    public void remoteControlKeysAndUpdateNewsLoadLazily() throws Exception {
        DatabaseManager db = DatabaseManager.initialize(app);
        // The last constructor argument links each key to the remote through the remote's
        // generated id.
        Long rc = DatabaseManager.insertRecord(new DBRemoteControl(null, "remote", "desc"));
        DatabaseManager.insertRecord(new DBRcKey(null, 19, "up", false, true, rc));
        DatabaseManager.insertRecord(new DBRcKey(null, 19, "menu", true, true, rc));
        DBRemoteControl remote = db.getRecord(DBRemoteControl.class, rc);
        // getKeys on the remote read back from the database returns both keys inserted after it.
        List<DBRcKey> keys = remote.getKeys();
        assertEquals(2, keys.size());
        assertEquals(2, db.queryList(DBRcKey.class, DBRcKeyDao.Properties.remoteControlId.eq(rc)).size());

        // A serialized copy keeps its row and its keys' rows, so its changes update them.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(remote);
        }
        DBRemoteControl copy = (DBRemoteControl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.setName("renamed");
        assertEquals(rc, DatabaseManager.updateRecord(copy));
        DBRcKey key = copy.getKeys().get(0);
        key.setAction("home");
        assertEquals(keys.get(0).getId(), DatabaseManager.updateRecord(key));
        assertEquals("renamed", db.getRecord(DBRemoteControl.class, rc).getName());
        assertEquals("home", db.getRecord(DBRcKey.class, key.getId()).getAction());
        // After both updates the remote still has exactly two keys, so writing through the copy
        // added no key rows.
        assertEquals(2, db.queryList(DBRcKey.class, DBRcKeyDao.Properties.remoteControlId.eq(rc)).size());
        // The total key count is kept so the refused insert can be shown to leave no row behind.
        int allKeys = db.loadAll(DBRcKey.class).size();

        // The unique index on remote control, key and long press refuses a second binding.
        assertThrows(SQLiteConstraintException.class,
                () -> DatabaseManager.insertRecord(new DBRcKey(null, 19, "down", false, false, rc)));
        // The refused key repeats the first key's code, fourth argument and remote; the second key
        // differs in the fourth argument and was accepted.
        assertEquals(allKeys, db.loadAll(DBRcKey.class).size());

        Long update = DatabaseManager.insertRecord(new DbUpdate(null, 2, "2.0", "h", 10, "f", "p", false, 1L));
        // The news row points at the update's id, and getNews on a freshly read DbUpdate loads it.
        DatabaseManager.insertRecord(new DbUpdateNews(null, "en", "news", update));
        List<DbUpdateNews> news = db.getRecord(DbUpdate.class, update).getNews();
        assertEquals("news", news.get(0).getText());
    }

    @Test
    public void upgradeFromVersionFourKeepsRowsAndAddsColumnsWithDefaults() {
        // The file name must be the one DatabaseManager opens, or initialize() would create a new
        // database instead of upgrading this one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("stbemu.db"), null);
        // Creating the current tables and then dropping the later columns below yields the
        // version-4 layout.
        DatabaseHelper.createAllTables(old, false);
        String[] later = {"KEYBOARD_TYPE", "KEYBOARD_POS", "KEYBOARD_LANGUAGES", "KEYBOARD_ACTIVE_LANGUAGE",
                "KEYBOARD_SHOW_FOCUS", "KEYBOARD_SIZE", "IJK_USE_MEDIACODEC", "IJK_MEDIACODEC_AUTO_ROTATE",
                "IJK_FRAME_DROP", "IJK_OPENSLES_ENABLED", "IJK_PIXEL_FORMAT", "IJK_MAX_FPS", "IJK_SAFE_MODE",
                "IJK_ANALYZE_DURATION", "IJK_PROBE_SIZE", "IJK_FFLAGS", "IJK_USER_AGENT", "IJK_AUTO_CONVERT",
                "IJK_INF_BUFFER", "BROWSER_SCALING_METHOD", "RECOMMENDATIONS_SERVICE_ENABLED"};
        for (String column : later) {
            old.execSQL("ALTER TABLE settings DROP COLUMN " + column);
        }
        old.execSQL("ALTER TABLE profiles DROP COLUMN MAC_SEED_NET_INTERFACE");
        old.execSQL("ALTER TABLE profiles DROP COLUMN SCREENSHOT");
        // These rows exist before the upgrade, so the columns added back reach them only through
        // the defaults the upgrade declares.
        old.execSQL("INSERT INTO settings (APP_LANGUAGE, NETWORK_CACHE_SIZE) VALUES ('de', 100)");
        old.execSQL("INSERT INTO profiles (NAME, UUID) VALUES ('old', 'u1')");
        // The version is stored as SQLite's user_version; closing releases the file so
        // initialize() opens it afresh.
        old.setVersion(4);
        old.close();

        DatabaseManager db = DatabaseManager.initialize(app);
        DbSettings settings = db.getSettings();
        // Values stored before the upgrade survive it.
        assertEquals("de", settings.getAppLanguage());
        assertEquals(Integer.valueOf(100), settings.getNetworkCacheSize());
        // Columns re-added by the upgrade read back the defaults checked here, not null.
        assertEquals("eng:rus:ukr", settings.getKeyboardLanguages());
        assertEquals(Integer.valueOf(-1), settings.getIjkSafeMode());
        assertEquals(Integer.valueOf(2000000), settings.getIjkAnalyzeDuration());
        assertEquals("ijkplayer", settings.getIjkUserAgent());
        assertEquals(Boolean.TRUE, settings.getRecommendationsServiceEnabled());
        DBProfile profile = db.getProfileByUuid("u1");
        assertEquals("old", profile.getName());
        assertEquals("", profile.getMacSeedNetInterface());
        assertNull(profile.getScreenshot());
        // user_version has gone from 4 to 11, so the upgrade ran through to the current schema
        // version.
        try (Cursor c = db.getDatabase().rawQuery("PRAGMA user_version", null)) {
            c.moveToFirst();
            assertEquals(11, c.getInt(0));
        }
    }
}
