/*
 * Top of a three-level store: a schema name maps to a ProfileMap, a profile name to an AccountSet,
 * and a login to Credentials, so the JSON reads
 * {"schema":{"profile":{"name":{"login":...,"password":...}}}}. The constructor parses that string
 * and toJson rebuilds it. saveAccount inserts credentials, creating the schema and the profile
 * when absent. getSchema is the strict lookup that saveAccount uses to tell whether a schema
 * exists.
 */
package com.telvovia.stbemu.prefs.accounts;

import android.util.Log;

import com.telvovia.stbemu.d.ServiceException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore extends JsonNode {

  public static final String TAG = PrefsStore.class.getName();
  protected HashMap<String, ProfileMap> schemas = new HashMap<>();


  public PrefsStore(String json) {
    schemas = new HashMap<>();
    if (json != null) {
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject(json);
      } catch (JSONException e) {
        // Unparseable text fails the whole store, unlike a bad schema entry below.
        throw new IllegalArgumentException();
      }
      for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
        String schemaName = keys.next();
        JSONObject jsonProfileArray;
        try {
          jsonProfileArray = jsonObject.getJSONObject(schemaName);
        } catch (JSONException e) {
          // A schema whose value is not an object is kept, but with no profiles.
          Log.d(TAG, "Schema " + schemaName + " not found. Creating new one.");
          jsonProfileArray = new JSONObject();
        }
        ProfileMap pm = new ProfileMap(jsonProfileArray);
        schemas.put(schemaName, pm);
      }
    }
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, ProfileMap> prof : schemas.entrySet()) {
      String name = prof.getKey();
      ProfileMap value = prof.getValue();
      try {
        JSONObject jsonProfileMap = new JSONObject();
        // Profiles are serialised straight from ProfileMap.profiles, each one through
        // AccountSet.toJson.
        for (Map.Entry<String, AccountSet> profSet : value.profiles.entrySet()) {
          jsonProfileMap.put(profSet.getKey(), profSet.getValue().toJson());
        }
        json.put(name, jsonProfileMap);
      } catch (JSONException e) {
        // A failed put drops only this schema; the remaining schemas are still written.
        e.printStackTrace();
      }
    }
    return json;
  }


  public ProfileMap getSchema(String schemaName) {
    ProfileMap profMap = schemas.get(schemaName);
    if (profMap == null) {
      // An absent schema throws instead of returning null; saveAccount catches this and starts a
      // new ProfileMap.
      throw new ServiceException();
    }
    return profMap;
  }

  public boolean saveAccount(String schemaName, String profileName, Credentials credentials) {
    ProfileMap profileMap;
    try {
      profileMap = getSchema(schemaName);
    } catch (ServiceException e) {
      profileMap = new ProfileMap(null);
    }

    profileMap.setAccount(profileName, credentials);

    // The put-back is needed to keep a newly created ProfileMap; for an existing one it replaces
    // the entry with itself.
    schemas.put(schemaName, profileMap);
    for (Map.Entry<String, ProfileMap> entry : schemas.entrySet()) {
      Log.d(TAG, "entry: " + entry.getKey() + " -> " + entry.getValue());
    }

    // Returns true whenever it completes; failures surface only as exceptions.
    return true;
  }
}
