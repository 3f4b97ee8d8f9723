/*
 * Turns Android key events into actions for the web page or the app, using per-remote keymaps
 * stored in the database. updateKeyLists loads every remote and key row into deviceKeyMaps,
 * splitting each code across key-down, key-up and long-press tables. processKeyEvent resolves an
 * event against the sending device's table, falls back to the '-predefined-' remote, and either
 * runs an app action or dispatches a web key code. Unmapped keys fall back to KEY_NAMES and then
 * the system character map. The static methods seed and upgrade the rows, and updateKeyLists must
 * run afterwards for lookups to see them.
 */
package com.telvovia.stbemu.keymap;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBRcKey;
import com.telvovia.stbemu.database.DBRemoteControl;
import com.telvovia.stbemu.database.DBRemoteControlDao;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.KeyEventCode;
import com.telvovia.stbemu.web.JsWebView;

import java.util.HashMap;
import java.util.List;

public class InputHandler {
    public static final Logger LOG = Logger.forClass(InputHandler.class);

    // App actions a key may be mapped to (the keymap editor lists them by reflection).
    public static final String APP_ACTION_MENU = "APP_ACTION_MENU";
    public static final String APP_ACTION_SELECT_PROFILE = "APP_ACTION_SELECT_PROFILE";
    public static final String APP_ACTION_OPEN_SETTINGS = "APP_ACTION_OPEN_SETTINGS";
    public static final String APP_ACTION_OPEN_KEYBOARD = "APP_ACTION_OPEN_KEYBOARD";
    public static final String APP_ACTION_SELECT_ASPECT_RATIO = "APP_ACTION_SELECT_ASPECT_RATIO";
    public static final String APP_ACTION_APP_EXIT = "APP_ACTION_APP_EXIT";
    public static final String APP_ACTION_PREV_AUDIO_LANG = "APP_ACTION_PREV_AUDIO_LANG";
    public static final String APP_ACTION_NEXT_AUDIO_LANG = "APP_ACTION_NEXT_AUDIO_LANG";
    public static final String APP_ACTION_PREV_SUBTITLE = "APP_ACTION_PREV_SUBTITLE";
    public static final String APP_ACTION_NEXT_SUBTITLE = "APP_ACTION_NEXT_SUBTITLE";

    /**
     * Receives dispatched key code strings and supplies getAPIBaseObject, which turns action names
     * into those strings.
     */
    JsWebView webController;

    public InputHandler(JsWebView webController) {
        this.webController = webController;
    }

    /**
     * Default key names for Android key codes, used when no remote control mapping matches.
     */
    static HashMap<Integer, String> KEY_NAMES = new HashMap<Integer, String>();

    /**
     * Per-device key-to-action maps for key up, key down and long press.
     * updateKeyLists() must be called after each change.
     */
    static class KeyMap {
        /**
         * Actions fired on key up; filled only for codes that have both a short and a long press
         * row, so the short action waits until release.
         */
        HashMap<Integer, String> upKeys = new HashMap<Integer, String>();
        /**
         * Actions fired on key down; a code with a long press row holds '-ignore-' here so its
         * down event is swallowed.
         */
        HashMap<Integer, String> pressKeys = new HashMap<Integer, String>();
        /**
         * Actions looked up for ACTION_MULTIPLE events, which is how the long press rows are
         * reached.
         */
        HashMap<Integer, String> longPressKeys = new HashMap<Integer, String>();
    }

    /**
     * Keyed by the input device name from event.getDevice().getName(), plus the '-predefined-'
     * fallback; empty until updateKeyLists runs.
     */
    HashMap<String, KeyMap> deviceKeyMaps = new HashMap<String, KeyMap>();

