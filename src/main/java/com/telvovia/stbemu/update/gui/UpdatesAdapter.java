/*
 * Binds stored update records to list rows and handles the row buttons. reloadItems loads rows
 * from the database, either every record or only those not marked ignored, and refresh repeats the
 * last choice. createItemView fills each row and attaches fresh listeners that call back into
 * toggleIgnored, installUpdate and toggleNewsVisibility; toggleIgnored saves the change and
 * reloads with the same filter.
 */
package com.telvovia.stbemu.update.gui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBUpdateDao;
import com.telvovia.stbemu.database.DbUpdate;
import com.telvovia.stbemu.database.DbUpdateNews;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.update.UpdateManager;
import com.vasilchmax.R;

public class UpdatesAdapter extends ArrayAdapter<DbUpdate> {
	public static final Logger log	= Logger.forClass(UpdatesAdapter.class);

	static class ViewHolder {
		TextView nameView;
		TextView sizeView;
		TextView timestampView;
		TextView installButton;
		TextView showInfoButton;
		TextView ignoreButton;
		TextView newsView;
	}

	/**
	 * Filter last used by reloadItems; refresh reads it, so the checkbox choice survives later
	 * reloads.
	 */
	boolean showIgnored = false;
	int layoutResId;
	Context context;

	public UpdatesAdapter(Context context, int resource) {
		super(context, resource);
		layoutResId = resource;
		this.context = context;
		// Loads rows at construction, so with showIgnored still false a new adapter lists only
		// non-ignored updates.
		refresh();
	}

	/**
	 * Reloads with the current show-ignored choice.
	 */
	public void refresh() {
		reloadItems(showIgnored);
	}

	public void reloadItems(boolean showIgnored) {
		this.showIgnored = showIgnored;

		// Clearing first keeps a reload from appending duplicates of rows already shown.
		clear();
		if(showIgnored) {
			addAll(DatabaseManager.getInstance().listAll(DbUpdate.class));
		} else {
			addAll(DatabaseManager.getInstance().queryList(DbUpdate.class,
					DBUpdateDao.Properties.isIgnored.eq(false)) );
		}

		notifyDataSetChanged();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	public View createItemView(int position, View convertView, ViewGroup parent) {
		final View view;
		final ViewHolder holder;
		if (convertView == null) {
			// Precondition: the context given to the constructor must be an Activity, or this cast
			// fails when the first row is inflated.
			view = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView) view.findViewById(R.id.update_item_name);
			holder.sizeView = (TextView) view.findViewById(R.id.update_item_size);
			holder.timestampView = (TextView) view.findViewById(R.id.update_item_timestamp);
			holder.installButton = (TextView) view.findViewById(R.id.btn_install_update);
			holder.showInfoButton = (TextView) view.findViewById(R.id.btn_show_update_info);
			holder.ignoreButton = (TextView) view.findViewById(R.id.btn_ignore_update);
			holder.newsView = (TextView) view.findViewById(R.id.app_update_news);
			// The holder is stored on the view so a recycled row skips the findViewById lookups
			// above.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}

		final DbUpdate item = getItem(position);

		holder.nameView.setText( item.getVersionName() );
		holder.sizeView.setText(
					String.format(context.getString(R.string.app_update_size),
							AndroidUtils.formatByteCount(item.getUpdateSize(), true)) );
		holder.timestampView.setVisibility(View.GONE);
		holder.showInfoButton.setOnClickListener(ShowInfoClickListener.create(this, holder));

		final String preferredLanguage = UpdateManager.getPreferredLanguage();
		// first news entry in the preferred language, or a fallback text
		holder.newsView.setText(
				String.format(context.getString(R.string.app_update_changelog),
						Stream.of(item.getNews())
								.filter(NewsLanguagePredicate.create(preferredLanguage))
								.map(NewsTextFunction.getInstance())
								.findFirst()
								.orElse(context.getString(R.string.app_update_news_not_available))) );
		// News starts collapsed, under a show-info label, on every bind, including recycled rows that
		// had been expanded.
		holder.newsView.setVisibility(View.GONE);
		holder.showInfoButton.setText(context.getString(R.string.app_update_action_show_info));

		if(item.getIsIgnored()) {
			holder.ignoreButton.setText(context.getString(R.string.app_update_action_restore));
		} else {
			holder.ignoreButton.setText(context.getString(R.string.app_update_action_ignore));
		}

		// Listeners are replaced on every bind because they capture the item; a recycled row would
		// otherwise act on the update it showed before.
		holder.ignoreButton.setOnClickListener(IgnoreToggleClickListener.create(this, item));
		holder.installButton.setOnClickListener(InstallClickListener.create(this, item));

		return view;
	}

	void toggleNewsVisibility(ViewHolder holder, View v) {
		// GONE, as set on each bind, means collapsed; any other visibility is treated as expanded,
		// and a click collapses the news.
		if (holder.newsView.getVisibility() == View.GONE) {
			holder.showInfoButton.setText(context.getString(R.string.app_update_action_hide_info));
			holder.newsView.setVisibility(View.VISIBLE);
		} else {
			holder.showInfoButton.setText(context.getString(R.string.app_update_action_show_info));
			holder.newsView.setVisibility(View.GONE);
		}
		// Focus is put back on the show-info button so it stays the focused control after the
		// toggle.
		holder.showInfoButton.requestFocus();
	}

	static boolean matchesLanguage(String preferredLanguage, DbUpdateNews element) {
		// Exact equals on the entry's language; entries in any other language are skipped, and if
		// none match, the row shows the not-available text.
		return element.getLang().equals(preferredLanguage);
	}

	void toggleIgnored(DbUpdate item, View v) {
		// Flips the flag, saves it, then reloads with the current filter: with ignored updates
		// hidden, ignoring an update removes its row; with them shown, the row stays and its
		// button switches between ignore and restore.
		item.setIsIgnored(!item.getIsIgnored());
		DatabaseManager.updateRecord(item);
		reloadItems(showIgnored);
	}

	void installUpdate(DbUpdate item, View v) {
		// Hands the selected record and the adapter's context to the shared UpdateManager to start
		// the update.
		UpdateManager.getInstance().startUpdate(getContext(), item, true);
	}
}
