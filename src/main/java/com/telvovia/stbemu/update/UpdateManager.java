/*
 * Checks a remote server for newer builds, copies the offered versions and their per-language
 * release notes into the local database, and downloads an APK and hands it to the system
 * installer. checkUpdates fetches the version list asynchronously, saveUpdateData rewrites the
 * cached rows in one transaction, and registered UpdateListeners are then told the result;
 * getUpdates reads the cache back. startUpdate first asks the server for a download URL by hash,
 * records the target path in the "update" preferences, and then streams the file on a background
 * thread, with or without a progress dialog; progressCallback launches the installer when the
 * download ends. scheduleNextCheck works out the next check time from the stored day and time
 * settings. The manager is a single shared instance, and creating it deletes any APK left by an
 * earlier download.
 */
package com.telvovia.stbemu.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import android.support.v4.content.FileProvider;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBUpdateDao;
import com.telvovia.stbemu.database.DBUpdateNewsDao;
import com.telvovia.stbemu.database.DbUpdate;
import com.telvovia.stbemu.database.DbUpdateNews;
import com.telvovia.stbemu.database.UpdateSettings;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.update.model.UpdateUrlResponse;
import com.telvovia.stbemu.update.model.VersionInfo;
import com.telvovia.stbemu.update.model.VersionListResponse;
import com.vasilchmax.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {

    public static final Logger logger = Logger.forClass(UpdateManager.class);
    private static volatile UpdateManager instance;
    /**
     * Guarded by synchronizing on the set itself. Being a HashSet, adding the same listener twice
     * registers it once.
     */
    final Set<UpdateListener> listeners = new HashSet<>();
    /**
     * Public Downloads directory, resolved once when the class loads. Downloaded APKs are written
     * here.
     */
    final static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
    SharedPreferences prefs;

    /**
     * Default download callback passed by updateUpdateLink. Both of its download paths pass
     * overwrite=false, so a finished download always goes to installApk; progress and failures are
     * only logged.
     */
    DownloadCallback progressCallback = new DownloadCallback() {

        @Override
        public void onComplete(String fileName, boolean overwrite) {
            if (!overwrite) {
                installApk(fileName);
            }
        }

        @Override
        public void onProgress(long bytesLoaded) {
            logger.verbose("Progress changed: " + bytesLoaded);
        }

        @Override
        public void onFileSize(long totalBytes) {
            logger.verbose("Got apk file size: " + totalBytes);
        }

        @Override
        public void onFailure(int code, String msg) {
            logger.verbose("Failed! Code: " + code + ", msg: " + msg);
        }
    };

    /**
     * Removes the APK left by the previous download before anything else uses the manager.
     */
    private UpdateManager(Context context) {
        prefs = STBEmulator.getInstance().getSharedPreferences("update", Context.MODE_PRIVATE);
        cleanTemporaryData();
    }

    /**
     * Double-checked locking on the volatile field. The fast path reads it once into a local, and
     * the second read inside the lock stops two threads from each creating an instance.
     */
    public static UpdateManager getInstance() {
        UpdateManager localInstance = instance;
        if (localInstance == null) {
            synchronized (UpdateManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new UpdateManager(STBEmulator.getInstance());
                }
            }
        }
        return localInstance;
    }

    /**
     * Deletes the file whose path updateUpdateLink stored under "temp-apk-name". The key is
     * cleared only when deletion succeeds, so a file that could not be removed stays recorded.
     */
    protected void cleanTemporaryData() {
        logger.verbose("cleanTemporaryData()");
        String oldApkName = prefs.getString("temp-apk-name", "");
        File tmpFile = new File(oldApkName);
        if (tmpFile.exists()) {
            if (tmpFile.delete()) {
                prefs.edit().putString("temp-apk-name", "").apply();
            }
            else  {
                logger.warn("Cannot remote temporary apk file!");
            }
        }
    }

    /**
     * Returns the release-notes language to ask for. An empty or "default" app setting falls back
     * to the device locale. Any result outside en, ru and uk becomes "en", so a German device gets
     * "en".
     */
    public static String getPreferredLanguage() {
            String runtimeLang;

            String language = AppConfigManager.getInstance().getConfig().getAppLanguage();
            // the settings store the system language as "" (see STBEmulator.updateLocale)
            if (TextUtils.isEmpty(language) || language.equals("default")) {
                runtimeLang = Locale.getDefault().getLanguage();
            } else {
                runtimeLang = language;
            }

        return Stream.of(new String[]{"en", "ru", "uk"})
                    .filter(lang -> isEqual(runtimeLang, lang))
                    .findFirst()
                    .orElse("en");
        }

    /**
     * Its argument is always one of the fixed literals, which is never null, so a null runtime
     * language simply fails to match.
     */
    private static boolean isEqual(String expected, String actual) {
        return actual.equals(expected);
    }

    /**
     * Starts an asynchronous fetch of the version list. On success it caches the list through
     * saveUpdateData and then hands the response to every listener; on failure each listener gets
     * onUpdateError.
     */
    public void checkUpdates() {
        logger.verbose("checkUpdates()");

        // The check time is stamped when the request is sent, whether or not it later succeeds.
        AppConfigManager.getInstance().getUpdateSettings().setLastCheckTimestamp(System.currentTimeMillis());
        UpdateService service = UpdateClient.createService();
        String abi;

        // platform this build was made for
        switch ("armv7") {
            case "x86":
                abi = "x86";
                break;
            case "armv7":
                abi = "armeabi-v7a";
                break;
            default:
                abi = "any";
        }

        // The ABI chosen above is sent as the platform query; because the switch value is fixed,
        // it is always "armeabi-v7a". The hash argument is sent empty.
        final Call<VersionListResponse> call = service.checkForUpdates(
                10071422, "com.iptvpanel.dtniptv", abi, ""
        );
        call.enqueue(new Callback<VersionListResponse>() {
            @Override
            public void onResponse(Call<VersionListResponse> call, Response<VersionListResponse> response) {
                // An HTTP error status is sent through onFailure, so listeners see it as
                // onUpdateError with an IOException naming the code.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final VersionListResponse data = response.body();
                // Cached before listeners are told, so a listener that calls getUpdates already
                // sees the new rows.
                saveUpdateData(response.body());

                try {
                    synchronized (listeners) {
                        // Listeners are iterated over a copy, so one that adds or removes itself
                        // during the callback does not change the set being looped over. Being on
                        // the same thread, it can take the lock again.
                        for (UpdateListener listener : new ArrayList<>(listeners)) {
                            listener.onUpdateReceived(data);
                        }
                    }
                } catch (ConcurrentModificationException ignored) {
                }
            }

            @Override
            public void onFailure(Call<VersionListResponse> call, Throwable t) {
                logger.verbose("checkUpdates::onFailure: " + t);
                try {
                    synchronized (listeners) {
                        for (UpdateListener listener : new ArrayList<>(listeners)) {
                            listener.onUpdateError(t);
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    Crashlytics.logException(e);
                }
            }
        });
    }

    /**
     * Makes the cached DbUpdate rows match the server list. Rows whose hash is no longer offered
     * are deleted, and each offered version is inserted or refreshed together with its news texts.
     * A null response, or a missing database, leaves the cache untouched.
     */
    protected void saveUpdateData(VersionListResponse response) {
        if (response == null) {
            logger.warn("Update data is NULL");
        } else {
            final SQLiteDatabase database = STBEmulator.getDatabase().getDatabase();

            if (database == null) {
                return;
            }
            try {
                database.beginTransaction();
                final DatabaseManager manager = DatabaseManager.getInstance();
                List<String> availableIds;

                // If the response holds no data list, the id list falls back to empty.
                try {
                    availableIds = Stream.of(response.data)
                            .map(UpdateManager::getUpdateHash)
                            .collect(Collectors.toList());
                } catch (NullPointerException e) {
                    availableIds = new ArrayList<>();
                }

                // Deletes every cached update whose hash the server no longer lists.
                manager.deleteRecords(manager.queryList(DbUpdate.class, DBUpdateDao.Properties.hash.notIn(availableIds)));

                for (VersionInfo info : response.data) {
                    // The platform list is stored as one comma-joined string;
                    // ["armeabi-v7a","x86"] becomes "armeabi-v7a,x86". That string is also part of
                    // the lookup key below.
                    String versionPlatforms = TextUtils.join(",", info.platforms);

                    // An existing row is matched on version id, flavor and platform string
                    // together, not on hash.
                    DbUpdate dbUpdate = manager.queryFirst(
                            DbUpdate.class,
                            DBUpdateDao.Properties.versionId.eq(info.versionId),
                            DBUpdateDao.Properties.flavor.eq(info.flavor),
                            DBUpdateDao.Properties.platforms.eq(versionPlatforms)
                    );

                    // New rows start as not ignored.
                    if (dbUpdate == null) {
                        dbUpdate = new DbUpdate();
                        dbUpdate.setVersionId(info.versionId);
                        dbUpdate.setVersionName(info.versionName);
                        dbUpdate.setFlavor(info.flavor);
                        dbUpdate.setPlatforms(versionPlatforms);
                        dbUpdate.setUpdateSize(info.size);
                        dbUpdate.setHash(info.hash);
                        dbUpdate.setIsIgnored(false);
                        manager.insertRecord(dbUpdate);

                    } else {
                        // Refreshing an existing row leaves its isIgnored flag as it was, so a
                        // version the user ignored stays ignored after later checks.
                        dbUpdate.setVersionId(info.versionId);
                        dbUpdate.setVersionName(info.versionName);
                        dbUpdate.setFlavor(info.flavor);
                        dbUpdate.setPlatforms(versionPlatforms);
                        dbUpdate.setUpdateSize(info.size);
                        dbUpdate.setHash(info.hash);

                        manager.updateRecord(dbUpdate);
                    }

                    // News is keyed by the update row's id and the language. A language already
                    // stored only gets its text replaced, and a language the server drops is not
                    // deleted here.
                    for (LocalizedText locText : info.news) {
                        DbUpdateNews dbUpdateNews = DatabaseManager.getInstance().queryFirst(
                                DbUpdateNews.class,
                                DBUpdateNewsDao.Properties.updateId.eq(dbUpdate.getId()),
                                DBUpdateNewsDao.Properties.lang.eq(locText.lang)
                        );

                        if (dbUpdateNews == null) {
                            dbUpdateNews = new DbUpdateNews();
                            dbUpdateNews.setDBUpdate(dbUpdate);
                            dbUpdateNews.setLang(locText.lang);
                            dbUpdateNews.setText(locText.text);
                            manager.insertRecord(dbUpdateNews);

                        } else {
                            dbUpdateNews.setText(locText.text);
                            manager.updateRecord(dbUpdateNews);
                        }
                    }
                }

                // Any exception thrown above skips this call. endTransaction then rolls back every
                // delete and write made in this pass.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);

            } finally {
                database.endTransaction();
            }

        }
    }

    private static String getUpdateHash(VersionInfo info) {
        return info.hash;
    }

    /**
     * Returns cached updates newer than the fixed version 10071422 for this flavor that the user
     * has not ignored, highest version id first.
     */
    public static List<DbUpdate> getUpdates() {
        List<DbUpdate> dbUpdates = DatabaseManager.getInstance().queryList(
                DbUpdate.class,
                DBUpdateDao.Properties.versionId.gt(10071422),
                DBUpdateDao.Properties.flavor.eq("com.iptvpanel.dtniptv"),
                DBUpdateDao.Properties.isIgnored.eq(false)
        );
        Collections.sort(dbUpdates, UpdateManager::compareUpdateDates);

        return dbUpdates;
    }

    /**
     * Compares rhs to lhs, so the order is descending; ids 12 and 15 sort as 15, 12.
     */
    private static int compareUpdateDates(DbUpdate lhs, DbUpdate rhs) {
        return rhs.getVersionId().compareTo(lhs.getVersionId());
    }

    public void addListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Computes the next scheduled time, saves it as the next check timestamp and returns it. Days
     * come from the settings as a colon-separated list of Calendar DAY_OF_WEEK numbers, and the
     * time as "HH:mm". The earliest day and time that has not yet passed wins.
     */
    @SuppressLint("SimpleDateFormat")
    public static Calendar scheduleNextCheck() {
        AppConfigManager configManager = AppConfigManager.getInstance();
        UpdateSettings updateSettings = configManager.getUpdateSettings();

        final Resources resources = STBEmulator.getAppResources();
        final Locale runtimeLocale = resources.getConfiguration().locale;
        final TimeZone utc = TimeZone.getTimeZone("UTC");

        // With "2:4", the requested days are Monday and Wednesday.
        String[] requestedDays = updateSettings.getDaysToInstall().split(":");
        // Parsing in UTC turns "HH:mm" into milliseconds since midnight of the epoch day, so
        // "03:30" gives 12,600,000 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(utc);
        Date time;

        try {
            time = sdf.parse(updateSettings.getTimeToInstall());
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the current date is used as the time value.
            time = new Date();
        }
        logger.verbose("Parsed time " + time + ", ms " + time.getTime() + ", required " + updateSettings.getTimeToInstall());

        Calendar now = Calendar.getInstance(runtimeLocale);
        int currentDay = now.get(Calendar.DAY_OF_WEEK);
        Calendar nextCheck = null;

        for (String day : requestedDays) {
            logger.verbose("Check day " + day);
            // Number of days ahead, from 0 to 6. From Thursday (5) to Monday (2) this is (2-5+7)%7
            // = 4.
            int diff = (Integer.parseInt(day) - currentDay + 7) % 7;

            Calendar dayCheck = (Calendar) now.clone();
            dayCheck.add(Calendar.DAY_OF_WEEK, diff);
            dayCheck.set(Calendar.HOUR_OF_DAY, 0);
            dayCheck.set(Calendar.MINUTE, 0);
            dayCheck.set(Calendar.SECOND, 0);
            dayCheck.set(Calendar.MILLISECOND, 0);
            // Adds the parsed time to local midnight of that day, giving the local wall-clock hour
            // and minute.
            dayCheck.add(Calendar.MILLISECOND, (int) time.getTime());

            // A slot earlier today has already passed, so it moves to the same weekday next week.
            if (dayCheck.getTimeInMillis() < System.currentTimeMillis()) {
                dayCheck.add(Calendar.DAY_OF_WEEK, 7);
            }
            if (nextCheck == null || dayCheck.before(nextCheck)) {
                logger.verbose("next diff " + diff);
                nextCheck = dayCheck;
            }
        }
        sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss z");
        logger.verbose("Scheduling at " + sdf.format(nextCheck.getTime()));
        logger.verbose("Time " + (int) time.getTime());

        // The timestamp is written into the settings object and then saved through
        // AppConfigManager.
        updateSettings.setNextCheckTimestamp(nextCheck.getTimeInMillis());
        AppConfigManager.getInstance().saveUpdateSettings();

        return nextCheck;
    }

    /**
     * The auto-install flag is passed on as the switch that chooses the progress-dialog download.
     */
    public void startUpdate(Context context, DbUpdate info, boolean performAutoInstall) {
        updateUpdateLink(context, info, performAutoInstall);
    }

    /**
     * Opens the system installer for the APK at the given path. NEW_TASK is needed because the
     * activity is started from the application context. The read grant lets the installer open the
     * FileProvider content URI.
     */
    public void installApk(String apkName) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        File file = new File(apkName);
        Uri fileUri = FileProvider.getUriForFile(STBEmulator.getInstance(), "com.iptvpanel.dtniptv.update", file);
        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        STBEmulator.getInstance().startActivity(installIntent);
    }

    /**
     * Asks the server for the download URL of this update's hash, then downloads to
     * Downloads/<hash>.apk. The download runs under a progress dialog only when a context is given
     * and showProgressDialog is true; otherwise it runs on a bare background thread.
     */
    protected void updateUpdateLink(Context context, DbUpdate dbUpdate, boolean showProgressDialog) {
        logger.verbose("updateUpdateLink: " + dbUpdate);

        AppConfigManager.getInstance().getUpdateSettings().setLastCheckTimestamp(System.currentTimeMillis());
        UpdateService service = UpdateClient.createService();
        final Call<UpdateUrlResponse> call = service.getUpdateUrl(dbUpdate.getHash());
        call.enqueue(new Callback<UpdateUrlResponse>() {
            @Override
            public void onResponse(Call<UpdateUrlResponse> call, Response<UpdateUrlResponse> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final UpdateUrlResponse data = response.body();

                // A successful response without a URL only logs a warning; nothing is downloaded
                // and no toast is shown.
                if (data.data.url == null) {
                    logger.warn("Cannot get update URL!");
                } else {

                    String apkName = downloadDir + "/" + dbUpdate.getHash() + ".apk";
                    // The path is recorded before downloading, so cleanTemporaryData can delete
                    // the file the next time the manager is created.
                    prefs.edit().putString("temp-apk-name", apkName).apply();

                    if (context != null && showProgressDialog) {
                        startDownload(context, data.data.url, apkName, false, progressCallback);
                    } else {
                        startDownloadThread(data.data.url, apkName, false, progressCallback);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateUrlResponse> call, Throwable t) {
                logger.verbose("checkUpdates::onFailure: " + t);
                // The context must be an Activity for the toast; a null context skips it.
                Activity activity = (Activity) context;
                if (activity != null) {
                    AndroidUtils.showToast(activity, activity.getString(R.string.app_update_cannot_install));
                }
            }
        });

    }

    /**
     * Runs the download under a cancelable ProgressDialog. It wraps the given callback so size and
     * progress drive the dialog, and completion closes the dialog before passing the result on. A
     * failure shows a toast instead, and the given callback's onFailure is not called.
     */
    protected void startDownload(Context context, String apkUrl, String apkName,
                                 boolean overwrite, DownloadCallback downloadCallback) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait ...");
        progressDialog.setMessage("Downloading update ...");
        progressDialog.setCancelable(true);
        final Thread downloadThread = startDownloadThread(apkUrl, apkName, overwrite, new DownloadCallback(){

            @Override
            public void onComplete(String fileName, boolean overwrite) {
                progressDialog.dismiss();
                downloadCallback.onComplete(fileName, overwrite);
            }

            @Override
            public void onProgress(long bytesLoaded) {
                // Progress is in bytes, cast to int to fit the dialog, as is the maximum below.
                progressDialog.setProgress((int)bytesLoaded);
            }

            @Override
            public void onFileSize(long totalBytes) {
                progressDialog.setMax((int)totalBytes);
            }

            @Override
            public void onFailure(int code, String msg) {
                progressDialog.dismiss();
                Activity activity = (Activity) context;
                AndroidUtils.showToast(activity, activity.getString(R.string.app_update_cannot_install));
            }
        });

        // Cancel interrupts the download thread and deletes the partly written file. downloadApk
        // then checks the interrupt flag so no failure is reported.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",  (dialog, which) -> {
            if (downloadThread != null) {
                downloadThread.interrupt();
            }

            deleteFile(apkName);
            dialog.dismiss();
        });

        progressDialog.show();

    }

    /**
     * Returns true only when the file existed and was deleted.
     */
    protected boolean deleteFile(String fileName) {
        File file = new File(fileName);
        return file.exists() && file.delete();
    }

    /**
     * Returns the started thread so the caller can interrupt it to cancel.
     */
    protected Thread startDownloadThread(String apkUrl, String apkName, boolean overwrite, DownloadCallback downloadCallback) {
        Thread thread = new Thread(() -> downloadApk(apkUrl, apkName, downloadCallback, overwrite));
        thread.start();
        return thread;
    }

    /**
     * Streams the APK to apkName in 1 KiB chunks, reporting the size first, then the running byte
     * total after each chunk. onComplete fires only after the file has been written and closed. A
     * non-200 status reports onFailure with that status code, and an IOException reports code -1.
     */
    static void downloadApk(String apkUrl, String apkName,
                          DownloadCallback downloadCallback,
                          boolean overwrite) {

        Request request = new Request.Builder().url(apkUrl).build();
        boolean success = false;

        try {
            byte data[] = new byte[1024];
            int count;
            long total;

            logger.verbose("Saving temporary apk file...");
            // A new OkHttpClient with default settings is used here, not the shared one from
            // UpdateClient.
            okhttp3.Response response = new OkHttpClient().newCall(request).execute();
            InputStream input = response.body().byteStream();

            if (response.code() == HttpURLConnection.HTTP_OK) {

                 BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                 OutputStream outputStream = new FileOutputStream(apkName);
                // contentLength is -1 when the server does not send a length.
                downloadCallback.onFileSize(response.body().contentLength());

                 for (total = 0; (count = bufferedInputStream.read(data)) != -1;)
                 {
                     total += count;
                     outputStream.write(data, 0, count);
                     downloadCallback.onProgress(total);
                 }
                logger.verbose("Wrote " + total + " bytes");
                 outputStream.flush();
                 outputStream.close();

                 bufferedInputStream.close();
                 logger.verbose("Flushing buffers");

                success = true;
            } else {
                downloadCallback.onFailure(response.code(), "Cannot download a package");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A cancel interrupts the download; that is no failure to report.
            if (!Thread.currentThread().isInterrupted()) {
                downloadCallback.onFailure(-1, e.toString());
            }
        }

        if (success) {
            downloadCallback.onComplete(apkName, overwrite);
        }
    }

    /**
     * onFileSize is called once before any onProgress, and onProgress receives the cumulative byte
     * count. onFailure gets an HTTP status, or -1 for an I/O error.
     */
    protected interface DownloadCallback {
        void onComplete(String fileName, boolean overwrite);
        void onProgress(long bytesLoaded);
        void onFileSize(long totalBytes);
        void onFailure(int code, String msg);
    }

}
