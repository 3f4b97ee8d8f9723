/*
 * Fills an ArrayAdapter with profiles loaded from the database in name order and binds each row's
 * buttons to small listener objects. Those listeners call back into the static helpers here: the
 * name opens that profile's settings, while the remove button shows a confirmation dialog whose
 * yes button deletes the profile and reloads the list and whose no button cancels it. The context
 * must be an Activity, since rows are inflated with its layout inflater.
 */
package com.telvovia.stbemu.prefs.profiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.AppSettings;
import com.vasilchmax.R;

import java.util.List;

/**
 * Adapter over the profile list; each row shows a name button that opens that profile's
 * settings and a button that asks to delete it.
 */
public class ProfileListAdapter extends ArrayAdapter<ProfileItem>
{
  public static final String TAG = ProfileListAdapter.class.getName();

  Context context;
  int layoutResId;


  public ProfileListAdapter(Context context, int layoutResId)
  {
    super(context, layoutResId);
    this.layoutResId = layoutResId;
    this.context = context;
    // Loads the list at once, so the adapter is populated as soon as it is built.
    refresh();
  }


  public void refresh()
  {
    // Clearing first keeps entries from doubling, since loadProfiles only appends.
    clear();
    loadProfiles();
    notifyDataSetChanged();
  }


  static class ViewHolder
  {
    Button nameButton;
    ImageButton removeButton;
  }


  @Override
  public View getView(final int position, View row, ViewGroup parent)
  {
    ViewHolder holder;
    // Recycled rows keep their ViewHolder in the view tag, saving the findViewById lookups; new
    // rows are inflated without attaching to parent, which the list view does itself.
    if (row == null)
    {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      row = inflater.inflate(layoutResId, parent, false);

      holder = new ViewHolder();

      holder.nameButton = (Button) row.findViewById(R.id.stb_name);
      holder.removeButton = (ImageButton) row.findViewById(R.id.stb_rem_btn);

      row.setTag(holder);
    }
    else
    {
      holder = (ViewHolder) row.getTag();
    }


    final ProfileItem item = getItem(position);

    holder.nameButton.setText(item.getName());
    // Listeners are rebound on every call because a recycled row may have shown a different
    // profile.
    holder.nameButton.setOnClickListener(ProfileSelectListener.create(context, item));
    holder.removeButton.setOnClickListener(RemoveClickListener.create(item, context, this));

    return row;
  }

  static void openProfileSettings(final Context context, final ProfileItem item, final View v)
  {
    AppSettings.startProfileSettings(context, item.getId());
  }

  static void showRemoveDialog(final ProfileItem item, final Context context, final ProfileListAdapter adapter, final View v)
  {
    Log.d(TAG, "Remove id:" + item.getId());
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.warning_title)
        .setMessage(R.string.delete_profile_message)
        .setPositiveButton(android.R.string.yes, ConfirmRemoveListener.create(item, adapter))
        .setNegativeButton(android.R.string.no, CancelClickListener.getInstance())
        .setCancelable(true)
        .create();
    dialog.show();
  }

  static void removeProfile(final ProfileItem item, final ProfileListAdapter adapter, final DialogInterface dialog, final int which)
  {
    AppConfigManager.deleteProfile(item.getId());
    // Reloads the whole list from the database rather than removing the single item.
    adapter.refresh();
  }

  static void cancelDialog(final DialogInterface dialog, final int which)
  {
    dialog.cancel();
  }


  protected void loadProfiles()
  {
    List<DBProfile> profileList = STBEmulator.getDatabase().listSortedByName();

    for(DBProfile profile: profileList)
    {
      add(new ProfileItem(profile));
    }
  }
}
