/*
 * Tests the settings backup screen on simulated external storage: a save page writes a zip of JSON
 * files whose names begin with stbemu.backup-, and a restore page lists those files, restores the
 * chosen one after a confirmation dialog and reports what it skipped or could not read. Backups
 * are found by scanning the storage root, and restores are driven through restore, which returns
 * the date the list showed for the file. Settings go through DatabaseManager so each test can
 * compare stored values before and after.
 */
package com.telvovia.stbemu.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DBRemoteControlDao;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.vasilchmax.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveRestoreSettingsActivityTest {

    @Before
    public void mountStorage() {
        // Storage is reported as mounted before any activity is built, since the backup pages read
        // and write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static SaveRestoreSettingsActivity openPage(int button) {
        SaveRestoreSettingsActivity activity = Robolectric.buildActivity(SaveRestoreSettingsActivity.class).setup().get();
        // The button opens one of the activity's pages; idling the looper lets that page come up
        // before its views are looked up.
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String restore(String fileName) {
        String shownDate = null;
        SaveRestoreSettingsActivity activity = openPage(R.id.open_restore_backup_fragment);
        ListView list = (ListView) activity.findViewById(R.id.backup_file_list);
        // Every listed file is checked; the one whose name matches has its shown date kept and its
        // row clicked, which brings up the confirmation dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileInfo info =
                    (SaveRestoreSettingsActivity.RestoreSettingsFragment.BackupFileInfo) list.getAdapter().getItem(i);
            if (info.fileName.equals(fileName)) {
                shownDate = info.displayDate;
                list.performItemClick(null, i, i);
            }
        }
        // The positive button confirms, and the idle lets the restore and its toast or error
        // dialog complete before the caller checks them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no listed file had the given name.
        return shownDate;
    }

    private static List<File> backups() {
        List<File> found = new ArrayList<>();
        // Only names with the backup prefix count, so other files in the storage root are ignored.
        for (File f : Environment.getExternalStorageDirectory().listFiles()) {
            if (f.getName().startsWith("stbemu.backup-")) {
                found.add(f);
            }
        }
        return found;
    }

    @Test
    public void backupIsWrittenListedAndRestoredAfterConfirmation() throws Exception {
        DbSettings settings = DatabaseManager.getInstance().getSettings();
        settings.setRcDeviceName("before backup");
        DatabaseManager.updateRecord(settings);
        // Counting beforehand lets the test expect exactly one new backup however many already
        // exist.
        int before = backups().size();

        openPage(R.id.open_save_backup_fragment).findViewById(R.id.btn_save_settings).performClick();
        List<File> files = backups();
        assertEquals(before + 1, files.size());
        File backup = files.get(files.size() - 1);
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(backup)) {
            zip.stream().forEach(e -> entries.add(e.getName()));
        }
        // containsAll means these three entries must be present, while others are allowed.
        assertTrue(entries.containsAll(List.of("settings.json", "profiles.json", "remote_controls.json")));

        settings = DatabaseManager.getInstance().getSettings();
        settings.setRcDeviceName("after backup");
        DatabaseManager.updateRecord(settings);
        // The value is changed after the backup, so only a restore brings back the earlier one.
        restore(backup.getName());
        assertEquals("before backup", DatabaseManager.getInstance().getSettings().getRcDeviceName());
        // the app's live settings took the restored values, so its next save keeps them
        AppConfigManager.getInstance().saveConfig();
        assertEquals("before backup", DatabaseManager.getInstance().getSettings().getRcDeviceName());
    }

    @Test
    public void restoreSkipsKeyThatAlreadyExists() throws Exception {
        Gson gson = new Gson();
        JsonArray keys = new JsonArray();
        // Both keys carry code 131 in the same remote and differ only in action, so the second
        // collides with the first during restore.
        keys.add(gson.toJsonTree(new DBRcKey(null, 131, "BTN_OK", false, false, 0L)));
        keys.add(gson.toJsonTree(new DBRcKey(null, 131, "BTN_EXIT", false, false, 0L)));
        JsonObject remote = new JsonObject();
        remote.addProperty("name", "restored remote");
        remote.add("keys", keys);
        JsonArray remotes = new JsonArray();
        remotes.add(remote);
        // Only metadata and remoteControls are written, each remote giving a name and a keys list,
        // and the archive has no settings or profiles entries.
        JsonObject backup = new JsonObject();
        backup.add("metadata", new JsonObject());
        backup.add("remoteControls", remotes);

        // The test expects the listed date to be the name's part after the prefix, with dashes
        // turned into spaces, the time's underscores into colons and .zip dropped.
        String name = "stbemu.backup-Sat-Dec-12-10_00_00-UTC-2026.zip";
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("remote_controls.json"));
            zip.write(backup.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("Sat Dec 12 10:00:00 UTC 2026", restore(name));

        // The toast names the skipped key as (code: action), here (131: BTN_EXIT), and the remote
        // keeps only its first key.
        assertEquals(String.format(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.skip_restore_rc_key_already_exists_message),
                "(131: BTN_EXIT)"), ShadowToast.getTextOfLatestToast());
        DBRemoteControl rc = DatabaseManager.getInstance().queryFirst(DBRemoteControl.class,
                DBRemoteControlDao.Properties.name.eq("restored remote"));
        assertEquals(1, rc.getKeys().size());
        assertEquals("BTN_OK", rc.getKeys().get(0).getAction());
    }

    @Test
    public void unreadableBackupIsReportedAsAnError() throws Exception {
        // Plain text under a backup name is listed like any backup but cannot be read as a zip, so
        // restoring it shows the error dialog with the file's absolute path.
        File file = new File(Environment.getExternalStorageDirectory(), "stbemu.backup-Sun-Dec-13-10_00_00-UTC-2026.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a zip archive".getBytes(StandardCharsets.UTF_8));
        }
        restore(file.getName());
        assertEquals(String.format(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.backup_restoring_error_message),
                file.getAbsolutePath()), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
