/*
 * Maps profile names to AccountSets, loaded from a JSON object of profile objects. getProfile
 * never returns null. setAccount adds credentials to a profile and stores that profile if it was
 * new.
 */
package com.telvovia.stbemu.prefs.accounts;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMap extends JsonNode {

  protected HashMap<String, AccountSet> profiles = new HashMap<>();


  public ProfileMap(JSONObject json) {
    profiles = new HashMap<>();
    if (json != null) {
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String profileName = keys.next();
        AccountSet account;
        try {
          account = new AccountSet(json.getJSONObject(profileName));
        } catch (JSONException e) {
          // A profile value that is not an object aborts the whole load.
          throw new IllegalArgumentException();
        }
        profiles.put(profileName, account);
      }
    }
  }

  public AccountSet getProfile(String profileName) {
    AccountSet accountSet = profiles.get(profileName);
    // The empty AccountSet made for an unknown name is not stored here; only setAccount stores it.
    return (accountSet == null) ? new AccountSet(null) : accountSet;
  }


  public void setAccount(String profileName, Credentials credentials) {
    AccountSet accountSet;
    try {
      accountSet = getProfile(profileName);
    } catch (IllegalArgumentException e) {
      accountSet = new AccountSet(null);
    }
    accountSet.addAccount(credentials);
    // Needed so that a fresh AccountSet from getProfile is kept in the map.
    profiles.put(profileName, accountSet);
  }

}
