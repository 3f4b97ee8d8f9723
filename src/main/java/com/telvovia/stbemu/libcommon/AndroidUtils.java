/*
 * Static helpers used across the app. The UI members go through runOnUiThread, which runs a task
 * at once on the main thread or posts it to a handler bound to the main looper. Most of them take
 * their window from STBEmulator's current activity, and several skip their work when there is
 * none. One static field tracks the single progress dialog: showing a new one first dismisses the
 * old one, and dismissal always moves itself to the main thread. The digest and hex helpers are
 * shared, so md5Hex yields lower-case hex and the device ids upper-case SHA-256 hex.
 */
package com.telvovia.stbemu.libcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.androidtv.AndroidTvCheck;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.logging.Logger;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

/**
 * App-wide helpers: messages, dialogs, display and device facts, hashing, paths and streams.
 * The UI members may be called from any thread; they run on the main thread and use the current
 * activity of {@link STBEmulator} as their window.
 */
public class AndroidUtils {

    private static final Logger log = Logger.forClass(AndroidUtils.class);
    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the UI
     * thread whatever thread posts it.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only on the main thread: showProgressDialog sets it inside a UI task, and
     * dismissProgressDialog reroutes itself there before touching it.
     */
    private static ProgressDialog progressDialog;

    public interface Action {
        void execute();
    }

    public static AppCompatActivity getCurrentActivity() {
        return STBEmulator.getInstance().getCurrentActivity();
    }

    /** The player of the current activity, or null when that activity holds none. */
    public static VideoModule getVideoModule() {
        // instanceof is false for null, so having no current activity also yields null.
        Activity activity = getCurrentActivity();
        return activity instanceof com.telvovia.stbemu.interfaces.VideoModuleProvider
                ? ((com.telvovia.stbemu.interfaces.VideoModuleProvider) activity).getVideoModule() : null;
    }

    /** The current activity as the holder of the player. */
    public static com.telvovia.stbemu.interfaces.VideoModuleProvider getVideoModuleProvider() {
        // No instanceof check here, so an activity that is not a provider throws
        // ClassCastException, while a null activity returns null.
        return (com.telvovia.stbemu.interfaces.VideoModuleProvider) getCurrentActivity();
    }

    /**
     * The URL of the page in the top web view, or null; XmlHttpRequest resolves relative URLs
     * against it.
     */
    public static String getCurrentPageUrl() {
        java.util.List<com.telvovia.stbemu.web.JsWebView> views =
                com.telvovia.stbemu.gui.WebViewManager.getInstance().getWebViews();
        // The last list entry is taken as the top view; an empty list, or a view with no URL yet,
        // gives null.
        java.net.URL url = views.isEmpty() ? null : views.get(views.size() - 1).getCurrentURL();
        return url == null ? null : url.toString();
    }

    public static String getString(int resId) {
        return STBEmulator.getInstance().getString(resId);
    }

    public static String getString2(int resId) {
        return getString(resId);
    }

    public static Object getSystemService(String name) {
        return STBEmulator.getInstance().getApplicationContext().getSystemService(name);
    }

