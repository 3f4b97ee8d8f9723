/*
 * Drives the AppSettings preference activity and its fragments under Robolectric and checks that
 * edits reach the database records behind them. Screens open through intents that name a fragment
 * and hide the headers. The helpers find the shown fragment by class, call a preference's change
 * listener directly, walk a screen's preference tree, and reread a profile from the database. The
 * tests cover the header list, common and update settings, DbSharedPreferences, the profile list
 * and editor, the portal file chooser, a profile option pushed into an open portal page, and the
 * donate screen.
 */
package com.telvovia.stbemu.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.ExPreferenceEdit;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.gui.activities.KeymapActivity;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.profiles.DbSharedPreferences;
import com.telvovia.stbemu.prefs.profiles.ProfileItem;
import com.telvovia.stbemu.stbapi.mag.mag250gSTB;
import com.telvovia.stbemu.update.gui.UpdatesInfoActivity;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * setup runs the activity through create, start and resume, so its fragments are attached by
     * the time get returns.
     */
    private static AppSettings open(Intent intent) {
        return Robolectric.buildActivity(AppSettings.class, intent).setup().get();
    }

    /**
     * EXTRA_SHOW_FRAGMENT together with EXTRA_NO_HEADERS opens the named fragment directly instead
     * of the header list.
     */
    private static AppSettings open(Class<?> fragment) {
        return open(new Intent(RuntimeEnvironment.getApplication(), AppSettings.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true));
    }

    /**
     * Returns the first attached fragment of the given type. It throws AssertionError with the
     * type's name when that screen was never shown.
     */
    private static <F> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Calls the change listener the way the framework does before storing a value. true means the
     * value is accepted.
     */
    private static boolean accepts(Preference preference, Object value) {
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /** Every value a screen stores must name a column property of the record behind it. */
    private static void assertKeysAreColumns(PreferenceFragment f) {
        // The screen's shared preferences are backed by a record, so contains asks whether that
        // record has a property under the key.
        SharedPreferences prefs = f.getPreferenceManager().getSharedPreferences();
        // This is a breadth-first walk over nested groups. List.of is immutable, hence the copy
        // into an ArrayList before removing items.
        List<PreferenceGroup> groups = new ArrayList<>(List.of(f.getPreferenceScreen()));
        while (!groups.isEmpty()) {
            PreferenceGroup group = groups.remove(0);
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference p = group.getPreference(i);
                if (p instanceof PreferenceGroup) {
                    groups.add((PreferenceGroup) p);
                } else if (p.getClass() != Preference.class) {
                    assertTrue(p.getKey(), prefs.contains(p.getKey()));
                }
            }
        }
    }

    /**
     * Reads the row from the database rather than the live profile, so the tests see what was
     * saved; it gives null once the row is deleted.
     */
    private static DBProfile stored(Long id) {
        return DatabaseManager.getInstance().findById(id);
    }

    @Test
    public void headerListKeepsCommonKeyEventsUpdateAndAbout() {
        // With no fragment extra, the header list is shown.
        AppSettings activity = open(new Intent(RuntimeEnvironment.getApplication(), AppSettings.class));
        ListAdapter adapter = activity.getListAdapter();
        List<Long> ids = new ArrayList<>();
        PreferenceActivity.Header keyEvents = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            PreferenceActivity.Header header = (PreferenceActivity.Header) adapter.getItem(i);
            ids.add(header.id);
            if (header.id == R.id.key_events_settings) {
                keyEvents = header;
            }
        }
        // There are four headers in this order, and the last has no id assigned.
        assertEquals(Arrays.asList((long) R.id.common_settings, (long) R.id.key_events_settings,
                (long) R.id.update_settings, PreferenceActivity.HEADER_ID_UNDEFINED), ids);

        // Clicking the key-events header starts KeymapActivity instead of opening a fragment.
        activity.onHeaderClick(keyEvents, 1);
        assertEquals(KeymapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppSettings about = open(AppSettings.AboutFragment.class);
        String text = ((TextView) about.findViewById(R.id.about_app_extra_description)).getText().toString();
        // The about text is the app text followed by the player version string.
        assertTrue(text.startsWith(about.getString(R.string.about_app_text)));
        assertTrue(text.endsWith(about.getString(R.string.ijk_player_version_str)));
    }

    @Test
    public void commonSettingLandsInItsColumnAndTogglesKeyboardOptions() {
        AppSettings activity = open(AppSettings.CommonSettingsFragment.class);
        AppSettings.CommonSettingsFragment f = fragment(activity, AppSettings.CommonSettingsFragment.class);
        assertKeysAreColumns(f);
        assertSame(AppConfigManager.getInstance().getConfig(),
                ((DbSharedPreferences<?>) f.getPreferenceManager().getSharedPreferences()).getDataObject());

        ((ListPreference) f.findPreference("keyboard_type")).setValue("1");
        assertEquals(Integer.valueOf(1), DatabaseManager.getInstance().getSettings().getKeyboardType());
        // Keyboard type 1 enables the language choice; type 0 disables the focus option.
        assertTrue(f.findPreference("keyboard_languages").isEnabled());

        ((ListPreference) f.findPreference("keyboard_type")).setValue("0");
        assertEquals(Integer.valueOf(0), DatabaseManager.getInstance().getSettings().getKeyboardType());
        assertFalse(f.findPreference("keyboard_show_focus").isEnabled());
    }

    @Test
    public void updateSettingsShowLastCheckAndHideInstallOptions() {
        AppSettings activity = open(AppSettings.UpdateSettingsFragment.class);
        AppSettings.UpdateSettingsFragment f = fragment(activity, AppSettings.UpdateSettingsFragment.class);
        assertKeysAreColumns(f);
        // These install options are removed from the update screen, so findPreference returns null
        // for each of them.
        for (String removed : Arrays.asList("use_root", "auto_update_enabled", "days_to_install", "time_to_install")) {
            assertNull(f.findPreference(removed));
        }
        Preference lastCheck = f.findPreference("last_check_timestamp");
        // The last-check line has a non-empty summary, and clicking it starts UpdatesInfoActivity.
        assertTrue(lastCheck.getSummary().length() > 0);
        lastCheck.getOnPreferenceClickListener().onPreferenceClick(lastCheck);
        assertEquals(UpdatesInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dbPreferencesRemoveDefaultsAndListByPropertyName() {
        DBProfile profile = AppConfigManager.createProfile("prefs");
        DatabaseManager.insertRecord(profile);
        // The store wraps a stored profile, and its keys are column names such as portal_url.
        DbSharedPreferences<DBProfile> prefs = new DbSharedPreferences<>(profile);

        // commit returns true, and the value is in the database row at once.
        assertTrue(prefs.edit().putString("portal_url", "http://127.0.0.1/c/").commit());
        assertEquals("http://127.0.0.1/c/", stored(profile.getId()).getPortalUrl());
        assertEquals("http://127.0.0.1/c/", prefs.getAll().get("portal_url"));
        // getAll lists each value under its column name only; the upper-case property name is not
        // a key.
        assertFalse(prefs.getAll().containsKey("PORTAL_URL"));

        // remove sets the stored column to null, after which getString returns the given default.
        assertTrue(prefs.edit().remove("portal_url").commit());
        assertNull(stored(profile.getId()).getPortalUrl());
        assertNull(prefs.getString("portal_url", null));

        Set<String> none = Collections.singleton("none");
        // When nothing is stored, the default set is returned as the same object.
        assertSame(none, prefs.getStringSet("portal_url", none));
        // A string set written with apply under a String column reads back equal.
        prefs.edit().putStringSet("portal_url", new HashSet<>(Arrays.asList("a", "b"))).apply();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), prefs.getStringSet("portal_url", none));
    }

    @Test
    public void profileListAddsProfileAndRemovesCurrentOneAfterConfirmation() {
        AppSettings activity = open(AppSettings.ProfilesFragment.class);
        ListView list = (ListView) activity.findViewById(R.id.stb_profile_list);
        int before = list.getAdapter().getCount();

        // Adding a profile adds a row and also starts AppSettings on the profile editor fragment.
        activity.findViewById(R.id.btn_add_profile).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettings.ProfileSettingsFragment.class.getName(),
                editor.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));

        Long current = AppConfigManager.getInstance().getProfile().getId();
        // Looks for the row whose item id is the current profile.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (current.equals(((ProfileItem) list.getAdapter().getItem(i)).getId())) {
                row = i;
            }
        }
        // getView builds the row afresh, and its name button shows the stored name.
        android.view.View view = list.getAdapter().getView(row, null, list);
        assertEquals(stored(current).getName(), ((Button) view.findViewById(R.id.stb_name)).getText().toString());
        // Removal asks for confirmation, and only the positive button deletes. Idling runs what
        // that click posted.
        view.findViewById(R.id.stb_rem_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The row is gone from the database and the list shrank back. Another profile became
        // current and was saved as the settings' profile id.
        assertNull(stored(current));
        assertEquals(before, list.getAdapter().getCount());
        Long next = AppConfigManager.getInstance().getProfile().getId();
        assertNotEquals(current, next);
        assertEquals(next, DatabaseManager.getInstance().getSettings().getProfileId());
    }

    @Test
    public void profileEditorChecksValuesAndResetsDeviceIdOnTheEditedProfile() {
        // A separate stored profile is used, so the editor works on a record that is not the
        // current one.
        DBProfile profile = AppConfigManager.createProfile("editor");
        DatabaseManager.insertRecord(profile);
        AppSettings list = open(AppSettings.ProfilesFragment.class);
        // startProfileSettings starts AppSettings for the profile id, and that intent is then
        // opened as its own activity.
        AppSettings.startProfileSettings(list, profile.getId());
        AppSettings activity = open(shadowOf(list).getNextStartedActivity());
        AppSettings.ProfileSettingsFragment f = fragment(activity, AppSettings.ProfileSettingsFragment.class);
        assertKeysAreColumns(f);
        ListPreference models = (ListPreference) f.findPreference("stb_model");
        // The model list includes MAG 250 and shows the profile's stored model.
        assertTrue(Arrays.asList(models.getEntries()).contains("MAG 250"));
        assertEquals(profile.getStbModel(), models.getValue());
        assertTrue(((ListPreference) f.findPreference("display_resolution")).getEntries().length > 0);
        assertTrue(((ListPreference) f.findPreference("user_agent")).getEntries().length > 0);

        // "00:1A:79:XX:00" has five groups and a non-hex pair, so it is rejected, while six hex
        // octets are accepted. The portal must be a URL.
        assertFalse(accepts(f.findPreference("mac_address"), "00:1A:79:XX:00"));
        assertTrue(accepts(f.findPreference("mac_address"), "00:1A:79:12:34:56"));
        assertFalse(accepts(f.findPreference("portal_url"), "not a portal"));
        assertTrue(accepts(f.findPreference("portal_url"), "http://127.0.0.1:8080/c/"));

        ((ExPreferenceEdit) f.findPreference("device_id_seed")).setText("seed-1");
        String seeded = stored(profile.getId()).getDeviceId();
        assertEquals(seeded, ((ExPreferenceEdit) f.findPreference("device_id")).getText());
        ((EditTextPreference) f.findPreference("serial_number")).setText("SN-42");

        // The handler is called with a null View, and the reset happens on the dialog's positive
        // button.
        f.onResetDeviceIdClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reset clears the seed to an empty string and keeps other edits such as the serial
        // number. It stores a new id and shows it in the device-id field.
        DBProfile saved = stored(profile.getId());
        assertEquals("", saved.getDeviceIdSeed());
        assertEquals("SN-42", saved.getSerialNumber());
        assertNotEquals(seeded, saved.getDeviceId());
        assertEquals(saved.getDeviceId(), ((ExPreferenceEdit) f.findPreference("device_id")).getText());
    }

    @Test
    public void portalFileChooserListsOnlyHtmlFiles() throws Exception {
        // One HTML file and one text file are put in the external storage root, which the chooser
        // is expected to list.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        new File(dir, "portal.html").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        AppSettings list = open(AppSettings.ProfilesFragment.class);
        AppSettings.startProfileSettings(list, AppConfigManager.getInstance().getProfile().getId());
        Preference openFile = fragment(open(shadowOf(list).getNextStartedActivity()),
                AppSettings.ProfileSettingsFragment.class).findPreference("file_open_btn");
        // Clicking the file-open preference shows a dialog whose items are file names.
        openFile.getOnPreferenceClickListener().onPreferenceClick(openFile);

        List<CharSequence> items = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertTrue(items.toString(), items.contains("portal.html"));
        assertFalse(items.toString(), items.contains("notes.txt"));
    }

    @Test
    public void stalkerOptionIsPushedToTheOpenPortalWithScriptsLeftOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the UPnP service unbindable keeps MainActivity from binding it in this test.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AndroidUpnpServiceImpl.class));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The page at this address need not load; only the JavaScript pushed into the WebView is
        // checked.
        WebViewManager.createWebView(new URL("http://127.0.0.1:9/index.html"));
        shadowOf(Looper.getMainLooper()).idle();
        JsWebView portal = WebViewManager.getInstance().getMainWebView();

        DBProfile profile = AppConfigManager.getInstance().getProfile();
        AppSettings list = open(AppSettings.ProfilesFragment.class);
        AppSettings.startProfileSettings(list, profile.getId());
        AppSettings.ProfileSettingsFragment f = fragment(open(shadowOf(list).getNextStartedActivity()),
                AppSettings.ProfileSettingsFragment.class);
        CheckBoxPreference playByOk = (CheckBoxPreference) f.findPreference("stalker_play_in_preview_by_ok");
        // The option is flipped from whatever state it is in, so the check works either way.
        playByOk.setChecked(!playByOk.isChecked());
        shadowOf(Looper.getMainLooper()).idle();

        String pushed = shadowOf(portal).getLastEvaluatedJavascript();
        // The pushed script sets play_in_preview_by_ok to 1 or 0 to match the new state, and
        // JavaScript must stay enabled.
        assertTrue(pushed, pushed.contains("'play_in_preview_by_ok': " + (playByOk.isChecked() ? 1 : 0)));
        assertTrue(portal.getSettings().getJavaScriptEnabled());
        // the page's next SetEnv saves the live current profile, which holds the edit
        ((mag250gSTB) portal.jsInterfaces.get("gSTB")).SetEnv("lang", "en");
        assertEquals(playByOk.isChecked(), stored(profile.getId()).getStalkerPlayInPreviewByOk());
    }

    @Test
    public void donateScreenShowsCoinImageAndText() {
        // With the extra name set to 2, the screen shows the Litecoin text and QR image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonateCryptoCoinsActivity.class)
                .putExtra("name", 2);
        DonateCryptoCoinsActivity activity = Robolectric.buildActivity(DonateCryptoCoinsActivity.class, intent)
                .setup().get();
        assertEquals(activity.getString(R.string.donate_litecoins), activity.text.getText().toString());
        // getCreatedFromResId tells which drawable resource the image view was given.
        assertEquals(R.drawable.litecoin_donate, shadowOf(activity.qrView.getDrawable()).getCreatedFromResId());
    }
}
