/*
 * Supplies a spinner with the key actions a keymap entry can be bound to, found by reflection
 * rather than from a fixed list. refresh clears the list, adds a placeholder, then adds one entry
 * per static String field named BTN_ in STBApiBase and one per static String field named
 * APP_ACTION_ in InputHandler, and notifies the spinner. Both the closed spinner and its drop-down
 * rows are built by buildView, which inflates the given layout once per new view and caches its
 * icon and text views in a holder. Only the closed view also gets a background drawable.
 */
package com.telvovia.stbemu.gui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovia.stbemu.keymap.InputHandler;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.vasilchmax.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ActionSpinnerAdapter extends ArrayAdapter<KeymapAction> {
    /**
     * Layout inflated for each new row; it must contain keymap_action_icon and keymap_action_text,
     * since buildView looks both up by those ids.
     */
    int layoutResource;
    Context context;

    public ActionSpinnerAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        this.layoutResource = layoutResource;
        this.context = context;
        // Called from the constructor so the list is filled before the spinner first asks for
        // items.
        refresh();
    }

    public void refresh() {
        // Clearing first keeps repeated refresh calls from duplicating entries.
        clear();
        loadActions();
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = buildView(position, convertView, parent);
        convertView.setBackgroundResource(R.drawable.keymap_spinner_item);

        return convertView;
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder viewHolder;

        if (convertView == null) {
            // The context is cast to Activity, so this adapter must be created with an Activity,
            // not the application context.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(layoutResource, parent, false);
            viewHolder = new ActionViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.keymap_action_icon);
            viewHolder.textView = convertView.findViewById(R.id.keymap_action_text);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was first inflated, so no
            // lookups are repeated.
            viewHolder = (ActionViewHolder) convertView.getTag();
        }

        KeymapAction item = getItem(position);

        // A non-positive iconRes means there is no icon, so a recycled view drops the one it showed.
        if (item.iconRes > 0) {
            try {
                viewHolder.iconView.setImageResource(item.iconRes);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.iconView.setImageDrawable(null);
        }

        viewHolder.textView.setText(item.text);

        return convertView;
    }

    void loadActions() {
        // The placeholder always sits at position 0, ahead of every reflected action.
        add(new KeymapAction("", "-- Action not selected --"));

        // getDeclaredFields returns no inherited fields and guarantees no order, so the order of
        // the actions may vary between runtimes.
        for (Field f : STBApiBase.class.getDeclaredFields()) {
            Class<?> fieldClass = f.getType();
            if (fieldClass.equals(String.class)
                    && Modifier.isStatic(f.getModifiers())
                    && f.getName().startsWith("BTN_")) {
                // Only the field's name is passed; the field's value is never read.
                add(new KeymapAction(f.getName()));
            }
        }

        for (Field f : InputHandler.class.getDeclaredFields()) {
            Class<?> fieldClass = f.getType();
            if (fieldClass.equals(String.class)
                    && Modifier.isStatic(f.getModifiers())
                    && f.getName().startsWith("APP_ACTION_")) {
                add(new KeymapAction(f.getName()));
            }
        }
    }

    static class ActionViewHolder {
        ImageView iconView;
        TextView textView;
    }
}
