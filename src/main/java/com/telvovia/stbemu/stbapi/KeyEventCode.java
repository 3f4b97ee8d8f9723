/*
 * Holds the fields of a synthetic key event and renders them as a JSON object. The shorter
 * constructors all delegate to the seven-argument one, and toString returns that JSON as text.
 */
package com.telvovia.stbemu.stbapi;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyEventCode {
    boolean alt = false;
    boolean ctrl = false;
    boolean shift = false;
    int keyCode = 0;
    int which = 0;
    int keyCodeDown = 0;
    int whichDown = 0;
    public KeyEventCode(int _keyCode, int _which, int _keyCodeDown, int _whichDown, boolean _alt, boolean _ctrl, boolean _shift) {
        keyCode = _keyCode;
        which = _which;
        alt = _alt;
        ctrl = _ctrl;
        shift = _shift;
        keyCodeDown = _keyCodeDown;
        whichDown = _whichDown;
    }

    public KeyEventCode(int _keyCode, int _which, boolean _alt, boolean _ctrl, boolean _shift) {
        // The key-down codes copy the given keyCode and which, so the press and the down phase
        // carry the same values.
        this(_keyCode, _which, _keyCode, _which, _alt, _ctrl, _shift);
    }

    public KeyEventCode(int _keyCode, int _which) {
        this(_keyCode, _which, _keyCode, _which, false, false, false);
    }


    public KeyEventCode(int _keyCode) {
        // Here which and whichDown are 0 while both key codes equal the argument; for example, new
        // KeyEventCode(9) gives keyCode 9, which 0, keyCodeKeyDown 9 and whichKeyDown 0.
        this(_keyCode, 0, _keyCode, 0, false, false, false);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * If a put throws JSONException, the trace is printed and the object is returned with only the
     * fields added before the failure. The down fields go out under the keys keyCodeKeyDown and
     * whichKeyDown.
     */
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("keyCode", keyCode);
            ret.put("which", which);
            ret.put("alt", alt);
            ret.put("ctrl", ctrl);
            ret.put("shift", shift);
            ret.put("keyCodeKeyDown", keyCodeDown);
            ret.put("whichKeyDown", whichDown);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
