/*
 * Holds one profile's accounts as a map from name to Credentials. It is loaded from a JSON object
 * of credential objects and written back in the same shape by toJson. addAccount keys new entries
 * by login, and getFirstLogin picks a default name.
 */
package com.telvovia.stbemu.prefs.accounts;

import com.annimon.stream.Stream;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSet extends JsonNode {

  protected HashMap<String, Credentials> accounts = new HashMap<>();


  public AccountSet(JSONObject json) {
    if (json != null) {
      Iterator<String> accountNames = json.keys();
      while (accountNames.hasNext()) {
        String name = accountNames.next();
        try {
          // Any value that is not a JSON object aborts the whole load with
          // IllegalArgumentException.
          accounts.put(name, new Credentials(json.getJSONObject(name)));
        } catch (JSONException e) {
          throw new IllegalArgumentException();
        }
      }
    }
  }

  public String getFirstLogin() {
    // HashMap order decides which name comes back when there are several; an empty set yields
    // "anonymous".
    return Stream.of(accounts.entrySet())
        .limit(1L)
        .map((Map.Entry<String, Credentials> account) -> account.getKey())
        .findFirst()
        .orElse("anonymous");
  }


  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Credentials> account : accounts.entrySet()) {
      String name = account.getKey();
      Credentials value = account.getValue();
      try {
        json.put(name, value.toJson());
      } catch (JSONException e) {
        throw new IllegalArgumentException();
      }
    }
    return json;
  }

  public Credentials getAccount(String name) {
    Credentials acc = accounts.get(name);
    if (acc == null) {
      throw new IllegalArgumentException();
    }
    return acc;
  }

  public AccountSet addAccount(Credentials account) {
    // Keyed by login, so an account whose login matches an existing key replaces that entry.
    accounts.put(account.login, account);
    return this;
  }

  @Override
  public String toString() {
    return toJson().toString();
  }
}