    /**
     * Builds one empty KeyMap per remote name, then files each key row under the remote whose id
     * matches; a row matching no remote is dropped.
     */
    public void updateKeyLists() {
        LOG.verbose("updateKeyLists");

        final List<DBRemoteControl> rcList = DatabaseManager.getInstance().listAll(DBRemoteControl.class);
        // Cleared first so that remotes and keys deleted from the database stop matching.
        deviceKeyMaps.clear();
        for(DBRemoteControl rc: rcList) {
            deviceKeyMaps.put(rc.getName(), new KeyMap());
        }

        //map every key to its remote control
        for(DBRcKey key: DatabaseManager.getInstance().listAll(DBRcKey.class)){
            LOG.verbose("key: " + key.getKey() + " (" + key.getAction() + ") added to remote control list");
            for(DBRemoteControl rc: rcList) {
                if (rc.getId().equals(key.getRemoteControlId())){
                    KeyMap keyMap = deviceKeyMaps.get(rc.getName());
                    int keyCode = key.getKey();
                    String keyAction = key.getAction();
                    // Row order does not change the result: for BACK on '-predefined-' (short
                    // BTN_EXIT, long APP_ACTION_APP_EXIT) either branch ends with pressKeys
                    // BACK='-ignore-', upKeys BACK='BTN_EXIT' and longPressKeys
                    // BACK='APP_ACTION_APP_EXIT'.
                    if ( ! key.getIsLongPress()){
                        // A long press row for this code was already filed, so the short action is
                        // deferred to key up.
                        if (keyMap.longPressKeys.containsKey(keyCode)) {
                            keyMap.upKeys.put(keyCode, keyAction);
                            // Marks key down as consumed so that processKeyEvent returns early
                            // rather than falling through to KEY_NAMES or the character map.
                            keyMap.pressKeys.put(keyCode, "-ignore-");
                        } else {
                            // A later short row for the same code overwrites the earlier one,
                            // since these are plain map puts.
                            keyMap.pressKeys.put(keyCode, keyAction);
                        }
                    }
                    else {
                        keyMap.longPressKeys.put(keyCode, keyAction);
                        // A short row seen earlier is moved to upKeys so key down can wait to tell
                        // a tap from a long press.
                        if (keyMap.pressKeys.containsKey(keyCode)) {
                            LOG.verbose("Moving key " + keyCode + "(" + keyMap.pressKeys.get(keyCode) + ") to onKeyUpList");
                            keyMap.upKeys.put(keyCode, keyMap.pressKeys.get(keyCode));
                            keyMap.pressKeys.put(keyCode, "-ignore-");
                        } else {
                            // Long press only: key down is still swallowed, and with no upKeys
                            // entry the device gives nothing on key up.
                            keyMap.pressKeys.put(keyCode, "-ignore-");
                        }
                    }
                    LOG.verbose("    -> " + rc.getName() + ", long press: " + key.getIsLongPress().toString());
                    // Stops at the first remote whose id matches.
                    break;
                }
            }
        }
    }

