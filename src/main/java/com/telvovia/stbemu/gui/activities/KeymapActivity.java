/*
 * Shows the keymap list screen. The activity hosts one fragment that fills a list through
 * KeymapAdapter and opens NewKeymapActivity to add or edit entries. The fragment reloads the
 * adapter whenever it resumes or the default-keys checkbox toggles, each time passing the checkbox
 * state, so changes made in the editor appear on return. A row click passes that entry's id under
 * "rc_key_id"; the add button passes no extras.
 */
package com.telvovia.stbemu.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

public class KeymapActivity extends AppCompatActivity {

	public static final Logger logger = Logger.forClass(KeymapActivity.class);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keymap);

		this.setTitle(R.string.keymap_activity_title);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, and adding another would stack a duplicate in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new KeymapFragment())
					.commit();
		}

		com.appbrain.d_2.a(this);
	}

	/**
	 * Fragment listing the keymap entries.
	 */
	public static class KeymapFragment extends Fragment {

		/**
		 * These are assigned in onCreateView; onResume and onCheckedChanged read them, so both
		 * depend on the view having been created first.
		 */
		Button addKeyButton;
		CheckBox showDefaultKeysCheckBox;
		ListView listView;

		public KeymapFragment() {
		}

		@Override
		public void onResume() {
			// This if for refreshing list of keys
			super.onResume();
			// The editor saves or deletes in the database and then finishes, so reloading on every
			// resume keeps the list current, using the checkbox's current filter.
			KeymapAdapter keymapAdapter = (KeymapAdapter) listView.getAdapter();
			keymapAdapter.reloadItems(showDefaultKeysCheckBox.isChecked());
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_keymap, container, false);

			addKeyButton = (Button) rootView.findViewById(R.id.add_key_to_keymap);
			showDefaultKeysCheckBox = (CheckBox) rootView.findViewById(R.id.show_default_keys);
			showDefaultKeysCheckBox.setOnCheckedChangeListener(CheckedChangeHandler.create(this));

			listView = (ListView) rootView.findViewById(R.id.keymap_list);
			KeymapAdapter adapter = new KeymapAdapter(getContext(), R.layout.keymap_record_item);
			listView.setAdapter(adapter);
			listView.setClickable(true);
			listView.setOnItemClickListener(ItemClickHandler.create(this, adapter));

			addKeyButton.setOnClickListener(AddKeyClickHandler.create(this));

			return rootView;
		}

		final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			KeymapAdapter adapter = (KeymapAdapter) listView.getAdapter();
			adapter.reloadItems(isChecked);
		}

		/**
		 * Only key rows open the editor; any other row type is logged and ignored. The row's item
		 * id travels as the "rc_key_id" extra, which NewKeymapActivity uses to load that record
		 * for editing.
		 */
		final void onKeymapItemClick(
				KeymapAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
			KeymapListItem item = adapter.getItem(position);
			if (item instanceof KeymapAdapter.KeymapKeyItem) {
				logger.verbose("row.onClickListener");
				Intent i = new Intent(getContext(), NewKeymapActivity.class);
				i.putExtra("rc_key_id", item.getItemId());
				startActivity(i);
			} else {
				logger.verbose("Item is not an instance of KeymapListAdapter.KeymapKeyItem: " + item);
			}
		}

		/**
		 * Starts the editor with no extras, so it begins from a blank entry.
		 */
		final void onAddKeyClick(final View v) {
			Intent i = new Intent(getContext(), NewKeymapActivity.class);
			startActivity(i);
		}
	}
}
