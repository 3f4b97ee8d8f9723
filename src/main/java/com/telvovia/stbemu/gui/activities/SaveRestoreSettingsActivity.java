/*
 * Backs up and restores the app's settings, profiles and remote controls as JSON files inside a
 * zip archive in external storage. The activity hosts a menu fragment whose two buttons swap in
 * either the save or the restore fragment, and Back returns to the menu. Saving builds one Gson
 * tree per data set, each wrapped with the same metadata object, and writes them as settings.json,
 * profiles.json and remote_controls.json. Restoring lists matching archives, asks for
 * confirmation, then handles each entry by name: settings and profiles are merged field by field
 * into stored rows, while remote controls and their keys are wiped and reinserted inside one
 * database transaction.
 */
package com.telvovia.stbemu.gui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.c.ZipArchiveWriter;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SaveRestoreSettingsActivity extends AppCompatActivity {
    protected static final Logger LOG = Logger.forClass(SaveRestoreSettingsActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_export);
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // already in the container, and adding another would stack a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ImportExportFragment()).commit();
        }
        com.appbrain.d_2.a(this);
    }

    public static class ImportExportFragment extends Fragment {
        private Button openSaveButton;
        private Button openRestoreButton;

        public ImportExportFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_import_export, container, false);
            openSaveButton = view.findViewById(R.id.open_save_backup_fragment);
            openRestoreButton = view.findViewById(R.id.open_restore_backup_fragment);

            openSaveButton.setOnClickListener(OpenSaveFragmentListener.create(this));
            openRestoreButton.setOnClickListener(OpenRestoreFragmentListener.create(this));

            openSaveButton.setClickable(true);
            // Initial focus goes to the save button so key navigation starts on a control.
            openSaveButton.requestFocus();
            openRestoreButton.setClickable(true);

            return view;
        }

        final void openSaveFragment(View v) {
            replaceFragment(new SaveSettingsFragment());
        }

        void openRestoreFragment(View v) {
            replaceFragment(new RestoreSettingsFragment());
        }

        private void replaceFragment(Fragment fragmentToAdd) {
            // replace plus addToBackStack(null) lets Back pop the save or restore screen and show
            // this menu again.
            getFragmentManager().beginTransaction().replace(R.id.container, fragmentToAdd)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public static class SaveSettingsFragment extends Fragment {
        Button saveButton;

        public SaveSettingsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_save_settings, container, false);

            saveButton = view.findViewById(R.id.btn_save_settings);
            saveButton.setOnClickListener(SaveBackupClickListener.create(this));
            saveButton.setClickable(true);
            saveButton.requestFocus();

            return view;
        }

        void onSaveClicked(View view) {
            saveBackup();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

        void saveBackup() {
            Date date = new Date();

            // Date.toString contains spaces and colons; spaces become dashes and colons
            // underscores, so "Mon Jan 01 10:00:00 GMT 2024" yields
            // stbemu.backup-Mon-Jan-01-10_00_00-GMT-2024.zip. listBackupFiles relies on this
            // prefix and the .zip suffix to find the file again.
            String outputFile = getBackupDirectory() + "/" + String.format("stbemu.backup-%s.zip", date.toString()
                    .replace(" ", "-")
                    .replace(":", "_")
            );

            LOG.verbose("outputFile: " + outputFile);

            final Context context = getContext();
            boolean success = writeBackupZip(outputFile);
            if (success) {
                AndroidUtils.showMessage(
                        context,
                        context.getString(R.string.info_title),
                        String.format(
                                context.getString(R.string.backup_created_successfully_message),
                                outputFile
                        ),
                        false
                );
            } else {
                AndroidUtils.showMessage(
                        context,
                        context.getString(R.string.msg_error),
                        String.format(
                                context.getString(R.string.backup_creating_error_message),
                                outputFile
                        ),
                        false
                );
            }
        }

        boolean writeBackupZip(String outputFile) {
            // All three JSON trees are built from the database before the archive is opened.
            HashMap<String, JsonElement> backupMap = buildAllJson();

            ZipArchiveWriter zipWriter = new ZipArchiveWriter(outputFile);
            try {
                zipWriter.open();
                // HashMap iteration order is unspecified, so entry order inside the zip may change
                // between runs; restore dispatches by entry name, so the order does not matter
                // there.
                for (String fileName : backupMap.keySet()) {
                    JsonElement json = backupMap.get(fileName);
                    try {
                        // The entry name is the map key plus .json, which is exactly what
                        // restoreFromArchive switches on. A failed entry is only logged and the
                        // loop goes on, so the method can still return true with that entry
                        // absent.
                        zipWriter.addEntry(fileName + ".json", new ByteArrayInputStream(json.toString().getBytes()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // false is returned only when open or close throws an IOException; other
                // exceptions propagate to saveBackup.
                zipWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        JsonObject buildMetadata() {
            // Every backup file embeds this same object; restore only logs it and never compares
            // its values.
            JsonObject metadata = new JsonObject();
            metadata.add("app_flavor", new JsonPrimitive("demoflavor"));
            metadata.add("app_version", new JsonPrimitive(10071422));
            return metadata;
        }

        JsonObject buildSettingsJson(Gson gson) {
            final SettingsBackup settingsBackup = new SettingsBackup();
            settingsBackup.settings = DatabaseManager.getInstance().getSettings();
            settingsBackup.metadata = buildMetadata();

            // The cast holds because a plain object serializes to a JSON object; its top-level
            // keys are metadata and settings, from the SerializedName annotations.
            return (JsonObject) gson.toJsonTree(settingsBackup);
        }

        JsonObject buildProfilesJson(Gson gson) {
            final ProfilesBackup profilesBackup = new ProfilesBackup();
            // Every stored profile is saved, not only the current one.
            profilesBackup.profiles = DatabaseManager.getInstance().loadAll(DBProfile.class);
            profilesBackup.metadata = buildMetadata();

            return (JsonObject) gson.toJsonTree(profilesBackup);
        }

        JsonObject buildRemoteControlsJson(Gson gson) {
            final RemoteControlsBackup remoteControlsBackup = new RemoteControlsBackup();
            final DatabaseManager db = DatabaseManager.getInstance();
            remoteControlsBackup.remoteControls = new ArrayList<>();
            remoteControlsBackup.metadata = buildMetadata();

            // Each remote control is reduced to its name and key list; its row id is not part of
            // the entry, so restore gives it a new one.
            for (DBRemoteControl rc : db.loadAll(DBRemoteControl.class)) {
                RemoteControlEntry remoteControlEntry = new RemoteControlEntry();
                remoteControlEntry.name = rc.getName();
                remoteControlEntry.keys = rc.getKeys();
                remoteControlsBackup.remoteControls.add(remoteControlEntry);
            }

            return (JsonObject) gson.toJsonTree(remoteControlsBackup);
        }

        HashMap<String, JsonElement> buildAllJson() {
            final Gson gson = new Gson();

            HashMap<String, JsonElement> backupMap = new HashMap<>();
            // These map keys become the zip entry names, so renaming one stops restore from
            // recognising that part.
            backupMap.put("settings", buildSettingsJson(gson));
            backupMap.put("profiles", buildProfilesJson(gson));
            backupMap.put("remote_controls", buildRemoteControlsJson(gson));

            LOG.verbose("JSON: " + backupMap.toString());

            return backupMap;
        }
    }

    public static class RestoreSettingsFragment extends Fragment {
        ListView backupFileList;
        TextView selectFilesTitle;

        public RestoreSettingsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_restore_settings, container, false);

            selectFilesTitle = view.findViewById(R.id.select_files_title);
            backupFileList = view.findViewById(R.id.backup_file_list);
            // Resource 0 is passed because BackupFileAdapter overrides getView and inflates its
            // own layout; the adapter scans the backup directory in its constructor, so the list
            // shows the files present when the view is created.
            backupFileList.setAdapter(new BackupFileAdapter(getContext(), 0));

            backupFileList.requestFocus();
            // Rows also bind their own click listener in getView; both paths end in
            // showRestoreConfirmation.
            backupFileList.setOnItemClickListener(BackupListClickListener.create(this));

            return view;
        }

        final void handleItemClick(AdapterView adapterView, View view, int position, long id) {
            LOG.verbose("OnItemClickListener: " + position);
            // The item at any position is a BackupFileInfo added by BackupFileAdapter, which is
            // what makes this cast hold.
            BackupFileInfo backupFileInfo = (BackupFileInfo) adapterView.getItemAtPosition(position);
            showRestoreConfirmation(backupFileInfo.path);
        }


        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

        /**
         * Entries are dispatched by exact name, and unknown names are ignored. An IOException ends
         * the loop early and is reported as an error instead of the "restored" message.
         */
        void restoreFromArchive(String zipSrc) {
            // try-with-resources closes the archive both on normal exit and when an IOException
            // ends the loop.
            try (ZipFile archive = new ZipFile(zipSrc)) {
                final Gson gson = new Gson();

                final Enumeration<? extends ZipEntry> entries = archive.entries();
                while (entries.hasMoreElements()) {
                    final ZipEntry entry = entries.nextElement();
                    LOG.verbose("unpacking entry: " + entry.getName());
                    // Every entry, including unknown ones, is read whole into a String before the
                    // name is checked.
                    String json = IOUtils.toString(new BufferedInputStream(archive.getInputStream(entry)));
                    switch (entry.getName()) {
                        case "settings.json":
                            restoreSettings(gson, json);
                            break;
                        case "profiles.json":
                            restoreProfiles(gson, json);
                            break;
                        case "remote_controls.json":
                            restoreRemoteControls(gson, json);
                            break;
                        default:
                            LOG.verbose("Unknown entry name: " + entry.getName());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                AndroidUtils.showMessage(
                        getActivity(),
                        getString(R.string.msg_error),
                        String.format(getString(R.string.backup_restoring_error_message), zipSrc),
                        false
                );
                return;
            }

            // Shown after the loop finishes; exceptions other than IOException, such as a Gson
            // parse error in restoreSettings, escape this method and skip both messages.
            AndroidUtils.showMessage(
                    getActivity(),
                    R.string.info_title,
                    R.string.settings_and_profiles_restored_message, false
            );
        }

        void restoreSettings(Gson gson, String json) {
            LOG.verbose("restoreSettings()");
            // If the JSON lacks a settings or metadata key, that field stays null and the log
            // calls below throw a NullPointerException.
            final SettingsBackup settingsBackup = gson.fromJson(json, SettingsBackup.class);
            LOG.verbose("restoring settings with id: " + settingsBackup.settings.getId());
            LOG.verbose("metadata: " + settingsBackup.metadata.toString());

            DbSettings settings = AppConfigManager.getInstance().getConfig();
            // Values are merged into the app's live settings row instead of replacing it, so that
            // row keeps its database identity and a later save keeps the restored values.
            copyFields(settingsBackup.settings, settings);
            DatabaseManager.updateRecord(settings);
        }

        static <T> void copyFields(T sourceObject, T targetObject) {
            // An exact runtime class match is required; a subclass on either side turns the copy
            // into a no-op with only an error logged.
            if (!sourceObject.getClass().equals(targetObject.getClass())) {
                LOG.error("copyFrom: Source class and target class should match!");
                return;
            }
            // Only fields declared by the class itself are copied; inherited fields keep the
            // target's values.
            final Field[] fields = sourceObject.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);

                try {
                    Object value = field.get(sourceObject);
                    // Null values are skipped, so a key missing from the backup leaves the
                    // target's value in place. Primitive fields come back boxed and are never
                    // null, so they are always copied, zeros included.
                    if (value != null) field.set(targetObject, value);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        void restoreProfiles(Gson gson, String json) {
            LOG.verbose("restoreProfiles()");
            final ProfilesBackup profilesBackup = gson.fromJson(json, ProfilesBackup.class);
            LOG.verbose("restoring profiles");
            LOG.verbose("metadata: " + profilesBackup.metadata.toString());

            for (DBProfile profile : profilesBackup.profiles) {
                LOG.verbose("Restoring profile " + profile.getUuid());
                // If no profile has this UUID, a new profile is created.
                DBProfile dbProfile = DatabaseManager.getInstance().getProfileByUuid(profile.getUuid());
                if (dbProfile != null) {
                    // Every non-null field of the stored row is overwritten by the backup's,
                    // including the UUID it was matched on.
                    copyFields(profile, dbProfile);
                    LOG.verbose("    -> profile exists, rewriting");
                    DatabaseManager.updateRecord(dbProfile);
                } else {
                    LOG.verbose("    -> profile.doesn't exits. Creating a new one with this ID.");
                    // createProfile(null) supplies a fresh profile, and copyFields then lays the
                    // backup's non-null values over whatever defaults it set.
                    dbProfile = AppConfigManager.createProfile(null);
                    copyFields(profile, dbProfile);
                    DatabaseManager.insertRecord(dbProfile);
                }
            }
            // Reloaded after all profile writes so the current profile reflects the restored
            // values.
            AppConfigManager.getInstance().loadCurrentProfile();
        }

        void restoreRemoteControls(Gson gson, String json) {
            LOG.verbose("restoreRemoteControls()");
            // Parsing happens outside the try, so malformed JSON propagates instead of showing the
            // warning below.
            final RemoteControlsBackup backup = gson.fromJson(json, RemoteControlsBackup.class);
            try {
                DatabaseManager db = DatabaseManager.getInstance();
                // runInTx runs the task as one database transaction, so clearing the tables and
                // inserting the backup commit together, or are rolled back when the task throws.
                db.getSession().runInTx(RestoreRemoteControlsTask.create(this, backup));
            } catch (SQLiteConstraintException e) {
                Crashlytics.getInstance().core.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
                AndroidUtils.showMessage(
                        getContext(),
                        R.string.warning_title,
                        R.string.error_cannot_restore_remote_controls_message,
                        false
                );
            }
        }

        void restoreRemoteControlEntries(RemoteControlsBackup backup) {
            // Both tables are emptied before inserting, so restore replaces rather than merges; an
            // empty remoteControls list leaves no remote controls, and a null list throws in the
            // loop and rolls the transaction back.
            DatabaseManager.clearTable(DBRcKey.class);
            DatabaseManager.clearTable(DBRemoteControl.class);

            for (RemoteControlEntry entry : backup.remoteControls) {
                DBRemoteControl dbRemoteControl = new DBRemoteControl();
                LOG.verbose("Restoring remote control " + entry.name);
                dbRemoteControl.setName(entry.name);
                // The new row id links this control's keys; a null id means no row was stored, so
                // its keys are skipped.
                Long recordId = DatabaseManager.insertRecord(dbRemoteControl);
                if (recordId == null) {
                    LOG.verbose("Remote control not saved. Skipping adding keys.");
                    continue;
                }

                for (DBRcKey rcKey : entry.keys) {
                    try {
                        // Each key is pointed at the newly inserted control, replacing any control
                        // id the backed-up key carried.
                        rcKey.setRemoteControlId(recordId);
                        DatabaseManager.insertRecord(rcKey);
                    } catch (SQLiteConstraintException e) {
                        AndroidUtils.showToastMessage(String.format(
                                getString(R.string.skip_restore_rc_key_already_exists_message),
                                "(" + rcKey.getKey() + ": " + rcKey.getAction() + ")")
                        );
                    }
                }
            }
        }

        ArrayList<String> listBackupFiles() {
            ArrayList<String> fileList = new ArrayList<>();
            // Same directory saveBackup writes to, so both only agree while the storage state is
            // unchanged.
            File directory = new File(getBackupDirectory());

            try {
                LOG.verbose("Folder: " + directory.getAbsolutePath());
                // listFiles returns null when the path is not a readable directory; the resulting
                // NullPointerException is rethrown with a fixed message, which BackupFileAdapter
                // catches and shows as a toast.
                for (File f : directory.listFiles()) {
                    String filePath = f.getAbsolutePath();
                    String fileName = f.getName();
                    // A file is kept only if it has both the prefix and the .zip suffix saveBackup
                    // uses; subdirectories are not searched.
                    if (!fileName.startsWith("stbemu.backup-")) {
                        continue;
                    }
                    if (!fileName.endsWith(".zip")) {
                        continue;
                    }

                    fileList.add(filePath);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                throw new NullPointerException("Directory list error");
            }
            return fileList;
        }

        void showRestoreConfirmation(String backupArchivePath) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getString(R.string.info_title));
            alertDialog.setMessage(getString(R.string.question_restore_settings_message));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok),
                    RestoreConfirmListener.create(this, backupArchivePath));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
                    SettingsDialogNoopListener.getInstance());
            alertDialog.show();
        }

        final void onRestoreConfirmed(String backupArchivePath, DialogInterface dialog, int which) {
            // dialog and which are not used; the restore runs on the calling thread and shows its
            // own result message.
            restoreFromArchive(backupArchivePath);
        }

        /**
         * Closes the given dialog and touches no fragment state.
         */
        static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        class BackupFileAdapter extends ArrayAdapter<BackupFileInfo> {
            final Context context;

            BackupFileAdapter(Context context, int resource) {
                super(context, resource);
                this.context = context;

                try {
                    ArrayList<String> filePaths = listBackupFiles();
                    ArrayList<BackupFileInfo> filesInfo = new ArrayList<>();

                    for (String backupFilePath : filePaths) {
                        LOG.verbose("Found zip archive " + backupFilePath);
                        File f = new File(backupFilePath);

                        BackupFileInfo backupFileInfo = new BackupFileInfo();
                        backupFileInfo.path = backupFilePath;
                        backupFileInfo.fileName = f.getName();
                        // The parent is never null here, because each path came from listFiles on
                        // an absolute directory.
                        backupFileInfo.directory = f.getParentFile().getAbsolutePath();
                        // Strips the directory, the slash and the prefix, then reverses the
                        // save-time substitutions. For example,
                        // "/sdcard/stbemu.backup-Mon-Jan-01-10_00_00-GMT-2024.zip" gives "Mon Jan
                        // 01 10:00:00 GMT 2024".
                        backupFileInfo.displayDate = backupFilePath
                                .substring(backupFileInfo.directory.length() + 1 + "stbemu.backup-".length())
                                .replace("-", " ")
                                .replace("_", ":")
                                .replace(".zip", "");

                        filesInfo.add(backupFileInfo);
                    }

                    // Entries keep the order listFiles returned them in; they are not sorted.
                    addAll(filesInfo);
                } catch (NullPointerException e) {
                    // Catches the NullPointerException rethrown by listBackupFiles, leaving the
                    // list empty with a toast.
                    AndroidUtils.showToastMessage("Error: " + e.getMessage());
                }
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;

                if (convertView == null) {
                    LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.backup_file_item, parent, false);
                    convertView.setClickable(true);
                    viewHolder = new ViewHolder();
                    viewHolder.nameText = convertView.findViewById(R.id.backup_file_name);
                    viewHolder.dateText = convertView.findViewById(R.id.backup_file_date);
                    viewHolder.pathText = convertView.findViewById(R.id.backup_file_path);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                BackupFileInfo item = getItem(position);
                viewHolder.nameText.setText(item.fileName);
                viewHolder.dateText.setText(item.displayDate);
                viewHolder.pathText.setText(item.directory);
                // A new listener is bound on every call, so a recycled row always opens the file
                // it now shows.
                convertView.setOnClickListener(BackupEntryClickListener.create(this, item));

                return convertView;
            }

            final void onEntryClick(BackupFileInfo item, View v) {
                showRestoreConfirmation(item.path);
            }
        }

        /**
         * Precomputed strings for one row: path is passed to the restore, the other three are only
         * displayed.
         */
        static class BackupFileInfo {
            String path;
            String fileName;
            String displayDate;
            String directory;
        }

        static class ViewHolder {
            TextView nameText, dateText, pathText;
        }
    }


    @SuppressLint("SdCardPath")
    private static String getBackupDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
    }

    /**
     * Gson shapes for the three JSON files; save and restore share these classes, so their
     * SerializedName keys stay the same in both directions.
     */
    private static class SettingsBackup implements Serializable {
        @SerializedName("metadata")
        JsonObject metadata;

        @SerializedName("settings")
        DbSettings settings;
    }

    private static class ProfilesBackup implements Serializable {
        @SerializedName("metadata")
        JsonObject metadata;

        @SerializedName("profiles")
        List<DBProfile> profiles;
    }

    static class RemoteControlsBackup implements Serializable {
        @SerializedName("metadata")
        JsonObject metadata;

        @SerializedName("remoteControls")
        List<RemoteControlEntry> remoteControls;

        /**
         * Gson can still call this private no-argument constructor through reflection during
         * fromJson.
         */
        private RemoteControlsBackup() {
        }
    }

    private static class RemoteControlEntry implements Serializable {
        @SerializedName("name")
        String name;

        @SerializedName("keys")
        List<DBRcKey> keys;
    }
}
