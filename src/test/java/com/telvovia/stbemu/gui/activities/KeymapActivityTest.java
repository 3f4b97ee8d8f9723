/*
 * Exercises the keymap screens against the database: KeymapActivity lists stored bindings grouped
 * under their remote and opens the editor for a row, while NewKeymapActivity captures a key, binds
 * it to a chosen action, refuses a second binding for the same key and deletes a binding after
 * confirmation. Helpers read the list by remote, drive the editor from key press to save, and
 * query saved rows by key code.
 */
package com.telvovia.stbemu.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.vasilchmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeymapActivityTest {

    /**
     * The adapter is flat: a KeymapRcItem header starts each remote's section and the key rows
     * after it belong to that remote, so only rows following the header whose name equals remote
     * are collected, in list order; an unknown remote gives an empty list.
     */
    private static List<String> rowsOf(ListAdapter adapter, String remote) {
        List<String> rows = new ArrayList<>();
        boolean inRemote = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof KeymapAdapter.KeymapRcItem) {
                inRemote = remote.equals(((KeymapAdapter.KeymapRcItem) item).name);
            } else if (inRemote) {
                rows.add(((KeymapAdapter.KeymapKeyItem) item).getAction());
            }
        }
        return rows;
    }

    private static NewKeymapActivity bind(int keyCode, String action) {
        NewKeymapActivity activity = Robolectric.buildActivity(NewKeymapActivity.class).setup().get();
        // The editor receives a key-up for keyCode to capture as the key to bind, then the spinner
        // entry whose value equals action is selected, the last match winning if several match.
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Spinner spinner = (Spinner) activity.findViewById(R.id.action_list);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (action.equals(((KeymapAction) spinner.getAdapter().getItem(i)).getValue())) {
                spinner.setSelection(i);
            }
        }
        activity.findViewById(R.id.save_key_btn).performClick();
        // The editor finishes after save whether the binding is stored or refused, as the second
        // call in the save test shows.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static List<DBRcKey> keysFor(int keyCode) {
        // Matches on key code alone, across every remote.
        return DatabaseManager.getInstance().queryList(DBRcKey.class, DBRcKeyDao.Properties.key.eq(keyCode));
    }

    @Test
    public void keymapListShowsBindingsAndDefaultsOnRequest() {
        DBRemoteControl rc = new DBRemoteControl();
        rc.setName("list remote");
        long rcId = DatabaseManager.insertRecord(rc);
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_F1, "BTN_OK", false, false, rcId));
        // This row has its fifth constructor flag set, and the list shows it only once
        // show_default_keys is checked.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_F2, "BTN_EXIT", false, true, rcId));

        KeymapActivity activity = Robolectric.buildActivity(KeymapActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.keymap_list);
        // With the box unchecked, only the unflagged F1 row is listed for this remote.
        assertEquals(List.of("BTN_OK"), rowsOf(list.getAdapter(), "list remote"));

        ((CheckBox) activity.findViewById(R.id.show_default_keys)).setChecked(true);
        // Checking the box refreshes the list at once, with no looper idle, and the flagged row
        // follows the first.
        assertEquals(List.of("BTN_OK", "BTN_EXIT"), rowsOf(list.getAdapter(), "list remote"));

        // Header rows are skipped; the first key row is clicked with its position as id, and the
        // editor it opens gets that binding's id in rc_key_id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof KeymapAdapter.KeymapKeyItem) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewKeymapActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.hasExtra("rc_key_id"));
    }

    @Test
    public void bindingIsSavedSameKeyRefusedAndDeletedAfterConfirmation() {
        // The first binding of F5 is stored as a single row with the chosen action.
        bind(KeyEvent.KEYCODE_F5, "APP_ACTION_MENU");
        List<DBRcKey> saved = keysFor(KeyEvent.KEYCODE_F5);
        assertEquals(1, saved.size());
        assertEquals("APP_ACTION_MENU", saved.get(0).getAction());

        // Binding F5 again to another action shows the already-exists toast and leaves the one
        // stored row and its action unchanged.
        NewKeymapActivity second = bind(KeyEvent.KEYCODE_F5, "BTN_EXIT");
        assertEquals(second.getString(R.string.keymap_entry_not_saved_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("APP_ACTION_MENU", keysFor(KeyEvent.KEYCODE_F5).get(0).getAction());
        assertEquals(1, keysFor(KeyEvent.KEYCODE_F5).size());

        Intent intent = new Intent().putExtra("rc_key_id", saved.get(0).getId());
        // Starting the editor with rc_key_id opens the stored binding instead of waiting for a new
        // key.
        NewKeymapActivity editor = Robolectric.buildActivity(NewKeymapActivity.class, intent).setup().get();
        // Delete asks first; the record is gone only after the dialog's positive button and a
        // looper idle.
        editor.findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(DatabaseManager.getInstance().getRecord(DBRcKey.class, saved.get(0).getId()));
    }
}
