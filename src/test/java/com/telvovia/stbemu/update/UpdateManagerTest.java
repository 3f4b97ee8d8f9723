/*
 * Runs UpdateManager against a local UpdateServer fed from updates.json. setUp starts the server
 * on a free port, writes its URL into the "update" preferences, empties the update and news tables
 * and sets the app language to German, so each test starts with no stored updates. Update checks
 * finish on other threads: listeners made by recorder append "name:ok" or "name:error" to events,
 * and await keeps idling the main looper until the expected events appear. The tests cover storage
 * of a check's result, ignored versions, a failing server, the settings screen, the schedule, the
 * periodic service, the updates screen with install, and a failed download.
 */
package com.telvovia.stbemu.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBUpdateDao;
import com.telvovia.stbemu.database.DbUpdate;
import com.telvovia.stbemu.database.DbUpdateNews;
import com.telvovia.stbemu.database.UpdateSettings;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.AppSettings;
import com.telvovia.stbemu.services.UpdateService;
import com.telvovia.stbemu.update.gui.UpdatesInfoActivity;
import com.telvovia.stbemu.update.model.BaseResponse;
import com.vasilchmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

/** Update check, storage, schedule, periodic service and the updates screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Relative path, resolved against the working directory the tests run in.
     */
    private static final File DATA = new File("stubs/updateserver/updates.json");
    private UpdateServer server;
    /**
     * Listener callbacks in the order received; JUnit builds a new instance per test, so the list
     * starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; getUrl then reports the URL including it.
        server = new UpdateServer(0, DATA);
        pointAt(server);
        // Both tables are emptied so rows stored by an earlier test do not count in this one.
        DatabaseManager.clearTable(DbUpdateNews.class);
        DatabaseManager.clearTable(DbUpdate.class);
        // German is set so the updates screen test can check which news language is shown when the
        // preferred one is not offered.
        AppConfigManager.getInstance().getConfig().setAppLanguage("de");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void pointAt(UpdateServer s) {
        // commit writes synchronously, so the new URL is in place before the next check reads it.
        STBEmulator.getInstance().getSharedPreferences("update", Context.MODE_PRIVATE).edit()
                .putString(UpdateClient.PREF_SERVER_URL, s.getUrl()).commit();
    }

    /** Runs the main looper until the condition holds (network calls run on other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idle plus 20 ms sleep, about 20 seconds; the condition is tested
        // before each round, so one that already holds returns at once, and the assertion re-tests
        // it after the loop.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * With removeSelf the listener unregisters from inside its own callback while UpdateManager is
     * notifying; with false it stays registered and also records later checks in the same test.
     */
    private UpdateListener recorder(String name, boolean removeSelf) {
        return new UpdateListener() {
            @Override
            public void onUpdateReceived(BaseResponse response) {
                events.add(name + ":ok");
                if (removeSelf) UpdateManager.getInstance().removeListener(this);
            }

            @Override
            public void onUpdateError(Throwable cause) {
                events.add(name + ":error");
                if (removeSelf) UpdateManager.getInstance().removeListener(this);
            }
        };
    }

    private void check() throws InterruptedException {
        // The count is taken before the check so the wait needs at least one new event whatever
        // came before; with two listeners registered it can return after the first.
        int before = events.size();
        UpdateManager.getInstance().checkUpdates();
        await(() -> events.size() > before);
    }

    private static DbUpdate byName(String name) {
        // First stored update whose versionName equals the given name.
        return DatabaseManager.getInstance().queryFirst(DbUpdate.class, DBUpdateDao.Properties.versionName.eq(name));
    }

    @Test
    public void checkStoresNewerVersionsWithNewsAndTellsEveryListener() throws Exception {
        UpdateListener first = recorder("a", true), second = recorder("b", true);
        UpdateManager.getInstance().addListener(first);
        UpdateManager.getInstance().addListener(second);
        // Taken before the check so the stored last check timestamp must be at or after it.
        long start = System.currentTimeMillis();
        check();
        // check() returns after the first event; this waits for the second listener as well.
        await(() -> events.size() == 2);

        assertTrue(events.contains("a:ok") && events.contains("b:ok"));
        // only newer versions of this flavour for armeabi-v7a (or any platform)
        List<DbUpdate> updates = UpdateManager.getUpdates();
        // Newest first: 1.0.9, then 1.0.8, which carries two news entries.
        assertEquals(2, updates.size());
        assertEquals("1.0.9", updates.get(0).getVersionName());
        assertEquals("1.0.8", updates.get(1).getVersionName());
        assertEquals(2, updates.get(1).getNews().size());
        assertEquals(64, (int) updates.get(1).getUpdateSize());
        assertTrue(AppConfigManager.getInstance().getUpdateSettings().getLastCheckTimestamp() >= start);
    }

    @Test
    public void secondCheckKeepsIgnoredVersionIgnored() throws Exception {
        UpdateManager.getInstance().addListener(recorder("a", false));
        check();
        // The ignored flag is set straight in the database between the two checks.
        DbUpdate ignored = byName("1.0.8");
        ignored.setIsIgnored(true);
        DatabaseManager.updateRecord(ignored);

        // The second check must keep the flag and must not duplicate the news, which stays at two
        // entries.
        check();
        assertTrue(byName("1.0.8").getIsIgnored());
        assertEquals(2, byName("1.0.8").getNews().size());
        // getUpdates leaves ignored versions out, so only 1.0.9 remains.
        assertEquals(1, UpdateManager.getUpdates().size());
    }

    @Test
    public void serverErrorReachesListenersAsFailure() throws Exception {
        // The new server reads a file that does not exist, and its new port is stored again with
        // pointAt.
        server.stop();
        server = new UpdateServer(0, new File("stubs/updateserver/missing.json"));
        pointAt(server);
        UpdateManager.getInstance().addListener(recorder("a", true));
        check();
        // Exactly one event, an error, and no ok.
        assertEquals("[a:error]", events.toString());
        // A failed check stores nothing.
        assertEquals(0, UpdateManager.getUpdates().size());
    }

    @Test
    public void settingsCheckNowShowsCountAndLastCheckTime() throws Exception {
        // Opens AppSettings directly on the update settings fragment, with the header list hidden.
        AppSettings activity = Robolectric.buildActivity(AppSettings.class,
                new Intent(STBEmulator.getInstance(), AppSettings.class)
                        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AppSettings.UpdateSettingsFragment.class.getName())
                        .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true)).setup().get();
        // With headers hidden the shown fragment is the only one in the manager.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
        Preference checkNow = fragment.findPreference("btn_check_updates");
        // The click listener is called directly rather than through a view click.
        checkNow.getOnPreferenceClickListener().onPreferenceClick(checkNow);
        // "..." is the summary while the check runs; contentEquals is used because getSummary
        // returns a CharSequence.
        await(() -> !"...".contentEquals(checkNow.getSummary()));

        assertEquals("New updates available: 2", checkNow.getSummary().toString());
        // Today's date in dd-MM-yyyy; only the prefix is compared, so the time after it does not
        // matter.
        String today = DateFormat.format("dd-MM-yyyy", System.currentTimeMillis()).toString();
        assertTrue(fragment.findPreference("last_check_timestamp").getSummary().toString().startsWith("Last check: " + today));
    }

    @Test
    public void nextCheckIsNearestComingDayAtSetTime() {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. (today+5)%7+1 is the day before and (today+1)%7+1
        // the day after next: for Sunday (1) they give 7 and 3, for Friday (6) they give 5 and 1.
        int yesterday = (today + 5) % 7 + 1, inTwoDays = (today + 1) % 7 + 1;
        UpdateSettings settings = AppConfigManager.getInstance().getUpdateSettings();
        // Days are colon-separated DAY_OF_WEEK numbers. Today is not among them and yesterday's
        // next turn is six days away, so the nearest coming day is in two days, at 03:00 whatever
        // the current time.
        settings.setDaysToInstall(yesterday + ":" + inTwoDays);
        settings.setTimeToInstall("03:00");

        Calendar next = UpdateManager.scheduleNextCheck();
        Calendar expected = (Calendar) now.clone();
        // Adding to DAY_OF_YEAR rolls over the end of the year; only day of year, hour, minute and
        // millisecond are compared.
        expected.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(3, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));
        assertEquals(0, next.get(Calendar.MILLISECOND));
        // The computed time is also stored as the next check timestamp.
        assertEquals(next.getTimeInMillis(), (long) settings.getNextCheckTimestamp());
    }

    @Test
    public void serviceTimerRunsCheckAndRearms() throws Exception {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        UpdateManager.getInstance().addListener(recorder("a", true));
        // Timestamp 0 lies in the past, so a check is due.
        AppConfigManager.getInstance().getUpdateSettings().setNextCheckTimestamp(0L);
        service.scheduleCheck(0);
        await(() -> events.size() == 1);
        // One more idle after the listener event lets the service rearm.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, UpdateManager.getUpdates().size());
        // Rearming stores a timestamp in the future.
        assertTrue(AppConfigManager.getInstance().getUpdateSettings().getNextCheckTimestamp() > System.currentTimeMillis());
        service.onDestroy();
    }

    /**
     * Builds each row afresh from the adapter with no recycled view and returns the first whose
     * name text matches; fails when none does.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.update_item_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void updatesScreenListsIgnoresShowsNewsAndInstalls() throws Exception {
        UpdateManager.getInstance().addListener(recorder("a", false));
        check();
        // Built after the check so the list already holds both stored updates.
        UpdatesInfoActivity activity = Robolectric.buildActivity(UpdatesInfoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.update_list);
        CheckBox showIgnored = (CheckBox) activity.findViewById(R.id.show_ignored_updates_checkBox);
        assertEquals(2, list.getAdapter().getCount());

        // news in the preferred language: "de" is not offered, so English
        View row = row(list, "1.0.8");
        // The 64-byte size is shown with the unit B.
        assertEquals("Size: 64 B", ((TextView) row.findViewById(R.id.update_item_size)).getText().toString());
        TextView news = row.findViewById(R.id.app_update_news);
        // News stays hidden until the info button is pressed.
        assertEquals(View.GONE, news.getVisibility());
        row.findViewById(R.id.btn_show_update_info).performClick();
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals("What's new:\nFaster channel switching.", news.getText().toString());
        View other = row(list, "1.0.9");
        // A version without news shows a placeholder text.
        assertEquals("What's new:\nNo news for this version.",
                ((TextView) other.findViewById(R.id.app_update_news)).getText().toString());

        // ignore one, show ignored ones, and keep that choice across an update event
        row.findViewById(R.id.btn_ignore_update).performClick();
        // Ignoring hides the row while ignored updates are not shown: 2 becomes 1.
        assertEquals(1, list.getAdapter().getCount());
        showIgnored.setChecked(true);
        assertEquals(2, list.getAdapter().getCount());
        // Another check fires an update event; the list still shows ignored ones because the
        // checkbox stays checked.
        check();
        assertEquals(2, list.getAdapter().getCount());
        View restored = row(list, "1.0.8");
        assertEquals("Restore", ((TextView) restored.findViewById(R.id.btn_ignore_update)).getText().toString());
        // For an ignored row the same button reads Restore and clears the flag; unchecking then
        // still lists both, since 1.0.8 is no longer ignored.
        restored.findViewById(R.id.btn_ignore_update).performClick();
        showIgnored.setChecked(false);
        assertEquals(2, list.getAdapter().getCount());

        // install: URL from the server, file downloaded, handed to the installer
        // as on a device, public Downloads lies in external storage (the FileProvider root)
        new File(UpdateManager.downloadDir).mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(UpdateManager.downloadDir).getParentFile().toPath());
        // Install gets the URL from the server, downloads and starts the installer off the main
        // thread, so the test waits for the started activity.
        row(list, "1.0.8").findViewById(R.id.btn_install_update).performClick();
        await(() -> shadowOf(STBEmulator.getInstance()).peekNextStartedActivity() != null);
        Intent install = shadowOf(STBEmulator.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file is saved under this name; its bytes must equal the apk the server
        // offers for 1.0.8.
        File apk = new File(UpdateManager.downloadDir, "a1f3c9d2e4b5.apk");
        assertNotNull(install.getData().getPath());
        assertEquals(new String(Files.readAllBytes(new File("stubs/updateserver/update-1.0.8.apk").toPath())),
                new String(Files.readAllBytes(apk.toPath())));
        // The install path reports no error to the listener still registered.
        assertFalse(events.contains("a:error"));
    }

    @Test
    public void failedDownloadClosesTheDialogAndSaysSo() throws Exception {
        // Opened and closed again to get a port with nothing listening, so the download's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        UpdatesInfoActivity activity = Robolectric.buildActivity(UpdatesInfoActivity.class).setup().get();
        UpdateManager.getInstance().startDownload(activity, "http://127.0.0.1:" + closed.getLocalPort() + "/u.apk",
                UpdateManager.downloadDir + "/u.apk", false, UpdateManager.getInstance().progressCallback);
        // startDownload shows its progress dialog before returning, so it is the latest dialog
        // here.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.app_update_cannot_install), ShadowToast.getTextOfLatestToast());
        // A failed download dismisses the progress dialog and shows the cannot-install toast.
        assertFalse(dialog.isShowing());
    }
}
