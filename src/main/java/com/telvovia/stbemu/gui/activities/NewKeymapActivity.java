/*
 * Edits one key binding, which links a key code and a remote control (resolved from the device
 * that sent the key) to an action chosen in the spinner and a long-press flag. onCreate loads an
 * existing record when an "rc_key_id" extra is present, otherwise it starts from a blank entry,
 * and refreshFields copies the entry into the views. Key releases and spinner selections set the
 * changed flag and update keyCode and remoteControl. saveKeymap writes these into the entry and
 * either updates a stored record or inserts a new one, unless a matching binding already exists.
 * Save and delete both reload the key maps in WebViewManager and close the screen.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DBRemoteControlDao;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.DatabaseManager;
import com.vasilchmax.R;

public class NewKeymapActivity extends AppCompatActivity {

	public static final Logger logger = Logger.forClass(NewKeymapActivity.class);

	TextView keyCodeText;
	TextView keyNameText;
	TextView remoteControlIdText;
	CheckBox longPressCheckBox;
	Spinner actionSpinner;
	Button saveButton;
	Button resetButton;
	Button cancelButton;
	View deleteButton;

	ActionSpinnerAdapter actionAdapter;

	/**
	 * This is set from the loaded entry or by bindRemoteControl. Saving is refused while it is
	 * null, so a new entry needs a key press first.
	 */
	DBRemoteControl remoteControl = null;
	DBRcKey keymapEntry = null;
	/**
	 * Holds the last code passed to showKeyCode; saveKeymap writes this value, not the entry's
	 * stored key, into the record.
	 */
	int keyCode;
	/**
	 * Gates saving. Any key release or spinner selection callback sets it, and nothing in this
	 * class clears it.
	 */
	boolean changed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.appbrain.d_2.a(this);
		setContentView(R.layout.fragment_keymap_add_key);

		this.setTitle(R.string.keymap_key_configuration);

		keyCodeText = (TextView) findViewById(R.id.pressed_key_code);
		keyNameText = (TextView) findViewById(R.id.pressed_key_name);
		remoteControlIdText = (TextView) findViewById(R.id.remote_control_id_text);
		longPressCheckBox = (CheckBox) findViewById(R.id.long_key_press_checkbox);
		actionSpinner = (Spinner) findViewById(R.id.action_list);
		saveButton = (Button) findViewById(R.id.save_key_btn);
		resetButton = (Button) findViewById(R.id.reset_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		deleteButton = findViewById(R.id.delete_btn);
		actionAdapter = new ActionSpinnerAdapter(this, R.layout.keymap_action_item);
		actionSpinner.setAdapter(actionAdapter);
		// Selecting an action, or the spinner losing its selection, marks the entry as changed.
		actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				changed = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				changed = true;
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// An id extra means edit mode: the record, its key code and its remote control are all
			// loaded from the database.
			if (bundle != null && bundle.containsKey("rc_key_id")) {
				//Here we have id of edit items
				keymapEntry = DatabaseManager.getInstance().getRecord(DBRcKey.class, bundle.getLong("rc_key_id"));
				keyCode = keymapEntry.getKey();
				remoteControl = DatabaseManager.getInstance().getRecord(DBRemoteControl.class, keymapEntry.getRemoteControlId());
			} else {
				// New key init
				keymapEntry = new DBRcKey(null, 0, "", false, false, 0L);
			}
		}

		// For an edit, bindRemoteControl fills the label and looks up remoteControl again by name.
		// It replaces the object loaded above with the first record that has that name.
		if (remoteControl != null && remoteControl.getId() != null) {
			bindRemoteControl(remoteControl.getName(), remoteControl.getDescriptor());
		}

		refreshFields();
		cancelButton.setOnClickListener(CancelClickHandler.create(this));
		saveButton.setOnClickListener(SaveClickHandler.create(this));
		resetButton.setOnClickListener(ResetClickHandler.create(this));
		deleteButton.setOnClickListener(DeleteClickHandler.create(this));
	}

	final void onCancelClick(final View v) {
		finish();
	}

	final void onSaveClick(final View v) {
		saveKeymap();
	}

	final void onResetClick(final View v) {
		resetFields();
	}

	void onDeleteClick(final View v) {
		confirmDelete();
	}

	/**
	 * Refresh fields values with ones that are loaded from the database.
	 */
	protected void refreshFields() {
		showKeyCode(keymapEntry.getKey());

		// Selects the first action whose value equals the stored one. If none matches, the spinner
		// keeps its current selection, so a blank entry's empty action moves it only if some
		// action has an empty value.
		for (int i = 0; i < actionAdapter.getCount(); i++) {
			KeymapAction item = actionAdapter.getItem(i);
			if (item.getValue().equals(keymapEntry.getAction())) {
				actionSpinner.setSelection(i);
				break;
			}
		}

		longPressCheckBox.setChecked(keymapEntry.getIsLongPress());
	}

	protected void resetFields() {
		// A null id means the entry was never stored, so reset returns to a blank entry; otherwise
		// it rereads the stored record, dropping unsaved edits. refreshFields also resets keyCode,
		// while remoteControl and changed keep their values.
		if (keymapEntry.getId() == null) {
			keymapEntry = new DBRcKey(null, 0, "", false, false, 0L);
		} else {
			keymapEntry = DatabaseManager.getInstance()
					.getRecord(DBRcKey.class, keymapEntry.getId());
		}

		refreshFields();
	}

	/**
	 * Shows confirm dialog and then deletes the keymap entry in case of confirmed delete action.
	 *
	 * @see #deleteKeymap(DialogInterface, int)
	 */
	protected void confirmDelete() {
		// An unsaved entry has nothing to delete, so the screen only shows a message and closes.
		if (keymapEntry.getId() == null) {
			AndroidUtils.showToast(this, getString(R.string.cannot_delete_keymap_not_found));
			finish();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();

			alertDialog.setTitle(getString(R.string.warning_title));
			alertDialog.setMessage(getString(R.string.delete_keymap_entry));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok),
					DeleteConfirmHandler.create(this));
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
					DismissDialogHandler.create(alertDialog));
			alertDialog.show();
		}
	}

	/**
	 * The parameters match the dialog button callback and are not used. The stored record is
	 * removed by id, and the key maps reload before the screen closes.
	 */
	void deleteKeymap(DialogInterface dialog, int which) {
		DatabaseManager.getInstance().deleteRecord(DBRcKey.class, keymapEntry.getId());
		WebViewManager.getInstance().reloadKeyMaps();
		finish();
	}

	/**
	 * Closes the dialog passed as the first argument; the callback's own dialog and button
	 * arguments are ignored.
	 */
	static void dismissDialog(AlertDialog alertDialog,
			DialogInterface dialog, int which) {
		alertDialog.dismiss();
	}

	protected void saveKeymap() {
		// Nothing is written unless something changed and a remote control is bound. A new entry
		// with no key pressed yet has no remote control, so it is refused with a message.
		if (changed && remoteControl != null) {
			if (keymapEntry == null) {
				keymapEntry = new DBRcKey();
			}

			keymapEntry.setKey(keyCode);
			KeymapAction selectedAction =
					(KeymapAction) actionSpinner.getSelectedItem();
			keymapEntry.setAction(selectedAction.getValue());
			keymapEntry.setIsLongPress(longPressCheckBox.isChecked());
			keymapEntry.setRemoteControlId(remoteControl.getId());
			// Any entry saved here becomes user-defined, even one that started as a default key.
			keymapEntry.setIsDefault(false);

			// Stored records are updated in place; only new entries go through the duplicate check
			// below.
			if (keymapEntry.getId() != null) {
				DatabaseManager.updateRecord(keymapEntry);
			} else {
				// Saving only new key. Check for existing first to avoid duplicates.
				try {
					// A new binding counts as a duplicate when the remote id, long-press flag and
					// key code all match. For example, saving key 19, short press, for remote 3 is
					// skipped if that triple already exists, even with a different action.
					DBRcKey existingKeyMap = DatabaseManager.getInstance().queryFirst(DBRcKey.class,
							DBRcKeyDao.Properties.remoteControlId.eq(keymapEntry.getRemoteControlId()),
							DBRcKeyDao.Properties.isLongPress.eq(keymapEntry.getIsLongPress()),
							DBRcKeyDao.Properties.key.eq(keymapEntry.getKey()));

					if (existingKeyMap == null) {
						DatabaseManager.insertRecord(keymapEntry);
					} else {
						AndroidUtils.showToast(this, getString(R.string.keymap_entry_not_saved_already_exists));
					}
				} catch (Exception e) {
					// Query or insert failures are reported and swallowed; the key maps still
					// reload and the screen still closes.
					Crashlytics.logException(e);
					e.printStackTrace();
				}
			}
		} else {
			AndroidUtils.showToast(this, getString(R.string.keymap_entry_not_saved));
			logger.verbose("Keymap record not changed. Skipping saving.");
		}

		// Reloads key maps after any save attempt so the new mapping is not mixed with stale input
		// state.
		WebViewManager.getInstance().reloadKeyMaps();
		this.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		changed = true;

		// Navigation and confirm keys return false, so default handling keeps them for moving
		// through and activating the form instead of recording them. changed has already been set
		// by this point.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return false;
		}

		logger.verbose("Key pressed: " + keyCode + ", event: " + event);
		InputDevice device = event.getDevice();

		// Input device descriptors exist only from Jelly Bean on, so older systems store an empty
		// descriptor. Keys with no device all share one placeholder remote control.
		if (device != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				bindRemoteControl(device.getName(), device.getDescriptor());
			} else {
				bindRemoteControl(device.getName(), "");
			}
		} else {
			bindRemoteControl("- unknown device -", "");
		}

		showKeyCode(keyCode);
		logger.verbose("Key code: " + keyCode);
		return true;
	}

	protected void bindRemoteControl(String name, String descriptor) {
		remoteControlIdText.setText(name);
		// Matches by name only. The descriptor is stored only when a new remote control is
		// inserted, so devices with the same name share one record.
		remoteControl = DatabaseManager.getInstance().queryFirst(
				DBRemoteControl.class, DBRemoteControlDao.Properties.name.eq(name));

		if (remoteControl == null) {
			remoteControl = new DBRemoteControl();
			remoteControl.setName(name);
			remoteControl.setDescriptor(descriptor);
			DatabaseManager.insertRecord(remoteControl);
		}
	}

	protected void showKeyCode(int keyCode) {
		this.keyCode = keyCode;
		String keyString = KeyEvent.keyCodeToString(keyCode);
		// keyCodeToString returns a plain number for codes that have no constant name. In that
		// case the number alone is shown as the name and the code line is blanked; for example, an
		// unnamed code 1000 shows "1000" with no code text, while 4 shows "KEYCODE_BACK" plus 4
		// formatted by the pressed_key_code string.
		try {
			// Do not show num cod name, only the raw key code value
			Integer.parseInt(keyString);

			keyNameText.setText(keyString);
			keyCodeText.setText("");
		} catch(NumberFormatException e) {
			keyNameText.setText(keyString);
			keyCodeText.setText(String.format(getString(R.string.pressed_key_code), keyCode));
		}
	}
}
