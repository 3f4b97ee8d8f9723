/*
 * Exercises AppConfigManager against a Robolectric database. It covers moving old default
 * SharedPreferences into an empty database, sharing and saving the live settings, profile and
 * update-settings objects, and switching and deleting profiles. It also covers a keymap step run
 * at application start and the defaults of new records. setUp clears the static instance fields of
 * DatabaseManager and AppConfigManager and initialises the database on this test's application.
 * reload clears AppConfigManager's field again, so the next getInstance reads everything back from
 * the database.
 */
package com.telvovia.stbemu.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DbSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Settings, current profile and update settings as the app hands them out. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    /** Drops the singletons of an earlier test's application and starts them on this one. */
    @Before
    public void setUp() throws Exception {
        // Each test gets a new application, but these static singletons would still hold objects
        // from the previous one. Nulling the fields by reflection forces fresh instances.
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, AppConfigManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // From here on every test body uses a database bound to this test's application.
        DatabaseManager.initialize(STBEmulator.getInstance());
    }

    /**
     * Dropping the instance makes getInstance build a new one from stored data. This is how the
     * tests tell saved state from in-memory state.
     */
    private static AppConfigManager reload() throws Exception {
        Field f = AppConfigManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return AppConfigManager.getInstance();
    }

    @Test
    public void newDatabaseGetsSettingsAndProfileFromOldPreferences() throws Exception {
        // Emptying both tables makes the manager treat the database as new, so its first values
        // come from the default preferences written next.
        DatabaseManager.clearTable(DbSettings.class);
        DatabaseManager.clearTable(DBProfile.class);
        // commit writes synchronously, so the values are in place before getInstance reads them.
        PreferenceManager.getDefaultSharedPreferences(STBEmulator.getInstance()).edit()
                .putString("lang", "de").putString("rc_device_name", "living room")
                .putString("portal_url", "http://127.0.0.1/c/").commit();
        AppConfigManager manager = AppConfigManager.getInstance(STBEmulator.getInstance());
        assertEquals("de", manager.getConfig().getAppLanguage());
        assertEquals("living room", manager.getConfig().getRcDeviceName());
        assertEquals("http://127.0.0.1/c/", manager.getProfile().getPortalUrl());
        // The migrated profile is also the one the stored settings point to.
        assertEquals(manager.getProfile().getId(), DatabaseManager.getInstance().getSettings().getProfileId());
        // Update settings, which the old preferences never held, get the default of all seven day
        // numbers joined by colons.
        assertEquals("1:2:3:4:5:6:7", manager.getUpdateSettings().getDaysToInstall());
    }

    @Test
    public void everyCallerSharesTheLiveObjectsAndSavesThem() throws Exception {
        AppConfigManager manager = AppConfigManager.getInstance();
        // The static getter returns the very object the instance holds, so edits through either
        // one reach both.
        assertSame(manager.getConfig(), AppConfigManager.getCurrentConfig());
        manager.getConfig().setVideoAspectRatio(3);
        // Each save call stores one object. The reload below would show the old value for any
        // object that was not saved.
        manager.saveConfig();
        manager.getProfile().setPortalUrl("http://127.0.0.1/p/");
        manager.saveProfile();
        manager.getUpdateSettings().setTimeToInstall("04:30");
        manager.saveUpdateSettings();

        // reload dropped the instance, so these values can only have come from the database.
        AppConfigManager fresh = reload();
        assertEquals(Integer.valueOf(3), fresh.getConfig().getVideoAspectRatio());
        assertEquals("http://127.0.0.1/p/", fresh.getProfile().getPortalUrl());
        assertEquals("04:30", fresh.getUpdateSettings().getTimeToInstall());
    }

    @Test
    public void profilesSwitchAndDeletingTheCurrentOneLeavesAValidOne() throws Exception {
        AppConfigManager manager = AppConfigManager.getInstance();
        // The first profile's id and uuid are kept so it can be recognised after the deletes.
        Long first = manager.getProfile().getId();
        String firstUuid = manager.getProfile().getUuid();
        DBProfile second = AppConfigManager.createProfile("second");
        // The second profile must be stored before it can be loaded by id.
        DatabaseManager.insertRecord(second);

        // Loading by id switches the live profile and is persisted, so a reloaded manager starts
        // with it.
        manager.loadProfileById(second.getId());
        assertEquals("second", manager.getProfile().getName());
        assertEquals(second.getId(), reload().getProfile().getId());

        // reload replaced the singleton, so later checks must read the new instance.
        manager = AppConfigManager.getInstance();
        // Deleting the current profile falls back to the remaining one, and the settings' profile
        // id follows it.
        AppConfigManager.deleteProfile(second.getId());
        assertEquals(first, manager.getProfile().getId());
        assertEquals(first, manager.getConfig().getProfileId());

        // Deleting the last profile leaves none, so a new one is created and stored. It has an id
        // and a new uuid, it is the only row, and the stored settings point to it.
        AppConfigManager.deleteProfile(first);
        DBProfile created = manager.getProfile();
        assertNotNull(created.getId());
        assertNotEquals(firstUuid, created.getUuid());
        assertEquals(1, DatabaseManager.getInstance().listAll().size());
        assertEquals(created.getId(), DatabaseManager.getInstance().getSettings().getProfileId());
    }

    @Test
    public void keymapStepOfANewerAppVersionRunsOnceAtStart() {
        // Storing an older version code makes the next application start run the keymap step meant
        // for a newer version.
        DbSettings config = AppConfigManager.getCurrentConfig();
        config.setAppVersionCode(1007000);
        AppConfigManager.getInstance().saveConfig();
        DatabaseManager db = DatabaseManager.getInstance();
        int keys = db.loadAll(DBRcKey.class).size();

        // onCreate runs the start-up path again on the same database.
        STBEmulator.getInstance().onCreate();
        // After the step, ENTER is bound twice, six key rows were added, and the stored version
        // code has moved on.
        assertEquals(2, db.queryList(DBRcKey.class, DBRcKeyDao.Properties.key.eq(KeyEvent.KEYCODE_ENTER)).size());
        assertEquals(keys + 6, db.loadAll(DBRcKey.class).size());
        assertEquals(Integer.valueOf(10071422), db.getSettings().getAppVersionCode());

        // The second start sees the updated version code and adds no rows.
        STBEmulator.getInstance().onCreate();
        assertEquals(keys + 6, db.loadAll(DBRcKey.class).size());
    }

    @Test
    public void newProfileAndSettingsLeaveNoValueUnset() throws Exception {
        DBProfile a = AppConfigManager.createProfile(null);
        assertNotEquals(a.getUuid(), AppConfigManager.createProfile(null).getUuid());
        // id and screenshot may stay unset; every other checked field needs a default.
        assertNoNulls(a, "id", "screenshot");
        DbSettings settings = AppConfigManager.createDefaultConfig(STBEmulator.getInstance());
        // For new settings, the nullable fields are id and the field named profile_id.
        assertNoNulls(settings, "id", "profile_id");
        // The expected default network cache size is 20480.
        assertEquals(Integer.valueOf(20480), settings.getNetworkCacheSize());
    }

    /**
     * Only Boolean, Integer, String and Long fields are checked, and exclusions are matched by
     * Java field name. getDeclaredFields covers only the record's own class, so inherited fields
     * are skipped.
     */
    private static void assertNoNulls(Object record, String... nullable) throws Exception {
        for (Field f : record.getClass().getDeclaredFields()) {
            Class<?> t = f.getType();
            if ((t == Boolean.class || t == Integer.class || t == String.class || t == Long.class)
                    && !java.util.Arrays.asList(nullable).contains(f.getName())) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(record));
            }
        }
    }
}
