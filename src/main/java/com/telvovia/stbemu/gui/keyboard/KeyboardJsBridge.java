/*
 * Exposes methods to the keyboard page's JavaScript. Close requests go to the KeyboardInterface,
 * and key codes are dispatched to the topmost web view. Language settings are read from and
 * written to the app configuration. JavascriptInterface methods run on the WebView's bridge
 * thread, not the UI thread.
 */
package com.telvovia.stbemu.gui.keyboard;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.stbapi.KeyEventCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardJsBridge {
    private KeyboardInterface listener;

    public KeyboardJsBridge(KeyboardInterface listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void close() {
        listener.close();
    }

    @JavascriptInterface
    public void onKeyCode(int code){
        // The raw int code is wrapped in KeyEventCode, and its string form is dispatched.
        WebViewManager.getInstance().getTopWebView().dispatchKey(new KeyEventCode(code).toString());
    }

    @JavascriptInterface
    public void onString(String key){
    }

    @JavascriptInterface
    public void onLanguageChanged(String code){
        AppConfigManager.getInstance().getConfig().setKeyboardActiveLanguage(code);
        // Saved at once, so the new active language survives beyond this session.
        AppConfigManager.getInstance().saveConfig();
    }

    @JavascriptInterface
    public String loadConfig(){
        DbSettings settings = AppConfigManager.getInstance().getConfig();
        // A stored list en:ru becomes languages [en, ru] next to active_language in the returned
        // JSON text. On JSONException the partly filled object is still returned.
        JSONObject jObj = new JSONObject();
        try {
            // languages are stored as a colon-separated list
            jObj.put("languages", new JSONArray(Arrays.asList(settings.getKeyboardLanguages().split(":"))));
            jObj.put("active_language", settings.getKeyboardActiveLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }
}
