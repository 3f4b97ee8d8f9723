/*
 * Sends hardware key events into a portal web view created after MainActivity starts and checks
 * what the view's InputHandler does with them: keys mapped in the predefined remote either fire
 * their STB button event in the page or run an app action, and keys with no mapping still reach
 * the page. fired builds the exact script expected for a button, and sent idles the looper before
 * reading the last script the view evaluated. Rows inserted into the predefined remote take effect
 * only after updateKeyLists.
 */
package com.telvovia.stbemu.keymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DBRemoteControlDao;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.AppSettings;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;

/** Hardware keys through the portal web view's InputHandler, with the keymap the new database gets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class InputHandlerTest {
    private MainActivity activity;
    /**
     * Created fresh in setUp; every test presses keys on this one view and reads its scripts.
     */
    private JsWebView view;
    private InputHandler handler;

    @Before
    public void setUp() throws Exception {
        // No UPnP service on this host.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The STB model is set to Mag250ApiBase before the web view is created, and the scripts
        // the tests expect use MagApiBase button names.
        AppConfigManager.getInstance().getProfile().setStbModel(Mag250ApiBase.class.getName());
        view = WebViewManager.createWebView(new URL("http://127.0.0.1:9/index.html"));
        idle();
        // The handler is taken from the view, so it answers with that view's key lists.
        handler = view.getInputHandler();
    }

    /** A key event as the system delivers it from a remote or keyboard. */
    private static KeyEvent key(int action, int code) {
        // Down and event times, repeat count, meta state and scan code are all 0, the device is
        // the virtual keyboard and FLAG_FROM_SYSTEM is set, so the event looks like one the system
        // delivers.
        return new KeyEvent(0, 0, action, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_FROM_SYSTEM);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sent() {
        idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    private static String fired(String code) {
        // Builds the whole script text, so tests compare complete scripts rather than substrings.
        return "window.stb_injector.fireEvent('" + code + "');";
    }

    @Test
    public void defaultKeymapMakesBackExitOnKeyUpAndAppExitOnLongPress() {
        DBRemoteControl predefined = DatabaseManager.getInstance().queryFirst(DBRemoteControl.class,
                DBRemoteControlDao.Properties.name.eq("-predefined-"));
        StringBuilder keys = new StringBuilder();
        for (DBRcKey key : DatabaseManager.getInstance().queryList(DBRcKey.class,
                DBRcKeyDao.Properties.remoteControlId.eq(predefined.getId()))) {
            // Each key becomes code, short or long, action and a semicolon, so KEYCODE_BACK (4)
            // with BTN_EXIT reads "4 short BTN_EXIT;", and the checks below are plain substring
            // searches.
            keys.append(key.getKey()).append(key.getIsLongPress() ? " long " : " short ").append(key.getAction()).append(';');
        }
        assertTrue(keys.toString(), keys.toString().contains(KeyEvent.KEYCODE_BACK + " short BTN_EXIT;"));
        assertTrue(keys.toString(), keys.toString().contains(KeyEvent.KEYCODE_BACK + " long APP_ACTION_APP_EXIT;"));

        KeyEvent down = key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(handler.hasMapping(KeyEvent.KEYCODE_BACK, down));
        // Key-down on BACK is claimed by the view but sends nothing; null means no script has been
        // evaluated on this view yet.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        assertNull(sent());

        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // The short-press action is fired only on key-up.
        assertEquals(fired(MagApiBase.BTN_EXIT), sent());

        // A long press on BACK runs the app's exit action, which asks for confirmation in a dialog
        // instead of firing into the page.
        assertTrue(view.onKeyLongPress(KeyEvent.KEYCODE_BACK, down));
        idle();
        assertEquals(activity.getString(R.string.exit_confirmation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mappedAppActionsRunInTheAppAndUnmappedKeysFallBackToKeyNames() {
        DBRemoteControl predefined = DatabaseManager.getInstance().queryFirst(DBRemoteControl.class,
                DBRemoteControlDao.Properties.name.eq("-predefined-"));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_F10, InputHandler.APP_ACTION_OPEN_SETTINGS,
                false, true, predefined.getId()));
        // The F10 row is added to the predefined remote, and updateKeyLists reloads the handler's
        // lists so the new row is seen.
        handler.updateKeyLists();

        // APP_ACTION_OPEN_SETTINGS runs in the app on key-down and starts AppSettings.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_F10, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F10)));
        assertEquals(AppSettings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // DPAD_UP has no mapping, yet the view still handles it and fires BTN_UP for the key by
        // its own name.
        assertFalse(handler.hasMapping(KeyEvent.KEYCODE_DPAD_UP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertEquals(fired(MagApiBase.BTN_UP), sent());
        // The key-up of unmapped DPAD_DOWN is handled but evaluates nothing new, so the last
        // script is still the BTN_UP event.
        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(fired(MagApiBase.BTN_UP), sent());

        // A letter key with no mapping reaches the page as a key event carrying a key code instead
        // of as a fired button.
        view.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(sent(), sent().contains("\"keyCode\":97"));

        // pressKey takes a key code directly, with no event, and fires the matching button, here
        // BTN_RED for PROG_RED.
        handler.pressKey(KeyEvent.KEYCODE_PROG_RED);
        assertEquals(fired(MagApiBase.BTN_RED), sent());
    }
}
