/*
 * Builds the app's settings screens on the framework PreferenceActivity: a header list leads to
 * fragments for common, profile, update, debug, about and donate settings. getSharedPreferences is
 * overridden so that the preferences name a fragment sets chooses a database-backed store: the
 * main config, the update settings, or one profile picked by its numeric ID. Fragments therefore
 * only set a name before loading their XML. Most fragments register a change listener in onResume
 * and drop it in onPause, and react to changes by refreshing summaries, rebuilding dependent
 * lists, restarting the remote control service or pushing values into the running web page.
 * Profile screens are opened through startProfileSettings, which passes the profile ID as a
 * fragment argument and hides the header list.
 */
package com.telvovia.stbemu.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.ExPreferenceEdit;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.gui.activities.KeymapActivity;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.FileBrowserDialog;
import com.telvovia.stbemu.libcommon.ReflectionUtils;
import com.telvovia.stbemu.libcommon.RootDetector;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.prefs.profiles.DbSharedPreferences;
import com.telvovia.stbemu.prefs.profiles.ProfileListAdapter;
import com.telvovia.stbemu.services.RemoteControlService;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.stub.StubApiBase;
import com.telvovia.stbemu.update.UpdateListener;
import com.telvovia.stbemu.update.UpdateManager;
import com.telvovia.stbemu.update.gui.UpdatesInfoActivity;
import com.telvovia.stbemu.update.model.BaseResponse;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AppSettings extends PreferenceActivity
{
	private static final Logger log = Logger.forClass(AppSettings.class);

	@SuppressWarnings("unchecked")
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode)
	{
		log.verbose("getSharedPreferences(" + name + ", " + mode + ")");

		SharedPreferences prefs;
		if (name.equals("com.iptvpanel.dtniptv_preferences"))
		{
			prefs = new DbSharedPreferences<>(AppConfigManager.getInstance().getConfig());
		}
		else if (name.equals("update_settings"))
		{
			prefs = new DbSharedPreferences<>(AppConfigManager.getInstance().getUpdateSettings());
		}
		else
		{
			try
			{
				// A profile screen sets its preferences name to the profile ID, so "42" here loads
				// profile 42; a name that is not a number throws and falls back to the default
				// shared preferences. The current profile is the app's live one, so a later save of
				// it keeps the edit.
				long id = Long.parseLong(name);
				DBProfile current = AppConfigManager.getInstance().getProfile();
				prefs = new DbSharedPreferences<>(current != null && current.getId() == id ? current : DatabaseManager.getInstance().getProfile(id));
			}
			catch (NumberFormatException ex)
			{
				ex.printStackTrace();
				// Uses the application context, so this override is not entered again for the
				// default name.
				prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			}
		}

		return prefs;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before super.onCreate, because PreferenceActivity sets its content view there
		// and window features cannot be requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		com.appbrain.d_2.a(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Climbs three levels up from the framework list view to the container that holds the
		// whole screen; this depends on the depth of the PreferenceActivity layout, and a
		// different nesting would make the cast or the insert land in the wrong place.
		ViewGroup rootView = (ViewGroup) findViewById(android.R.id.list).getParent().getParent().getParent();
		Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, rootView, false);
		// Index 0 puts the toolbar above the headers and fragment content; the window title was
		// removed in onCreate, so this bar is the only title shown.
		rootView.addView(bar, 0); // insert at top
		// The toolbar's back arrow closes this activity instead of navigating up.
		bar.setNavigationOnClickListener(this::onNavigateBack);
	}

	void onNavigateBack(View view)
	{
		finish();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		View ret = super.onCreateView(name, context, attrs);
		if (null == ret && Build.VERSION.SDK_INT < 21)
		{
			switch (name)
			{
				case "EditText":
					ret = new AppCompatEditText(this, attrs);
					break;
				case "Spinner":
					ret = new AppCompatSpinner(this, attrs);
					break;
				case "CheckBox":
					ret = new AppCompatCheckBox(this, attrs);
					break;
				case "RadioButton":
					ret = new AppCompatRadioButton(this, attrs);
					break;
				case "CheckedTextView":
					ret = new AppCompatCheckedTextView(this, attrs);
					break;
			}
		}

		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret;
		// The home item goes up to the parent activity declared for this one; every other item
		// goes to the framework handler.
		switch (item.getItemId())
		{
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		return Arrays.asList(
				AboutFragment.class.getName(),
				CommonSettingsFragment.class.getName(),
				DonateFragment.class.getName(),
				DebugFragment.class.getName(),
				ProfilesFragment.class.getName(),
				ProfileSettingsFragment.class.getName(),
				UpdateSettingsFragment.class.getName()).contains(fragmentName);
	}

	/**
	 * profileId is unboxed by putLong, so a null ID throws NullPointerException here.
	 * EXTRA_NO_HEADERS opens the profile fragment alone, without the header list behind it.
	 */
	public static void startProfileSettings(Context context, Long profileId)
	{
		Intent intent = new Intent(context, AppSettings.class);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, ProfileSettingsFragment.class.getName());
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, R.string.profile_settings);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_SHORT_TITLE, R.string.profile_settings);
		intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);

		Bundle args = new Bundle();
		// ProfileSettingsFragment.onCreate requires this key and stops setting up the screen when
		// it is absent.
		args.putLong("extra_profile_id", profileId);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);

		context.startActivity(intent);
	}

	@Override
	public void onBuildHeaders(List<Header> target)
	{
		// Loads every header from XML, then removes the ones this build does not show.
		loadHeadersFromResource(R.xml.preference_headers_donate, target);

		Iterator<Header> it = target.iterator();
		while (it.hasNext())
		{
			Header header = it.next();
			// Profile, debug and donate headers are removed; common, key events and update headers
			// stay. A header with any other ID matches no branch and is kept as well.
			if (header.id == R.id.profile_settings)
				it.remove();
			else if (header.id == R.id.debug_settings)
				it.remove();
			else if (header.id == R.id.common_settings ||
					header.id == R.id.key_events_settings ||
					header.id == R.id.update_settings)
			{
				// do nothing
			}
			else if (header.id == R.id.donate)
				it.remove();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onHeaderClick(Header header, int position)
	{
		// The framework handling runs first, so any fragment the header names is still shown
		// before the key map activity is started on top.
		super.onHeaderClick(header, position);

		if (header.id == R.id.key_events_settings)
			startActivity(new Intent(this, KeymapActivity.class));
	}

	/**
	 * Static so that the static click handlers in DonateFragment can call it; it starts the new
	 * activity from whichever activity AndroidUtils reports as current. The "name" extra carries
	 * the coin type, 1 or 2 from DonateFragment.
	 */
	public static void startDonateActivity(int coinType)
	{
		Activity currentActivity = AndroidUtils.getCurrentActivity();
		Intent intent = new Intent(currentActivity, DonateCryptoCoinsActivity.class);
		intent.putExtra("name", coinType);
		currentActivity.startActivity(intent);
	}

	/**
	 * Creates a profile, stores it, refreshes the profile list and then opens that profile's
	 * settings. Any exception is only printed, so a failure at any step leaves later steps undone.
	 */
	public void createNewProfile()
	{
		try
		{
			DBProfile profile = AppConfigManager.createProfile(null);
			DatabaseManager.insertRecord(profile);

			// Finds the list inflated by ProfilesFragment through the activity's view tree, so
			// this only works while that fragment is on screen; the adapter refresh makes the new
			// profile appear.
			ListView list = (ListView) findViewById(R.id.stb_profile_list);
			((ProfileListAdapter) list.getAdapter()).refresh();

			// Uses the ID the profile holds after insertRecord, which is the key
			// getSharedPreferences later uses to load it.
			startProfileSettings(this, profile.getId());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static class AboutFragment extends PreferenceFragment
	{
		TextView descriptionView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.about_app_layout, container, false);

			descriptionView = (TextView) view.findViewById(R.id.about_app_extra_description);

			// The layout's own text is kept and the formatted player version text is appended
			// after it.
			String baseText = descriptionView.getText().toString();
			String description = String.format(getString(R.string.ijk_player_version_description), getString(R.string.ijk_player_version_str));
			descriptionView.setText(baseText + description);

			if ("brand_one".equals("brand_three"))
			{
				View specialThanksGrid = view.findViewById(R.id.special_thanks_grid);
				specialThanksGrid.setVisibility(View.GONE);
			}

			return view;
		}
	}

	public static class CommonSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// Bound to the default preferences name, so getSharedPreferences resolves it to one of
			// its fixed or default stores.
			addPreferencesFromResource(R.xml.common_settings_fragment);

			// The settings password entry is dropped from the controls category, and the video
			// module choice from the whole screen, so neither appears in this UI.
			PreferenceCategory catControls = (PreferenceCategory) findPreference("pref_key_controls_settings");
			Preference pref = findPreference("settings_password");
			catControls.removePreference(pref);

			pref = findPreference("videoModule");
			getPreferenceScreen().removePreference(pref);

			// Sets the initial enabled state of the keyboard options; the same call repeats
			// whenever keyboard_type changes.
			updateKeyboardOptions();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			log.verbose("onSharedPreferenceChanged: " + key);

			switch (key)
			{
			case "aout":
			case "chroma_format":
			case "deblocking":
			case "enable_frame_skip":
			case "enable_time_stretching_audio":
			case "equalizer_enabled":
			case "video_hardware_acceleration":
			case "video_hardware_decoder":
			case "network_caching_value":
			case "enable_verbose_mode":
			case "subtitles_text_encoding":
			case "vout":
			{
				// The video keys are applied to the running player; with no video module active
				// the new values simply wait in the store.
				VideoModule module = AndroidUtils.getVideoModule();
				if (module != null)
					module.updateVideoSettings();
				break;
			}

			case "app_language":
			{
				// A language change needs a full restart of the app to apply.
				AndroidUtils.restartApp();
				break;
			}
			case "rc_enabled":
			{
				// The toast reflects the new value; the service is restarted in both cases so it
				// picks up the enabled state.
				if (sharedPreferences.getBoolean("rc_enabled", true))
					AndroidUtils.showToast(getActivity(), getString(R.string.starting_remote_control_service));
				else
					AndroidUtils.showToast(getActivity(), getString(R.string.stopping_remote_control_service));

				RemoteControlService.restart();
				break;
			}
			case "rc_password":
			case "rc_device_name":
			{
				AndroidUtils.showToast(getActivity(), getString(R.string.restarting_remote_control_service));
				RemoteControlService.restart();
				break;
			}
			case "videoModule":
			{
				AndroidUtils.showCurrentMessage(getString(R.string.info_title), getString(R.string.app_restart_required));
				break;
			}
			case "keyboard_type":
			{
				updateKeyboardOptions();
				break;
			}
			}

			AndroidUtils.notifyBackupManager(getActivity());
		}

		/**
		 * Reads the keyboard type from the config object rather than from the changed preferences.
		 * Type 0 disables the languages and show-focus options; any other value enables both.
		 */
		private void updateKeyboardOptions()
		{
			int keyboardType = AppConfigManager.getInstance().getConfig().getKeyboardType();

			Preference prefKeyboardLanguages = findPreference("keyboard_languages");
			Preference prefKeyboardShowFocus = findPreference("keyboard_show_focus");

			if (keyboardType == 0)
			{
				prefKeyboardLanguages.setEnabled(false);
				prefKeyboardShowFocus.setEnabled(false);
			}
			else
			{
				prefKeyboardLanguages.setEnabled(true);
				prefKeyboardShowFocus.setEnabled(true);
			}
		}

		@Override
		public void onResume()
		{
			super.onResume();

			// Registered on the store this screen's preferences were bound to, and removed again
			// in onPause.
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			super.onPause();

			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	public static class DonateFragment extends PreferenceFragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.donate_page_fragment);

			Preference pref = findPreference("donate_bitcoins");
			if (pref != null)
			{
				// The handlers are static method references because they only call the static
				// startDonateActivity.
				pref.setOnPreferenceClickListener(DonateFragment::onBitcoinsClick);
			}

			pref = findPreference("donate_litecoins");
			if (pref != null)
			{
				pref.setOnPreferenceClickListener(DonateFragment::onLitecoinsClick);
			}
		}

		/**
		 * Starts activity with cryptocurrency payment
		 * @param preference "Donate with bitcoins" {@link Preference}
		 * @return {@code true}
		 */
		static boolean onBitcoinsClick(Preference preference)
		{
			// Coin type 1 is passed on to the donate activity.
			startDonateActivity(1);

			return true;
		}

		/**
		 * Starts activity with cryptocurrency payment
		 * @param preference "Donate with litecoins" {@link Preference}
		 * @return {@code true}
		 */
		static boolean onLitecoinsClick(Preference preference)
		{
			// Coin type 2 is passed on to the donate activity.
			startDonateActivity(2);

			return true;
		}
	}

	public static class DebugFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			Log.i("args", "Arguments: " + getArguments());
			addPreferencesFromResource(R.xml.debug_settings_fragment);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{

		}

		@Override
		public void onResume()
		{
			super.onResume();

			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			super.onPause();

			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	public static class ProfilesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		ProfileListAdapter adapter;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			Log.i("args", "Arguments: " + getArguments());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// Inflated with no parent, so layout parameters from the container are not applied.
			View rootView = inflater.inflate(R.layout.profiles_list_layout, null);
			Button button = (Button) rootView.findViewById(R.id.btn_add_profile);
			button.setOnClickListener(this::onAddProfileClick);

			// Kept in a field; the list refresh after creating a profile goes through the
			// ListView's adapter, which is this object.
			adapter = new ProfileListAdapter(getActivity(), R.layout.stb_list_item);
			ListView list = (ListView) rootView.findViewById(R.id.stb_profile_list);
			list.setAdapter(adapter);
			list.setItemsCanFocus(true);

			return rootView;
		}

		/**
		 * Starts a process of the profile creation
		 * @param view a button that triggered this method
		 */
		final void onAddProfileClick(View view)
		{
			((AppSettings)getActivity()).createNewProfile();
		}

		@Override
		public void onResume()
		{
			super.onResume();

			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			// Unregisters before the framework pause, the reverse order of onResume.
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

			super.onPause();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			// Any profile list change only triggers a backup notification.
			AndroidUtils.notifyBackupManager(getActivity());
		}
	}

	@SuppressWarnings("deprecation")
	public static class ProfileSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		private static final String tag = ProfileSettingsFragment.class.getName();
		/**
		 * Keys of preferences removed from the profile screen in onCreate; a key not found there
		 * is only logged.
		 */
		static List<String> hiddenKeys;
		// keys of prefs that are locked for change in the UI
		static final List<String> lockedKeys = Arrays.asList("mac_address", "serial_number", "stb_model",
				"user_agent", "portal_url", "video_resolution", "send_device_id");
		/**
		 * The device model object built from the selected model class by updateStbModel;
		 * updateDisplayResolutions and updateUserAgentList read it, so it must be rebuilt before
		 * them.
		 */
		STBApiBase stbApi;
		DBProfile profile;
		/**
		 * Text form of the most recently changed value, and the preference it belongs to, both set
		 * on each change callback.
		 */
		String lastValue;
		private Preference lastPreference;
		AppConfigManager configManager;
		private final Logger log = Logger.forClass(ProfileSettingsFragment.class);

		static
		{
			if ("brand_one".equals("brand_two"))
				hiddenKeys = Collections.singletonList("portal_settings");
			else
				hiddenKeys = Collections.emptyList();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			// The whole setup is inside one catch, so a missing argument, a null arguments bundle
			// or any failed step stops the rest of the setup and is only logged.
			try
			{
				log.verbose("onCreate()");

				super.onCreate(savedInstanceState);

				configManager = AppConfigManager.getInstance();

				Bundle args = getArguments();
				if (!args.containsKey("extra_profile_id"))
					throw new IllegalStateException("Profile ID is not set!");

				// This must run before addPreferencesFromResource so the preferences bind to this
				// profile's store, which getSharedPreferences resolves by its numeric name; the
				// fragment then works on the same profile object that store edits.
				getPreferenceManager().setSharedPreferencesName(String.valueOf(args.getLong("extra_profile_id")));
				profile = ((DbSharedPreferences<DBProfile>) getPreferenceManager().getSharedPreferences()).getDataObject();
				Log.d(tag, "Profile : " + profile.getName() + " -> " + profile.getId());
				addPreferencesFromResource(R.xml.profile_settings_fragment);

				getActivity().setTitle(R.string.common_stb_settings);

				updateStbModel();
				updateDisplayResolutions();
				updateUserAgentList();

				// Each concrete STBApiBase subclass gives one list row: the map key becomes the
				// stored value, and each class's static ApiScreenName field becomes the label
				// shown. updateStbModel later passes the stored value to Class.forName, so the
				// keys act as class names.
				Map<String, Class<?>> apiClasses = ReflectionUtils.findConcreteSubclasses(STBApiBase.class, true);

				List<String> stbModels = new ArrayList<>();
				List<String> values = new ArrayList<>();
				for (Map.Entry<String, Class<?>> apiClass : apiClasses.entrySet())
				{
					values.add(apiClass.getKey());

					stbModels.add((String) ReflectionUtils.getStaticField(apiClass.getValue(), "ApiScreenName"));
				}

				ListPreference modelsList = (ListPreference) findPreference("stb_model");
				modelsList.setEntries(stbModels.toArray(new CharSequence[stbModels.size()]));
				modelsList.setEntryValues(values.toArray(new CharSequence[values.size()]));

				Preference loadPortalUrl = findPreference("file_open_btn");
				if (loadPortalUrl != null)
				{
					loadPortalUrl.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
					{
						@Override
						public boolean onPreferenceClick(Preference pref)
						{
							// Opens a file browser rooted under external storage and limited to
							// .html files; the chosen file's path is written into the portal URL
							// field.
							File mPath = new File(Environment.getExternalStorageDirectory() + "//DIR//");
							FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(getActivity(), mPath);
							fileBrowserDialog.setExtensionFilter(".html");
							fileBrowserDialog.addFileListener(new FileBrowserDialog.FileListener()
							{
								@Override
								public void onFileSelected(File file)
								{
									Log.d(getClass().getName(), "selected file " + file.toString());
									ExPreferenceEdit p_url = (ExPreferenceEdit) findPreference("portal_url");
									p_url.setText(file.toString());
								}
							});
							fileBrowserDialog.show();
							return true;
						}
					});
				}

				// Locked preferences stay visible but cannot be edited; a key missing from the XML
				// is logged as a warning instead of failing.
				for (String key: lockedKeys)
				{
					Preference locked = findPreference(key);
					if (locked != null)
						locked.setEnabled(false);
					else
						log.warn("Config option:" + key + " not found to lock!");
				}

				for (String key: hiddenKeys)
				{
					Preference preference = findPreference(key);
					if (preference != null)
					{
						boolean removed = getPreferenceScreen().removePreference(preference);
						log.verbose("Preference " + key + " removed: " + removed);
					}
					else
						log.warn("Config option:" + key + " not found to remove!");
				}

				Preference resetDeviceIdBtn = findPreference("reset_device_id_btn");
				if (resetDeviceIdBtn != null)
					resetDeviceIdBtn.setOnPreferenceClickListener(this::onResetDeviceIdClick);

				Preference portalUrlPref = findPreference("portal_url");
				if (portalUrlPref != null)
					portalUrlPref.setOnPreferenceChangeListener(this::acceptPortalUrl);

				Preference macAddrPref = findPreference("mac_address");
				if (macAddrPref != null)
					macAddrPref.setOnPreferenceChangeListener(this::acceptMacAddress);
			}
			catch (Exception ex)
			{
				Log.d(tag, "Error " + ex.getMessage());
				ex.printStackTrace();
			}
		}

		/**
		 * Shows a confirmation dialog
		 * @param preference "Reset device ID" button
		 * @return true
		 */
		final boolean onResetDeviceIdClick(Preference preference)
		{
			// Returns true right away; the reset itself runs only if the positive button is
			// pressed.
			AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();

			dlg.setTitle(getString(R.string.warning_title));
			dlg.setMessage(getString(R.string.reset_device_id_confirmation));

			DialogInterface.OnClickListener onClickListener = this::onResetDeviceIdConfirmed;
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), onClickListener);
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), ProfileSettingsFragment::onDialogDismiss);
			dlg.show();

			return true;
		}

		/**
		 * Clears the device ID seed and regenerates the device ID
		 * @param dialog the dialog that triggered the method
		 * @param i the ID of the clicked button
		 */
		final void onResetDeviceIdConfirmed(DialogInterface dialog, int i)
		{
			String deviceId;
			// The new ID is generated with mode 1 for MAC-based IDs and mode 0 otherwise, before
			// the seed is cleared. The cleared seed is then saved to the database.
			if (profile.getUseMacBasedDeviceId())
				deviceId = AndroidUtils.generateDeviceId(profile, 1);
			else
				deviceId = AndroidUtils.generateDeviceId(profile, 0);

			profile.setDeviceIdSeed("");
			DatabaseManager.updateRecord(profile);

			log.verbose("Device ID has been reset to " + deviceId);

			ExPreferenceEdit deviceIdSeed = (ExPreferenceEdit) findPreference("device_id_seed");
			// The device_id field is written last, so its final text is the ID computed here.
			deviceIdSeed.setText("");

			ExPreferenceEdit devIdPref = (ExPreferenceEdit) findPreference("device_id");
			devIdPref.setText(deviceId);
		}

		/**
		 * Dismisses given {@link DialogInterface}
		 * @param dialog the dialog that triggered the method
		 * @param i the ID of the clicked button
		 */
		static void onDialogDismiss(DialogInterface dialog, int i)
		{
			dialog.dismiss();
		}

		/**
		 * Accepts a MAC address of six colon-separated hex pairs, otherwise shows an error
		 * @param preference the preference that has been changed
		 * @param o preference's new value
		 * @return <code>true</code> to update preference value, <code>false</code> to reject changes
		 */
		boolean acceptMacAddress(Preference preference, Object o)
		{
			// For example 0A:1B:2C:3D:4E:5F passes, while 0A1B2C3D4E5F or 0A-1B-2C-3D-4E-5F fails
			// and shows the error dialog.
			boolean valid = String.valueOf(o).matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
			if (!valid)
				showInvalidMacError();
			return valid;
		}

		/**
		 * Accepts a web address as the portal URL, otherwise shows an error
		 * @param preference the preference that has been changed
		 * @param o preference's new value
		 * @return <code>true</code> to update preference value, <code>false</code> to reject changes
		 */
		final boolean acceptPortalUrl(Preference preference, Object o)
		{
			// The pattern is matched against the trimmed text, but returning true stores the
			// original value, so leading or trailing spaces stay in what is saved.
			boolean valid = Patterns.WEB_URL.matcher(String.valueOf(o).trim()).matches();
			if (!valid)
				showIncorrectPortalError();
			return valid;
		}

		/**
		 * Shows a simple error message dialog that indicates imperfect MAC address format
		 */
		private void showInvalidMacError()
		{
			Activity ctx = getActivity();
			AndroidUtils.showMessage(ctx, ctx.getString(R.string.warning_title), ctx.getString(R.string.invalid_mac_address_format));
		}

		private void showIncorrectPortalError()
		{
			Activity ctx = getActivity();
			AndroidUtils.showMessage(ctx, ctx.getString(R.string.warning_title), ctx.getString(R.string.incorrect_portal_url));
		}

		@Override
		public void onResume()
		{
			super.onResume();

			// The listener goes on the profile store bound in onCreate, so only this profile's
			// changes reach onSharedPreferenceChanged.
			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

			super.onPause();
		}

		public void updateUserAgentList()
		{
			// A stub model has no user agent list, so the choice is disabled. Otherwise both the
			// labels and the values are the map's keys, and the map's values are not used. The
			// summary shows the entry matching the stored value, or nothing when no key matches.
			// Exceptions are only printed.
			try
			{
				Log.d(tag, "updateStbSubVersions()");
				ListPreference pref = (ListPreference) findPreference("user_agent");

				if (stbApi instanceof StubApiBase)
					pref.setEnabled(false);
				else
				{
					pref.setEnabled(true);

					Map<String, String> displayAll = stbApi.getStbUserAgentList();
					String[] displayNames = new String[displayAll.size()];
					String[] displayValues = new String[displayAll.size()];

					int i = 0;
					for (String key : displayAll.keySet())
					{
						Log.d(tag, key + " = " + key);
						displayNames[i] = key;
						displayValues[i] = key;
						i = i + 1;
					}
					pref.setEntries(displayNames);
					pref.setEntryValues(displayValues);
					pref.setSummary(pref.getEntry());
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			Log.d(tag, "onSharedPreferenceChanged()");

			lastPreference = findPreference(key);
			Log.d(tag, "Preference key = " + key);
			try
			{
				lastValue = sharedPreferences.getString(key, "");
			}
			catch (ClassCastException ex)
			{
				try
				{
					lastValue = sharedPreferences.getBoolean(key, false) ? "TRUE" : "FALSE";
				}
				catch (ClassCastException ex2)
				{
					lastValue = "";
				}
			}

			Log.d(tag, "Preference string = " + lastValue);

			Log.d(tag, "KEY: " + key);

			switch (key)
			{
				case "stb_model":
				{
					// A new model is instantiated first, because the resolution and user agent
					// lists are read from it.
					updateStbModel();
					updateDisplayResolutions();
					updateUserAgentList();
					break;
				}

				case "stalker_play_in_preview_by_ok":
				case "stalker_show_after_loading":
				{
					try
					{
						// Builds a call for the running portal page from the profile's current
						// values. With an empty show-after-loading value and play-in-preview
						// enabled, the call carries 'show_after_loading':'main_menu' and
						// 'play_in_preview_by_ok': 1.
						String curShowAfterLoading = profile.getStalkerShowAfterLoading();
						String script = "stb.load({" +
								"'show_after_loading':" + "'" + (curShowAfterLoading.isEmpty() ? "main_menu" : curShowAfterLoading) + "'" +
								", 'play_in_preview_by_ok': " + (profile.getStalkerPlayInPreviewByOk() ? 1 : 0) +
								", 'type':'stb', 'action':'set_portal_prefs'}, function(data){});";
						log.verbose("js: " + script);

						JsWebView webView = WebViewManager.getInstance().getMainWebView();

						// JavaScript is switched on in the main web view before the script is
						// evaluated.
						webView.getSettings().setJavaScriptEnabled(true);
						webView.evaluateScript(script);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}

				case "device_id_seed":
				{
					// A seed change regenerates the ID in mode 2 from the trimmed seed and shows
					// it in the device_id field.
					String seed = sharedPreferences.getString(key, "").trim();
					String deviceId = AndroidUtils.generateDeviceId(profile, 2, seed);
					ExPreferenceEdit devIdPref = (ExPreferenceEdit) findPreference("device_id");
					devIdPref.setText(deviceId);
					break;
				}

				default:
					try
					{
						// For a key with no preference on this screen, lastPreference is null and
						// the exception is caught here, so nothing is shown.
						lastPreference.setSummary(lastValue);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;
			}
		}

		/**
		 * Resolves the class name stored in stb_model and creates it through its public
		 * no-argument constructor. A null value or an unknown class name falls back to
		 * StubApiBase. If creating the instance fails, the exception is only printed and stbApi
		 * keeps whatever it held before.
		 */
		public void updateStbModel()
		{
			Class<?> apiClass = null;
			Log.d(tag, "updateStbModel()");

			ListPreference pref = (ListPreference) findPreference("stb_model");
			Log.d(tag, "MainActivity Class Name: " + pref);

			String apiClassName = pref.getValue();
			if (apiClassName == null)
				apiClassName = StubApiBase.class.getName();

			try
			{
				// FullQualifiedName
				apiClass = Class.forName(apiClassName);
			}
			catch (ClassNotFoundException ex)
			{
				try
				{
					apiClass = Class.forName(StubApiBase.class.getName());
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
				ex.printStackTrace();
			}

			try
			{
				if (apiClass != null)
					stbApi = (STBApiBase) apiClass.getConstructor().newInstance();
				else
					stbApi = new StubApiBase();
			}
			catch (Fragment.InstantiationException | IllegalAccessException | NoSuchMethodException | java.lang.InstantiationException | InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}

		public void updateDisplayResolutions()
		{
			// Same pattern as updateUserAgentList: a stub model disables the choice, otherwise the
			// keys of the model's resolution map fill both labels and values.
			try
			{
				Log.d(tag, "updateDisplayResolutions()");
				ListPreference pref = (ListPreference) findPreference("display_resolution");

				if (stbApi instanceof StubApiBase)
					pref.setEnabled(false);
				else
				{
					pref.setEnabled(true);

					Map<String, String> displayAll = stbApi.getDisplayResolutions();
					String[] displayNames = new String[displayAll.size()];
					String[] displayValues = new String[displayAll.size()];

					int i = 0;
					for (String key : displayAll.keySet())
					{
						Log.d(tag, key + " = " + key);
						displayNames[i] = key;
						displayValues[i] = key;
						i = i + 1;
					}
					pref.setEntries(displayNames);
					pref.setEntryValues(displayValues);
					pref.setSummary(pref.getEntry());
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public static class UpdateSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			log.verbose("onCreate()");
			super.onCreate(savedInstanceState);

			PreferenceManager prefManager = getPreferenceManager();
			// Must be set before addPreferencesFromResource so the preferences bind to the update
			// settings store that getSharedPreferences returns for this name.
			prefManager.setSharedPreferencesName("update_settings");
			addPreferencesFromResource(R.xml.update_settings_fragment);

			Preference lastCheck = findPreference("last_check_timestamp");
			lastCheck.setOnPreferenceClickListener(this::openUpdatesInfo);

			// The summaries are filled in before the four preferences below are removed, because
			// these methods look those keys up and set summaries or listeners on them.
			refreshLastCheckSummary();
			updateDaysSummary();
			updateTimeSummary();

			Preference preference = findPreference("use_root");
			getPreferenceScreen().removePreference(preference);

			preference = findPreference("auto_update_enabled");
			getPreferenceScreen().removePreference(preference);

			preference = findPreference("days_to_install");
			getPreferenceScreen().removePreference(preference);

			preference = findPreference("time_to_install");
			getPreferenceScreen().removePreference(preference);

			// "check updates" button
			final Preference checkUpdatesBtn = findPreference("btn_check_updates");
			// The button passes itself along so the update callbacks can write their result into
			// its summary.
			checkUpdatesBtn.setOnPreferenceClickListener(pref -> checkForUpdates(checkUpdatesBtn, pref));
		}

		/**
		 * Opens the updates info screen
		 * @param pref the clicked preference
		 * @return {@code true}
		 */
		final boolean openUpdatesInfo(Preference pref)
		{
			startActivity(new Intent(getActivity(), UpdatesInfoActivity.class));

			return true;
		}

		/**
		 * The summary shows "..." while the check runs. The listener is added before checkUpdates
		 * so a quick reply is not missed, and it removes itself after its first success or error,
		 * so each click gets exactly one result. getString throws IllegalStateException when the
		 * fragment is no longer attached; that case is caught and the listener is still removed.
		 */
		boolean checkForUpdates(final Preference updatesPreference, Preference pref)
		{
			updatesPreference.setSummary("...");
			UpdateManager.getInstance().addListener(new UpdateListener()
			{
				@Override
				public void onUpdateReceived(BaseResponse response)
				{
					try
					{
						// The summary shows how many updates UpdateManager now holds.
						updatesPreference.setSummary(String.format(getString(R.string.app_update_new_updates_available_summary), UpdateManager.getUpdates().size()));
						refreshLastCheckSummary();
					}
					catch (IllegalStateException | NullPointerException ex)
					{
						ex.printStackTrace();
					}

					UpdateManager.getInstance().removeListener(this);
				}

				@Override
				public void onUpdateError(Throwable thr)
				{
					try
					{
						updatesPreference.setSummary(getString(R.string.msg_error));
						refreshLastCheckSummary();
					}
					catch (IllegalStateException | NullPointerException ex)
					{
						thr.printStackTrace();
					}

					UpdateManager.getInstance().removeListener(this);
				}
			});

			UpdateManager.getInstance().checkUpdates();

			return true;
		}

		/**
		 * Computes the next scheduled check and shows it next to the stored last-check time, both
		 * formatted as day-month-year with the time and zone. When automatic updates are off, the
		 * next-check part is replaced by the text for checking on next start.
		 */
		private void refreshLastCheckSummary()
		{
			Calendar nextCheckDate = UpdateManager.scheduleNextCheck();

			Preference lastCheck = findPreference("last_check_timestamp");
			Locale locale = getResources().getConfiguration().locale;
			Calendar lastCheckDate = Calendar.getInstance(locale);
			lastCheckDate.setTimeInMillis(AppConfigManager.getInstance().getUpdateSettings().getLastCheckTimestamp());

			CharSequence lastCheckText = DateFormat.format("dd-MM-yyyy HH:mm:ss z", lastCheckDate);

			CharSequence nextCheckText = AppConfigManager.getInstance().getUpdateSettings().isAutoUpdateEnabled() ? DateFormat.format("dd-MM-yyyy HH:mm:ss z", nextCheckDate) : getString(R.string.app_update_on_next_start_text);
			lastCheck.setSummary(String.format(getString(R.string.last_update_check_time_summary), lastCheckText, nextCheckText));

			Preference useRoot = findPreference("use_root");
			if (useRoot != null)
			{
				// The root listener is attached here, while use_root is still on the screen; after
				// its removal in onCreate, findPreference returns null and this step is skipped.
				useRoot.setOnPreferenceChangeListener(this::onRootToggled);
			}
		}

		/**
		 * Shows if root is granted right now
		 * @param pref "Use root" preference
		 * @param newValue button's new value
		 * @return <code>true</code> to change button's state, <code>false</code> to save old state
		 */
		boolean onRootToggled(Preference pref, Object newValue)
		{
			// Only switching root on is checked; switching it off is always accepted. Returning
			// false when root is missing keeps the old unchecked state.
			boolean ret = true;
			if ((Boolean) newValue)
			{
				if (RootDetector.isRooted())
					AndroidUtils.showToast(getActivity(), getString(R.string.root_available_message));
				else
				{
					AndroidUtils.showToast(getActivity(), getString(R.string.root_no_available_message));
					ret = false;
				}
			}

			return ret;
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			switch (key)
			{
			case "auto_update_enabled":
				refreshLastCheckSummary();
				break;

			case "days_to_install":
				updateDaysSummary();
				refreshLastCheckSummary();
				break;

			case "time_to_install":
				updateTimeSummary();
				refreshLastCheckSummary();
				break;
			}
		}

		private void updateDaysSummary()
		{
			Preference pref = findPreference("days_to_install");
			List<String> entries = new ArrayList<>();
			// The stored days are one string split on colons, and each one is matched against the
			// resource values. Names come out in resource-array order, not stored order: with
			// stored "3:1", the names for 1 and 3 are listed in the order those values appear in
			// the array. Stored values not found in the array are dropped.
			String[] values = AppConfigManager.getInstance().getUpdateSettings().getDaysToInstall().split(":");

			String[] valuesArray = getResources().getStringArray(R.array.days_of_week_values);
			String[] entriesArray = getResources().getStringArray(R.array.days_of_week_entries);

			for (int i = 0; i < entriesArray.length; i++)
				for (String value : values)
				{
					if (value.equals(valuesArray[i]))
					{
						entries.add(entriesArray[i]);
						// Stops at the first match, so a day repeated in the stored string is
						// listed once.
						break;
					}
				}

			pref.setSummary(StringUtils.join(entries, ", "));
		}

		private void updateTimeSummary()
		{
			Preference pref = findPreference("time_to_install");
			// The stored time text is shown as is.
			pref.setSummary(AppConfigManager.getInstance().getUpdateSettings().getTimeToInstall());
		}

		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onStop()
		{
			super.onStop();
		}

		@Override
		public void onResume()
		{
			super.onResume();

			getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause()
		{
			// Unregisters before the framework pause, the reverse order of onResume.
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

			super.onPause();
		}
	}

}