    static {
        // Used by pressKey and by processKeyEvent when neither the device nor '-predefined-'
        // yields an action; several codes share a name, for example ENTER and DPAD_CENTER both
        // give BTN_OK.
        KEY_NAMES.put(KeyEvent.KEYCODE_CHANNEL_UP, "BTN_CHANNEL_PLUS");
        KEY_NAMES.put(KeyEvent.KEYCODE_CHANNEL_DOWN, "BTN_CHANNEL_MINUS");
        KEY_NAMES.put(KeyEvent.KEYCODE_PAGE_UP, "BTN_PG_UP");
        KEY_NAMES.put(KeyEvent.KEYCODE_PAGE_DOWN, "BTN_PG_DOWN");
        KEY_NAMES.put(KeyEvent.KEYCODE_HOME, "BTN_BACK");
        KEY_NAMES.put(KeyEvent.KEYCODE_ESCAPE, "BTN_EXIT");
        KEY_NAMES.put(KeyEvent.KEYCODE_BACK, "BTN_EXIT");
        // On key down and key up, handleSpecialKey takes MENU before this table is consulted.
        KEY_NAMES.put(KeyEvent.KEYCODE_MENU, "APP_ACTION_MENU");
        KEY_NAMES.put(KeyEvent.KEYCODE_VOLUME_UP, "BTN_VOLUME_UP");
        KEY_NAMES.put(KeyEvent.KEYCODE_VOLUME_DOWN, "BTN_VOLUME_DOWN");

        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_PLAY, "BTN_VIDEO_PLAY_PAUSE");
        KEY_NAMES.put(KeyEvent.KEYCODE_SPACE, "BTN_VIDEO_PLAY_PAUSE");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "BTN_VIDEO_PLAY_PAUSE");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_STOP, "BTN_VIDEO_STOP");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_REWIND, "BTN_VIDEO_REWIND");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "BTN_VIDEO_FORWARD");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_NEXT, "BTN_VIDEO_NEXT");
        KEY_NAMES.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "BTN_VIDEO_PREVIOUS");

        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_UP, "BTN_UP");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_DOWN, "BTN_DOWN");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_LEFT, "BTN_LEFT");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_RIGHT, "BTN_RIGHT");
        KEY_NAMES.put(KeyEvent.KEYCODE_ENTER, "BTN_OK");
        KEY_NAMES.put(KeyEvent.KEYCODE_DPAD_CENTER, "BTN_OK");
        KEY_NAMES.put(KeyEvent.KEYCODE_PROG_RED, "BTN_RED");
        KEY_NAMES.put(KeyEvent.KEYCODE_F1, "BTN_RED");
        KEY_NAMES.put(KeyEvent.KEYCODE_PROG_GREEN, "BTN_GREEN");
        KEY_NAMES.put(KeyEvent.KEYCODE_F2, "BTN_GREEN");
        KEY_NAMES.put(KeyEvent.KEYCODE_PROG_YELLOW, "BTN_YELLOW");
        KEY_NAMES.put(KeyEvent.KEYCODE_F3, "BTN_YELLOW");
        KEY_NAMES.put(KeyEvent.KEYCODE_PROG_BLUE, "BTN_BLUE");
        KEY_NAMES.put(KeyEvent.KEYCODE_F4, "BTN_BLUE");
        KEY_NAMES.put(KeyEvent.KEYCODE_MUTE, "BTN_MUTE");
        KEY_NAMES.put(KeyEvent.KEYCODE_F5, "BTN_REFRESH");
        KEY_NAMES.put(KeyEvent.KEYCODE_F6, "BTN_VIDEO_REWIND");
        KEY_NAMES.put(KeyEvent.KEYCODE_F7, "BTN_VIDEO_FORWARD");
        KEY_NAMES.put(KeyEvent.KEYCODE_F8, "BTN_EPG");
        KEY_NAMES.put(KeyEvent.KEYCODE_F9, "BTN_TV");
        KEY_NAMES.put(KeyEvent.KEYCODE_F12, "BTN_APP");
        KEY_NAMES.put(KeyEvent.KEYCODE_CTRL_RIGHT, "BTN_INFO");
        KEY_NAMES.put(KeyEvent.KEYCODE_CTRL_LEFT, "BTN_INFO");
        KEY_NAMES.put(KeyEvent.KEYCODE_INFO, "BTN_INFO");
        KEY_NAMES.put(KeyEvent.KEYCODE_SETTINGS, "APP_ACTION_OPEN_SETTINGS");
    }

    //-------------------------- KEY HANDLERS AND ACTION CALLS ----------------------------------------------------------

    /**
     * @return true if specified keycode/event has mapping for any remote control device
     */
    public boolean hasMapping(int keyCode, KeyEvent event) {
        // A missing input device gives an empty name, which normally finds no device map and
        // leaves only '-predefined-'.
        final String dev = event.getDevice() != null ? event.getDevice().getName() : "";
        // Device map first, then the fallback; returns true as soon as either has the code.
        for(String deviceName: new String[] {dev, "-predefined-"}) {
            final KeyMap m = deviceKeyMaps.get(deviceName);
            if (m == null)
                continue;
            boolean map = false;
            // Any other action, such as ACTION_MULTIPLE, leaves map false, so those events never
            // report a mapping.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // A '-ignore-' entry counts as a mapping, so a code with only a long press row
                    // reports true on key down.
                    map = m.longPressKeys.containsKey(keyCode) || m.pressKeys.containsKey(keyCode);
                    break;
                case KeyEvent.ACTION_UP:
                    map = m.upKeys.containsKey(keyCode);
                    break;
            }
            LOG.verbose("Found: " + map);
            if (map)
                return true;
        }

        return false;
    }


    /**
     * Sends the KEY_NAMES action for a code; a code missing from KEY_NAMES passes null on to
     * toKeyCode.
     */
    public void pressKey(int keyCode) {
        this.sendKeyCode(KEY_NAMES.get(keyCode));
    }

    /**
     * processKeyEvent's final fallback dispatches the returned string only when it starts with '{'
     * and ends with '}'.
     */
    protected String toKeyCode(String action) {
        return this.webController.getAPIBaseObject().getKeyCode(action);
    }

    protected void sendKeyCode(String action) {
        this.webController.dispatchKey(toKeyCode(action));
    }

    /**
     * Each Android callback fixes the action type, which picks the table in findAction: down uses
     * pressKeys, up uses upKeys, multiple uses longPressKeys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return this.processKeyEvent(keyCode, event, KeyEvent.ACTION_DOWN);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event){
        return this.processKeyEvent(keyCode, event, KeyEvent.ACTION_UP);
    }

    public boolean onKeyMultiple(int keyCode, KeyEvent event){
        return this.processKeyEvent(keyCode, event, KeyEvent.ACTION_MULTIPLE);
    }

    /**
     * Processes special key actions and skips normal processing.
     *
     * The menu key is ignored on key down and opens the menu on key up.
     *
     * @param keyCode of event
     * @param type of event (up,down)
     * @return true if the key was handled here (or ignored), false otherwise
     */

    protected boolean handleSpecialKey(int keyCode, int type) {
        //first, process onKeyDown events
        if (type == KeyEvent.ACTION_DOWN) {
            // Swallowing MENU on down keeps it from reaching any mapping, so the menu opens once,
            // on release.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    LOG.verbose("Ignoring menu onKeyDown");
                    return true;
            }
        }
        if (type == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    ((MainActivity) AndroidUtils.getCurrentActivity()).showOverflowMenu();
                    return true;
            }
        }

        return false;
    }


    /**
     * Handle internal application actions
     * @param action string to handle
     * @return true if action was handled, false otherwise
     */
    protected boolean runAppAction(String action, int type){
        // Null means findAction found nothing, so processKeyEvent moves on to its fallbacks.
        if (action == null)
            return false;

        // With no video module nothing runs here and false is returned, so processKeyEvent passes
        // even APP_ACTION names on to sendKeyCode.
        VideoModule vm = AndroidUtils.getVideoModule();
        if (vm == null)
            return false;

        // Starts true and only the default branch clears it, so any name matched below counts as
        // handled.
        boolean processed = true;
        switch (action) {
            case "APP_ACTION_MENU":
                ((MainActivity) AndroidUtils.getCurrentActivity()).showOverflowMenu();
                break;

            case "APP_ACTION_SELECT_PROFILE":
                AndroidUtils.showDrawerMenu();
                break;

            case "APP_ACTION_OPEN_SETTINGS":
                AndroidUtils.showSettings();
                break;

            case "APP_ACTION_OPEN_KEYBOARD":
                WebViewManager.getInstance().showKeyboard(false);
                break;

            case "APP_ACTION_SELECT_ASPECT_RATIO":
                AndroidUtils.showOptionsMenu();
                break;

            case "APP_ACTION_APP_EXIT":
                AndroidUtils.showExitDialog();
                break;

            case "APP_ACTION_PREV_AUDIO_LANG":
                // Each paired action calls the same video module setter, with -1 or 1.
                vm.setAudioLangOffset(-1);
                break;

            case "APP_ACTION_NEXT_AUDIO_LANG":
                vm.setAudioLangOffset(1);
                break;

            case "APP_ACTION_PREV_SUBTITLE":
                vm.setSubtitleOffset(-1);
                break;

            case "APP_ACTION_NEXT_SUBTITLE":
                vm.setSubtitleOffset(1);
                break;

            // Names that are not app actions, such as BTN_* keys, return false and are sent to the
            // web page by the caller.
            default:
                processed = false;
        }

        return processed;
    }

    /**
     * Looks up the action for a key on the given device, falling back to the '-predefined-' map.
     */
    protected String findAction(int keyCode, String deviceName, int type) {

        // Stays null for an unknown or null device name, an unmapped code or an unknown type,
        // which triggers the fallback below.
        String action = null;
        if (deviceName != null && deviceKeyMaps.containsKey(deviceName)){
            switch(type) {
                case KeyEvent.ACTION_DOWN:
                    action = deviceKeyMaps.get(deviceName).pressKeys.get(keyCode);
                    break;
                case KeyEvent.ACTION_UP:
                    action = deviceKeyMaps.get(deviceName).upKeys.get(keyCode);
                    break;
                case KeyEvent.ACTION_MULTIPLE:
                    action = deviceKeyMaps.get(deviceName).longPressKeys.get(keyCode);
                    break;
                default: action = null; break;
            }
        }
        // If no '-predefined-' map exists, get returns null, the dereference throws, and the empty
        // catch leaves action null.
        if (action == null){
            try{
                switch(type) {
                    case KeyEvent.ACTION_DOWN:
                        action = deviceKeyMaps.get("-predefined-").pressKeys.get(keyCode);
                        break;
                    case KeyEvent.ACTION_UP:
                        action = deviceKeyMaps.get("-predefined-").upKeys.get(keyCode);
                        break;
                    case KeyEvent.ACTION_MULTIPLE:
                        action = deviceKeyMaps.get("-predefined-").longPressKeys.get(keyCode);
                        break;
                }
            }
            catch (Exception e) {
            }
        }
        return action;
    }

    protected boolean processKeyEvent(int keyCode, KeyEvent event, int type) {
        LOG.verbose("processKeyEvent(" + keyCode + ", " + event + ", " + type + ")");

        // A zero code is replaced with the event's key code or, when that is not positive, its
        // scan code.
        if (keyCode == 0 && event != null) {
            keyCode = event.getKeyCode() > 0 ? event.getKeyCode() : event.getScanCode();
        }

        // Runs before any lookup, so no device or '-predefined-' row can change MENU on down or
        // up.
        if (handleSpecialKey(keyCode, type)) {
            LOG.verbose("Special event: not processing");
            return true;
        }

        // Null when there is no event or no input device, which makes findAction go straight to
        // '-predefined-'.
        final String deviceName = (event != null && event.getDevice() != null ? event.getDevice().getName() : null);
        LOG.verbose("Device name: " + deviceName);
        final String action = findAction(keyCode, deviceName, type);

        // A '-ignore-' action consumes the event with nothing sent; this is how a key with a long
        // press row waits on key down.
        if ("-ignore-".equals(action)) {
            LOG.verbose("Action " + action + " is in ignore list");
            return true; //key was found, but was flagged as ignore
        }

        // App actions are tried first; any other non-null name is treated as a web key name and
        // sent.
        final boolean processed = runAppAction(action, type);

        if (processed)
            return true;

        if (action != null) {
            LOG.verbose("Send action " + action + " to WebView #" + webController.getWebViewId());
            sendKeyCode(action);
            return true;
        }

        // Without an event there is no device id or meta state for the character map, so the key
        // is reported unhandled.
        if (event != null) {
            LOG.verbose("KEY EVENT: " + event.getDeviceId() + ", " + event.getKeyCode() +
                    ", " + event.getMetaState() + "," + event.getCharacters() +
                    ", " + event.getAction() + ", " + event.getNumber() + ", " + event.getScanCode());
        }
        else
            return false;

        // An unmapped key up is consumed without sending anything; only down and multiple events
        // reach the defaults below.
        if (type == KeyEvent.ACTION_UP)
            return true;

        //fall back to the default key names
        String keyAction = null;
        // Example: DPAD_UP with no row goes to toKeyCode('BTN_UP'); a letter key missing from
        // KEY_NAMES goes to the device's character map instead.
        if (KEY_NAMES.containsKey(keyCode)) {
            keyAction = toKeyCode(KEY_NAMES.get(keyCode));
        } else {
            //try to translate using system key map
            final int ch = KeyCharacterMap.load(event.getDeviceId()).get(event.getKeyCode(), event.getMetaState());
            LOG.verbose("key value -> " + ch);
            // KeyCharacterMap.get returns 0 when the key and meta state give no character, so only
            // a positive value builds a KeyEventCode, passed as both code fields.
            if (ch > 0)
                keyAction = (new KeyEventCode(ch, ch,
                        event.isAltPressed(), event.isCtrlPressed(), event.isShiftPressed())).toString();
        }

        LOG.verbose("ACTION: " + keyAction);

        // Only brace-wrapped strings are dispatched; anything else, including null, is logged, and
        // the event is still reported handled.
        if (keyAction != null && keyAction.startsWith("{") && keyAction.endsWith("}"))
            this.webController.dispatchKey(keyAction);
        else
            LOG.warn("incorrect action!");
        return true;
    }



    //-------------------------- DEFAULT KEYMAP AND UPGRADING ----------------------------------------------------------

    public static void upgradeKeyMap(int oldVersion, int newVersion) {
        // Adds key rows to the '-predefined-' remote for each upgrade step between the two
        // versions; equal or falling versions add nothing, and a missing remote is only logged.
        LOG.verbose("InputHandler::upgrade(" + oldVersion + " -> " + newVersion + ")");
        DBRemoteControl rc = DatabaseManager.getInstance().queryFirst(DBRemoteControl.class,
                DBRemoteControlDao.Properties.name.eq("-predefined-"));
        if (rc != null) {
            if (oldVersion < newVersion) {
                LOG.verbose("   -->> from " + oldVersion + " to " + newVersion);
                // Runs the steps numbered above oldVersion up to newVersion; a step numbered
                // oldVersion was applied when that version started. The inserts are not
                // de-duplicated, so running the same range twice adds duplicate rows.
                for (int i = oldVersion + 1; i <= newVersion; i++)
                    switch (i) {
                        // Gives ENTER and DPAD_CENTER a long press APP_ACTION_MENU beside a short
                        // BTN_OK, which updateKeyLists turns into: down ignored, up sends BTN_OK,
                        // multiple opens the menu.
                        case 1007120: {

                            //add "APP_ACTION_MENU" to ok/enter
                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_ENTER, "APP_ACTION_MENU",
                                    Boolean.valueOf(true), Boolean.valueOf(true), rc.getId().longValue()));
                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_DPAD_CENTER, "APP_ACTION_MENU",
                                    Boolean.valueOf(true), Boolean.valueOf(true), rc.getId().longValue()));

                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_ENTER, "BTN_OK",
                                    Boolean.valueOf(false), Boolean.valueOf(true), rc.getId().longValue()));
                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_DPAD_CENTER, "BTN_OK",
                                    Boolean.valueOf(false), Boolean.valueOf(true), rc.getId().longValue()));
                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "BTN_VIDEO_PLAY_PAUSE",
                                    Boolean.valueOf(false), Boolean.valueOf(true), rc.getId().longValue()));
                            DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MEDIA_PLAY, "BTN_VIDEO_PLAY_PAUSE",
                                    Boolean.valueOf(false), Boolean.valueOf(true), rc.getId().longValue()));

                            break;
                        }
                    }
            }
        } else
            LOG.error("Default remote control DB entry not found! Is app initialized correctly?");
    }

    /**
     * Runs the rebuild as one database transaction through callInTx; a failure is reported to
     * Crashlytics and printed rather than rethrown, and deviceKeyMaps is not refreshed here, so
     * updateKeyLists must follow.
     */
    public static void initDefaultKeymap() {
        LOG.verbose("Initializing default keymap values...");
        try {
            DatabaseManager.getInstance().getSession().callInTx(DefaultKeymapTask.getInstance());
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Wipes every remote and key row, edited ones included, then inserts the built-in remotes;
     * each remote is inserted before its keys because each key takes the remote's id from getId()
     * after that insert.
     */
    static Boolean createDefaultKeymap() {
        DatabaseManager.clearTable(DBRcKey.class);
        DatabaseManager.clearTable(DBRemoteControl.class);

        //fallback remote, consulted when a device has no mapping for a key
        final DBRemoteControl predefinedRC = new DBRemoteControl();
        // findAction, hasMapping and upgradeKeyMap all look up this exact name; renaming it breaks
        // the fallback.
        predefinedRC.setName("-predefined-");
        DatabaseManager.insertRecord(predefinedRC);

        //hardware defined remote
        DBRemoteControl deviceDefined = new DBRemoteControl();
        // Device remotes match when this string equals the name the input device reports.
        deviceDefined.setName("aml_keypad");
        DatabaseManager.insertRecord(deviceDefined);
        // F7 from this device overrides the KEY_NAMES default of BTN_VIDEO_FORWARD, because the
        // device map is checked first.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_F7, "APP_ACTION_OPEN_SETTINGS",
                Boolean.valueOf(false), Boolean.valueOf(true), deviceDefined.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_NOTIFICATION, "BTN_INFO",
                Boolean.valueOf(false), Boolean.valueOf(true), deviceDefined.getId().longValue()));

        //BACK key: BTN_EXIT on short press, app exit on long press
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_BACK, "BTN_EXIT",
                Boolean.valueOf(false), Boolean.valueOf(true), predefinedRC.getId().longValue()));
        // With the row above, BACK becomes down ignored, up BTN_EXIT and multiple the exit dialog,
        // for any device whose own map has no entry for that event type.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_BACK, "APP_ACTION_APP_EXIT",
                Boolean.valueOf(true), Boolean.valueOf(true), predefinedRC.getId().longValue()));

        DBRemoteControl remoteControl = new DBRemoteControl();
        remoteControl.setName("sun7i-ir");
        DatabaseManager.insertRecord(remoteControl);

        //first two mappings are generic: BACK key as EXIT / app exit
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_BACK, "BTN_EXIT",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_BACK, "APP_ACTION_APP_EXIT",
                Boolean.valueOf(true), Boolean.valueOf(true), remoteControl.getId().longValue()));

        // Letter and symbol codes mapped here are sent as these actions only from this device;
        // other devices reach the same codes through '-predefined-', KEY_NAMES or the character
        // map.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_C, "BTN_VIDEO_PLAY_PAUSE",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_S, "BTN_VIDEO_STOP",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_SYM, "BTN_VIDEO_FORWARD",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        // Long press only, so KEYCODE_AT down is swallowed and its up finds no row and is consumed
        // unsent.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_AT, "APP_ACTION_APP_EXIT",
                Boolean.valueOf(true), Boolean.valueOf(true), remoteControl.getId().longValue()));

        // Media codes get other actions on this remote, overriding KEY_NAMES; for example
        // MEDIA_PLAY_PAUSE sends BTN_EPG instead of BTN_VIDEO_PLAY_PAUSE.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "BTN_EPG",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "BTN_MENU",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MEDIA_EJECT, "BTN_TV",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_NUMPAD_EQUALS, "BTN_APP",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN, "BTN_VIDEO_NEXT",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN, "BTN_VIDEO_PREVIOUS",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_VOLUME_MUTE, "BTN_FAV",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_INFO, "BTN_EXIT",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_TV_INPUT, "BTN_SETUP",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_STB_POWER, "BTN_INFO",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_STB_INPUT, "BTN_FRAME",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        // Plain numbers are stored as given and compared directly with the code processKeyEvent
        // resolves.
        DatabaseManager.insertRecord(new DBRcKey(null, 193, "BTN_ASPECT_RATIO",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 195, "BTN_EXIT",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 196, "BTN_VIDEO_REWIND",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 209, "BTN_RED",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 210, "BTN_GREEN",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 211, "BTN_YELLOW",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 212, "BTN_BLUE",
                Boolean.valueOf(false), Boolean.valueOf(true), remoteControl.getId().longValue()));

        DBRemoteControl memsART = new DBRemoteControl();
        memsART.setName("MemsArt MA164 rf Controller");
        DatabaseManager.insertRecord(memsART);
        DatabaseManager.insertRecord(new DBRcKey(null, 384, "BTN_RED",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 378, "BTN_GREEN",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 381, "BTN_YELLOW",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, 173, "BTN_BLUE",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_MENU, "BTN_MENU",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        // F4 on this remote overrides the KEY_NAMES default of BTN_BLUE.
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_F4, "BTN_MENU",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));
        DatabaseManager.insertRecord(new DBRcKey(null, KeyEvent.KEYCODE_INFO, "BTN_INFO",
                Boolean.valueOf(false), Boolean.valueOf(true), memsART.getId().longValue()));

        DBRemoteControl mouse = new DBRemoteControl();
        mouse.setName("xiaocong keymouse");
        DatabaseManager.insertRecord(mouse);
        // Only one short press row; every other key from this device goes through '-predefined-'
        // and the defaults.
        DatabaseManager.insertRecord(new DBRcKey(null, 351, "APP_ACTION_OPEN_SETTINGS",
                Boolean.valueOf(false), Boolean.valueOf(true), mouse.getId().longValue()));



        // Becomes callInTx's result, which initDefaultKeymap discards.
        return true;
    }
}
