/*
 * Builds a flat list of remote controls and their key bindings from the database and shows it with
 * two kinds of row. loadItems walks every stored remote control and adds a header item followed by
 * one item per binding. reloadItems clears and refills the adapter, and the constructor calls
 * reload, so a new adapter starts out filled. getView and getDropDownView both go through
 * bindView, which picks a layout and a holder by the item's class and copies the item's fields
 * into the row's views.
 */
package com.telvovia.stbemu.gui.activities;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRcKeyDao;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.vasilchmax.R;

import java.util.List;

public class KeymapAdapter extends ArrayAdapter<KeymapListItem> {

  public static final Logger logger = Logger.forClass(KeymapAdapter.class);

  int resourceId;
  /**
   * Must be an Activity: bindView casts it to get a LayoutInflater, so any other Context type
   * throws ClassCastException.
   */
  Context context;

  public KeymapAdapter(Context context, int resource) {
    super(context, resource);

    resourceId = resource;
    this.context = context;

    reload();
  }

  /**
   * The default refresh hides default bindings, so only keys the user has set appear.
   */
  public void reload() {
    reloadItems(false);
  }

  /**
   * Clearing first keeps rows from an earlier load from piling up; the final notify makes attached
   * lists redraw after the refill.
   */
  public void reloadItems(boolean showDefaultBindings) {
    clear();
    loadItems(showDefaultBindings);
    notifyDataSetChanged();
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return bindView(position, convertView, parent);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return bindView(position, convertView, parent);
  }

  /**
   * A fresh row is inflated for each known item type, so convertView is not reused; inflating with
   * parent and attachToRoot false gives the row its layout params without adding it to the list
   * twice.
   */
  public View bindView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    KeymapRowHolder holder = null;
    KeymapListItem item = getItem(position);
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();

    if (item instanceof KeymapKeyItem) {
      // holder keymap list item
      view = inflater.inflate(R.layout.keymap_record_item, parent, false);

      KeymapKeyHolder keyHolder = new KeymapKeyHolder();

      keyHolder.idText = view.findViewById(R.id.key_id);
      keyHolder.actionText = view.findViewById(R.id.key_action);
      keyHolder.longPressIcon = view.findViewById(R.id.key_is_long_press);

      holder = keyHolder;
    } else if (item instanceof KeymapRcItem) {
      // holder remote control list item
      view = inflater.inflate(R.layout.keymap_rc_item, parent, false);

      KeymapRcHolder rcHolder = new KeymapRcHolder();

      rcHolder.nameText = view.findViewById(R.id.rc_name);

      view.setTag(rcHolder);

      holder = rcHolder;
    }

    assert view != null;

    if (item instanceof KeymapRcItem) {
      KeymapRcItem rcItem = (KeymapRcItem) item;
      ((KeymapRcHolder) holder).nameText.setText(rcItem.name);
    } else if (item instanceof KeymapKeyItem) {
      KeymapKeyItem keyItem = (KeymapKeyItem) item;
      ((KeymapKeyHolder) holder).idText.setText(keyItem.getKeyName());
      ((KeymapKeyHolder) holder).actionText.setText(keyItem.getAction());
      ((KeymapKeyHolder) holder).longPressIcon.setVisibility(
              keyItem.isLongPress() ? View.VISIBLE : View.INVISIBLE);
    }

    return view;
  }

  /**
   * Queries each control's bindings by its id, adding isDefault = false when defaults are hidden.
   * A control with no matching bindings is skipped, so a header never appears without keys under
   * it. For example, with defaults hidden and a second control that has only default keys, that
   * control adds no rows at all.
   */
  void loadItems(boolean showDefaultBindings) {
    final List<DBRemoteControl> controls =
            DatabaseManager.getInstance().listAll(DBRemoteControl.class);

    for (DBRemoteControl control : controls) {
      final List<DBRcKey> keyBindings;
      if (showDefaultBindings) {
        keyBindings =
                DatabaseManager.getInstance().queryList(DBRcKey.class,
                        DBRcKeyDao.Properties.remoteControlId.eq(control.getId()));
      } else {
        keyBindings =
                DatabaseManager.getInstance().queryList(DBRcKey.class,
                        DBRcKeyDao.Properties.remoteControlId.eq(control.getId()),
                        DBRcKeyDao.Properties.isDefault.eq(false));
      }
      if (keyBindings.size() == 0) {
        continue;
      }
      add(new KeymapRcItem(control.getId(), control.getName(), control.getDescriptor()));

      for (DBRcKey key : keyBindings) {
        final String keyName;
        // Stored key codes are shown by their Android names, such as KEYCODE_ENTER.
        keyName = KeyEvent.keyCodeToString(key.getKey());
        add(new KeymapKeyItem(key.getId(), keyName, key.getAction(), key.getIsLongPress()));
      }
    }
  }

  /**
   * Header row for one remote control; the description is stored, but bindView shows only the
   * name.
   */
  class KeymapRcItem extends KeymapListItem {
    public KeymapRcItem(Long id, String name, String descr) {
      super(id);

      this.name = name;
      this.description = descr;
    }

    protected String name;
    protected String description;
  }

  class KeymapKeyItem extends KeymapListItem {
    public KeymapKeyItem(long id, String keyName, String action, boolean longPress) {
      super(id);

      this.keyName = keyName;
      this.action = action;
      this.longPress = longPress;
    }

    public String getKeyName() {
      return keyName;
    }

    public String getAction() {
      return action;
    }

    public boolean isLongPress() {
      return longPress;
    }

    private String keyName;
    private String action;
    private boolean longPress;
  }

  /**
   * Empty base type, so bindView can hold either kind of holder in one variable before casting it.
   */
  static class KeymapRowHolder {
  }

  static class KeymapRcHolder extends KeymapRowHolder {
    TextView nameText;
  }

  static class KeymapKeyHolder extends KeymapRowHolder {
    TextView idText;
    TextView actionText;
    ImageView longPressIcon;
  }
}