    public static Display getDefaultDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the full screen, including the system bars that getMetrics leaves
        // out.
        getDefaultDisplay(context).getRealMetrics(metrics);
        return metrics;
    }

    /** True when the screen is larger than the part the app may use (soft keys take the rest). */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Example: a real size of 1920x1080 against a usable size of 1920x1008 returns true,
        // because the heights differ.
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /** 0 for a phone, 1 for a tablet, 2 for a TV. */
    public static int getDeviceType() {
        Context context = STBEmulator.getInstance();
        // The TV check comes before the size check, so a TV with a large screen layout reports 2,
        // not 1.
        if (AndroidTvCheck.isAndroidTv(context)) {
            return 2;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask isolates the size class; both LARGE and XLARGE count as a tablet, while SMALL
        // and NORMAL count as a phone.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(STBEmulator.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String md5Hex(String text) {
        // 16 digest bytes become 32 lower-case hex digits.
        return hex(digest("MD5", text), false);
    }

    /**
     * The profile's device id, 64 upper-case hex digits: mode 0 from this device's ANDROID_ID,
     * mode 1 from the profile's MAC address, mode 2 from the given seed (an empty seed falls back
     * to the profile's own mode).
     */
    public static String generateDeviceId(DBProfile profile, int mode) {
        return generateDeviceId(profile, mode, null);
    }

    public static String generateDeviceId(DBProfile profile, int mode, String seed) {
        if (mode == 2 && (seed == null || seed.trim().isEmpty())) {
            // Boolean.TRUE.equals treats a null flag as false, so such a profile falls back to
            // mode 0.
            mode = Boolean.TRUE.equals(profile.getUseMacBasedDeviceId()) ? 1 : 0;
        }
        String source;
        if (mode == 2) {
            // Trimmed, so a seed of " abc " gives the same id as "abc".
            source = seed.trim();
        } else if (mode == 1) {
            // Upper-casing makes "00:1a:79:..." and "00:1A:79:..." hash alike; String.valueOf
            // turns a null MAC into "null", which is then hashed as "NULL".
            source = String.valueOf(profile.getMacAddress()).toUpperCase();
        } else {
            // A null ANDROID_ID is hashed as the text "null".
            source = String.valueOf(getAndroidId());
        }
        return hex(digest("SHA-256", source), true);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            // The text is always encoded as UTF-8, so the digest does not depend on the platform's
            // default charset.
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask turns the signed byte into 0..255; without it, byte -1 would print as
            // ffffffff instead of ff.
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Collapses repeated slashes and resolves "." and ".." segments in the path of a URL; the
     * "scheme://" part, the query and the fragment stay as they are.
     */
    public static String normalizePath(String url) {
        if (url == null) {
            return null;
        }
        int start = 0;
        int scheme = url.indexOf("://");
        if (scheme >= 0 && scheme < url.indexOf('/') + 1) {
            start = url.indexOf('/', scheme + 3);
            if (start < 0) {
                return url;
            }
        }
        int end = url.length();
        // The path ends at whichever of '?' and '#' comes first, so "/a#x?y" ends at the '#'.
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c, start);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String path = url.substring(start, end);
        boolean absolute = path.startsWith("/");
        // These endings name a directory, so the result keeps one trailing slash.
        boolean trailing = path.endsWith("/") || path.endsWith("/.") || path.endsWith("/..");
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        // Splitting on runs of slashes collapses them, and the empty first part of an absolute
        // path is skipped below.
        for (String part : path.split("/+")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                // ".." drops the previous real segment. At the root of an absolute path it is
                // discarded, so "/a/../../c" becomes "/c". In a relative path it is kept, so
                // "a/../../b" becomes "../b".
                if (!parts.isEmpty() && !parts.get(parts.size() - 1).equals("..")) {
                    parts.remove(parts.size() - 1);
                } else if (!absolute) {
                    parts.add(part);
                }
                continue;
            }
            parts.add(part);
        }
        String joined = (absolute ? "/" : "") + android.text.TextUtils.join("/", parts);
        // The slash is added only when segments remain, so "/a/.." becomes "/" rather than "//".
        if (trailing && !parts.isEmpty()) {
            joined += "/";
        }
        return url.substring(0, start) + joined + url.substring(end);
    }

    /** Returns a stream that gunzips the data when it starts with the gzip magic bytes. */
    public static InputStream wrapGzipIfNeeded(InputStream in) throws IOException {
        // Peeking at the first bytes needs mark/reset, so a stream without it is wrapped in a
        // BufferedInputStream.
        InputStream stream = in.markSupported() ? in : new BufferedInputStream(in);
        // A read limit of 2 covers the two bytes read before reset.
        stream.mark(2);
        int first = stream.read();
        int second = stream.read();
        // Reset puts the magic bytes back, because GZIPInputStream reads them as part of the
        // header. A stream shorter than two bytes reads -1, does not match, and comes back plain.
        stream.reset();
        if (first == 0x1f && second == 0x8b) {
            return new GZIPInputStream(stream);
        }
        return stream;
    }

    public static String readStream(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    public static String readRawResource(int resId) {
        try {
            return readStream(STBEmulator.getAppResources().openRawResource(resId));
        } catch (Exception e) {
            log.error("Cannot read raw resource " + resId + ": " + e);
            // Any failure gives an empty string, so callers cannot tell a missing resource from an
            // empty one.
            return "";
        }
    }

    public static Object getFieldValue(Field field, Object object) throws IllegalAccessException {
        // The field stays accessible after this call.
        field.setAccessible(true);
        return field.get(object);
    }

    public static String formatByteCount(int bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // Example: 1536 with si false gives exp 1, prefix "Ki" and "1.5 KiB"; with si true it
        // gives "1.5 kB". An int tops out near 2.1e9, so exp is at most 3 and stays within the
        // prefix strings. Negative values fall into the " B" branch, and the decimal separator
        // follows the default locale.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /** Runs the task at once on the main thread, or posts it there from any other thread. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // A posted task runs after this method returns, so the caller must not depend on its
            // effect right away.
            uiHandler.post(task);
        }
    }

    public static void runUiAction(Runnable task) {
        runOnUiThread(task);
    }

    public static void showToast(Context context, String message) {
        // An activity context gets ActivityToastTask; any other context gets ToastTask.
        runOnUiThread(context instanceof Activity ? ActivityToastTask.create((Activity) context, message)
                : ToastTask.create(message));
    }

    static void showActivityToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(String message) {
        runOnUiThread(ToastTask.create(message));
    }

    /** The duration is a hint in ms: 3000 and more shows a long toast. */
    public static void showToastMessage(String message, int duration) {
        if (duration >= 3000) {
            // Long toasts always use the application context, whatever activity is current.
            runOnUiThread(() -> Toast.makeText(STBEmulator.getInstance(), message, Toast.LENGTH_LONG).show());
        } else {
            showToastMessage(message);
        }
    }

    static void showToast(String message) {
        Toast.makeText(STBEmulator.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String title, String message) {
        // AlertDialogTask.create takes the message before the title, the reverse of this method's
        // parameters.
        runOnUiThread(AlertDialogTask.create(context, message, title));
    }

    public static void showMessage(Context context, String title, String message, boolean finish) {
        showMessage(context, title, message);
    }

    public static void showMessage(Context context, int titleId, int messageId) {
        showMessage(context, context.getString(titleId), context.getString(messageId));
    }

    public static void showMessage(Context context, int titleId, int messageId, boolean finish) {
        showMessage(context, titleId, messageId);
    }

    /** Shows the message over the current activity. */
    static void showMessage(String message, String title) {
        // With no current activity nothing is shown, and the caller is not told.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            showAlertDialog(activity, message, title);
        }
    }

    static void showAlertDialog(Context context, String message, String title) {
        // The OK button dismisses through a shared listener instance.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, DialogDismissListener.getInstance())
                .show();
    }

    public static void showCurrentMessage(String title, String message) {
        // As with AlertDialogTask, the message goes before the title.
        runOnUiThread(MessageTask.create(message, title));
    }

    public static void showProgressDialog(String title, String message) {
        runOnUiThread(() -> {
            // The old dialog is dismissed first, so the single field never loses track of a dialog
            // that is still showing. With no activity, the field is left null.
            dismissProgressDialog();
            Activity activity = getCurrentActivity();
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, title, message, true);
            }
        });
    }

    public static void hideProgressDialog() {
        runOnUiThread(DismissProgressTask.getInstance());
    }

    public static void dismissProgressDialog() {
        // Off the main thread, the work is handed to hideProgressDialog, which posts it there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            hideProgressDialog();
            return;
        }
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // Any exception is only logged, and the field is cleared anyway, so the next call
                // does not try the same dialog again.
                log.warn("Cannot dismiss progress dialog: " + e);
            }
            progressDialog = null;
        }
    }

    public static void showOptionsMenu() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The activity is read on the calling thread, but its menu opens later on the main
            // thread.
            runOnUiThread(activity::openOptionsMenu);
        }
    }

    /** Reloads the portal on the main screen (every "reload" menu and drawer item comes here). */
    public static void showMainMenu() {
        Activity activity = getCurrentActivity();
        // Only the main screen reloads; on any other activity this does nothing.
        if (activity instanceof com.telvovia.stbemu.MainActivity) {
            runOnUiThread(ReloadPortalTask.create((com.telvovia.stbemu.MainActivity) activity));
        }
    }

    /** Opens the settings screen. */

    public static void showSettings() {
        Activity activity = getCurrentActivity();
        activity.startActivity(new Intent(activity, com.telvovia.stbemu.prefs.AppSettings.class));

    }

    /** Opens the main screen's drawer menu and shows its list, which starts hidden. */
    public static void showDrawerMenu() {
        Activity activity = getCurrentActivity();
        runOnUiThread(() -> {
            // The activity is captured before posting. The list is made visible before openDrawer,
            // because it starts hidden.
            android.view.View list = activity.findViewById(com.vasilchmax.R.id.left_drawer);
            list.setVisibility(android.view.View.VISIBLE);
            ((android.support.v4.widget.DrawerLayout) activity.findViewById(com.vasilchmax.R.id.drawer_layout)).openDrawer(list);
        });
    }

    /** Leaves (false) the full-screen progress state of a portal check. */
    public static void showFullscreenState(boolean visible) {
        runOnUiThread(SetMaskedTask.create(visible));
    }

    static void setMasked(boolean masked) {
        // Only false has an effect: it dismisses the progress dialog. True changes nothing here.
        if (!masked) {
            dismissProgressDialog();
        }
    }

    public static void showExitDialog() {

        runOnUiThread(ExitConfirmationTask.getInstance());
    }

    static void showExitConfirmation() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Yes goes to ExitAppClickListener, which ends the process; No cancels the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(com.vasilchmax.R.string.exit_confirmation))
                .setPositiveButton(android.R.string.yes, ExitAppClickListener.getInstance())
                .setNegativeButton(android.R.string.no, CancelDialogClickListener.getInstance())
                .show();
    }

    static void exitApp(DialogInterface dialog, int which) {
        // The dialog is dismissed before the process is killed.
        dialog.dismiss();
        exitProcess();
    }

    static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void cancelDialog(DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also fires the dialog's cancel listener.
        dialog.cancel();
    }

    /** Finishes the current activity and ends the process. */
    public static void exitProcess() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // finish only requests closing, and the process is killed right after, so the
            // activity's later lifecycle callbacks may not run.
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Restarts the app (so that a new UI language applies): relaunches it, then ends the process. */
    public static void restartApp() {
        Context context = STBEmulator.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // drops the old task. Without a launch intent, the app just exits.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        exitProcess();
    }

    public static void notifyBackupManager(Context context) {
        // This only marks the app's backup data as changed so the system schedules a backup.
        new BackupManager(context).dataChanged();
    }

    public static void enableHttpCache() {
        try {
            File dir = new File(STBEmulator.getInstance().getCacheDir(), "http");
            // The cache holds 10 MiB in the "http" subfolder of the cache dir. If installing
            // fails, it is only logged and requests go uncached.
            HttpResponseCache.install(dir, 10 * 1024 * 1024);
        } catch (IOException e) {
            log.error("HTTP response cache installation failed: " + e);
        }
    }

    public static void closeHttpCache() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            // Only flushes pending entries to disk; the cache stays installed.
            cache.flush();
        }
    }
}
