/*
 * A login and password pair, read from and written to a JSON object with "login" and "password"
 * keys.
 */
package com.telvovia.stbemu.prefs.accounts;

import org.json.JSONException;
import org.json.JSONObject;

public class Credentials extends JsonNode {

  public String login;

  public String password;


  public Credentials() {
    // Passing null lands in the catch below, so this builds empty-string credentials.
    this(null);
  }

  public Credentials(JSONObject json) {
    try {
      if (json == null) {
        throw new IllegalArgumentException();
      }
      login = json.getString("login");
      // optString gives an empty string when "password" is absent, while a missing "login" throws
      // and resets both fields to empty.
      password = json.optString("password");
    } catch (Exception e) {
      login = "";
      password = "";
    }
  }

  public JSONObject toJson() {
    JSONObject creds = new JSONObject();
    try {
      creds.put("login", login);
      creds.put("password", password);
    } catch (JSONException e) {
      throw new IllegalArgumentException();
    }
    return creds;
  }

  @Override
  public String toString() {
    return toJson().toString();
  }
}
