/*
 * Hosts a fragment that shows stored updates in a list backed by UpdatesAdapter, with a checkbox
 * that switches between all updates and only non-ignored ones. The fragment registers with the
 * shared UpdateManager when its view is built and unregisters when the view is destroyed. While it
 * is registered, each received update response reloads the list with the filter currently in
 * effect.
 */
package com.telvovia.stbemu.update.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.telvovia.stbemu.database.DbUpdate;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.update.UpdateListener;
import com.telvovia.stbemu.update.UpdateManager;
import com.telvovia.stbemu.update.model.BaseResponse;
import com.vasilchmax.R;

public class UpdatesInfoActivity extends AppCompatActivity {
	public static final Logger log = Logger.forClass(UpdatesInfoActivity.class);

	public static class UpdatesFragment extends Fragment implements UpdateListener {
		ListView updateList;
		CheckBox showIgnoredCheckBox;

		public UpdatesFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_updates_info_main,
					container, false);

			updateList = (ListView)view.findViewById(R.id.update_list);
			// Buttons inside rows may take focus while the list itself cannot, so focus moves
			// straight to the install, info and ignore buttons inside rows.
			updateList.setItemsCanFocus(true);
			updateList.setFocusable(false);
			updateList.setFocusableInTouchMode(false);
			updateList.setClickable(false);
			UpdatesAdapter updatesAdapter = new UpdatesAdapter(getContext(), R.layout.update_list_item);
			updateList.setAdapter(updatesAdapter);
			updateList.setClickable(true);
			updateList.setOnItemClickListener(ItemClickListener.create(updatesAdapter));

			// Registered here and removed in onDestroyView, so the listener lives exactly as long
			// as this view and its list.
			UpdateManager.getInstance().addListener(this);

			showIgnoredCheckBox = (CheckBox)view.findViewById(R.id.show_ignored_updates_checkBox);
			showIgnoredCheckBox.setOnCheckedChangeListener(IgnoredCheckedListener.create(updatesAdapter));

			return view;
		}

		static void logItemClick(UpdatesAdapter updatesAdapter, AdapterView<?> parent, View view,
						 int position, long viewId) {
			DbUpdate item = updatesAdapter.getItem(position);
			log.verbose("update item clicked " + item);
		}

		static void applyIgnoredFilter(UpdatesAdapter updatesAdapter, CompoundButton buttonView, boolean isChecked) {
			// Reloading through reloadItems also records the checkbox state in the adapter, so
			// later refreshes keep it.
			updatesAdapter.reloadItems(isChecked);
		}

		@Override
		public void onDestroyView() {
			UpdateManager.getInstance().removeListener(this);

			super.onDestroyView();
		}

		/**
		 * Refresh reuses the adapter's stored filter, so new data arrives without undoing the
		 * checkbox choice; it relies on updateList being set, which holds between onCreateView and
		 * onDestroyView.
		 */
		@Override
		public void onUpdateReceived(BaseResponse response) {
			((UpdatesAdapter) updateList.getAdapter()).refresh();
		}

		@Override
		public void onUpdateError(Throwable e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updates_info);
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new UpdatesFragment()).commit();
		}

		com.appbrain.d_2.a(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
