/*
 * Supplies the rows of the navigation drawer and acts on taps on them. rebuild fills the adapter
 * from loadItems. getView inflates or reuses a row through a ViewHolder and attaches a
 * DrawerItemClickListener bound to that row's item, and that listener calls back into
 * handleItemClick. handleItemClick dispatches on the item's resource-integer id to open a settings
 * screen or reload the portal, then closes the drawer. The context is cast to Activity for
 * inflation and to MainActivity for closing the drawer, so the adapter must be built with a
 * MainActivity.
 */
package com.telvovia.stbemu.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.gui.activities.KeymapActivity;
import com.telvovia.stbemu.gui.activities.SaveRestoreSettingsActivity;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.prefs.AppSettings;
import com.vasilchmax.R;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    Context context;
    int layoutId;

    public DrawerAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        this.layoutId = layoutResourceId;
        this.context = context;
        // Filling the list in the constructor means it is populated before any view asks for rows.
        rebuild();
    }

    public void rebuild() {
        // Clearing first keeps a repeated rebuild from duplicating entries; the data-set
        // notification then makes the attached list redraw.
        clear();
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // With no view to recycle, a row is inflated and its child views are looked up once and
        // stored in its tag. Recycled rows reuse that holder and skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.drawer_item_title);
            holder.reloadPortal = (ImageView) convertView.findViewById(R.id.reload_portal);
            holder.nextPage = (ImageView) convertView.findViewById(R.id.next_page);
            holder.prevPage = (ImageView) convertView.findViewById(R.id.prev_page);
            holder.profileInfo = (ImageView) convertView.findViewById(R.id.profile_info);
            holder.profileSettings = (ImageView) convertView.findViewById(R.id.profile_settings);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        DrawerItem item = getItem(position);
        holder.title.setText(item.title);
        // Icons the item does not ask for are set to GONE so they take no space in the row.
        if (!item.reloadPortalVisible) {
            holder.reloadPortal.setVisibility(View.GONE);
        }

        if (!item.nextPageVisible) {
            holder.nextPage.setVisibility(View.GONE);
        }

        if (!item.prevPageVisible) {
            holder.prevPage.setVisibility(View.GONE);
        }

        if (!item.profileInfoVisible) {
            holder.profileInfo.setVisibility(View.GONE);
        }

        if (!item.profileSettingsVisible) {
            holder.profileSettings.setVisibility(View.GONE);
        }

        // A fresh listener is attached on every bind, so a recycled row clicks through to the item
        // it now shows rather than the one it showed before.
        convertView.setOnClickListener(DrawerItemClickListener.create(this, item));
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView reloadPortal;
        ImageView nextPage;
        ImageView prevPage;
        ImageView profileInfo;
        ImageView profileSettings;
    }

    /**
     * The ids compared are R.integer resource ids, the same values loadItems stored in each
     * DrawerItem. An unmatched id does nothing but still closes the drawer.
     */
    final void handleItemClick(DrawerItem item, View view) {
        switch (item.id) {
            case R.integer.drawer_modify_current_profile:
                editCurrentProfile();
                break;
            case R.integer.drawer_common_settings:
                openCommonSettings();
                break;
            case R.integer.drawer_reload_portal:
                AndroidUtils.showMainMenu();
                break;
            case R.integer.drawer_save_restore_settings:
                openSaveRestoreSettings();
                break;
            case R.integer.drawer_show_keymaps:
                openKeymaps();
                break;
            case R.integer.drawer_check_updates:
                ((MainActivity) context).checkForUpdates(false);
                break;
            default:
                // Do nothing...
                break;
        }

        ((MainActivity) context).closeDrawer();
    }

    void editCurrentProfile() {
        // Opens the profile settings screen for the profile currently loaded in AppConfigManager.
        AppSettings.startProfileSettings(context,
               AppConfigManager.getInstance().getProfile().getId());
    }

    void openCommonSettings() {
        Intent intent = new Intent(context, AppSettings.class);
        // These PreferenceActivity extras open AppSettings straight on the common settings
        // fragment with its title, and EXTRA_NO_HEADERS hides the header list.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                AppSettings.CommonSettingsFragment.class.getName());
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE,
                R.string.common_settings);
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_SHORT_TITLE,
                R.string.common_settings);
        intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        context.startActivity(intent);
    }

    void openSaveRestoreSettings() {
        Intent intent = new Intent(context, SaveRestoreSettingsActivity.class);
        context.startActivity(intent);
    }

    void openKeymaps() {
        Intent intent = new Intent(context, KeymapActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds five entries in display order. Each pairs an R.integer id, which handleItemClick
     * switches on, with its localized title.
     */
    void loadItems() {
        add(new DrawerItem(R.integer.drawer_modify_current_profile,
                context.getString(R.string.change_curr_profile_data)));
        add(new DrawerItem(R.integer.drawer_common_settings,
                context.getString(R.string.common_settings)));
        add(new DrawerItem(R.integer.drawer_reload_portal,
                context.getString(R.string.btn_reload_portal)));
        add(new DrawerItem(R.integer.drawer_show_keymaps,
                context.getString(R.string.keymaps_menu_item_title)));
        add(new DrawerItem(R.integer.drawer_save_restore_settings,
                context.getString(R.string.save_restore_settings_title)));
    }
}
