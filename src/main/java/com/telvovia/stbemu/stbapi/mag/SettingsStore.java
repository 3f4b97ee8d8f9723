/*
 * Key-value store for settings kept as a JSON string in the active profile's internal STB config,
 * plus an in-memory JSON object of transient fallback values. put writes the key and then rewrites
 * and saves the whole profile; putTransient never saves. get reads persisted values first, then
 * transient ones, and copies a transient value it finds into the persisted set.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.util.Log;

import com.telvovia.stbemu.libcommon.AppConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore
{
    public static final String tag = SettingsStore.class.getName();
    JSONObject settings = new JSONObject();
    JSONObject transientValues = new JSONObject();

    public SettingsStore()
    {
        try
        {
            // If the stored config is not valid JSON or the profile is unavailable, the exception
            // is printed and settings stays an empty object.
            settings = new JSONObject(AppConfigManager.getInstance().getProfile().getStbInternalConfig());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getData() {
        return this.settings;
    }

    public SettingsStore put(String key, String value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.save();
        return this;
    }

    public void putTransient(String key, Object value) {
        try {
            transientValues.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A key found in neither object yields an empty string; for example, with only a transient
     * entry lang=en, get("lang") returns "en" and saves it into the profile.
     */
    public String get(String key) {
        String value = "";
        if(settings.has(key)) {
            try {
                value = settings.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(transientValues.has(key)) {
            value = null;
            try {
                value = transientValues.getString(key);
                if(value != null) this.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public SettingsStore flush() {
        Log.d(tag, "flush()");
        AppConfigManager.getInstance().getProfile().setStbInternalConfig(settings.toString());
        AppConfigManager.getInstance().saveProfile();
        return this;
    }

    /**
     * Alias of flush, so both write the entire settings object back to the profile.
     */
    public SettingsStore save() {
        this.flush();
        return this;
    }
}
