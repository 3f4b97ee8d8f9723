/*
 * Supplies shared behavior for the MAG-style API: key events prebuilt as JSON strings, video-mode
 * codes with their labels, the display resolution map, and a registry mapping script object names
 * to bridge class names. Resolution and user agent are resolved from the active profile.
 * updateScreenConfig turns the stored display key into a window width and height.
 * getUserAgentString picks a custom, listed or fallback agent and writes any fallback back to the
 * database. getVersionData derives a two-part model identifier from the profile's image
 * description.
 */
package com.telvovia.stbemu.stbapi.mag;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.KeyEventCode;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.STBScreenInfo;
import com.vasilchmax.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MagApiBase extends STBApiBase {
    public final static String ApiModelName = "General MAG Device";
    private final static Logger logger = Logger.forClass(STBApiBase.class);
    public final static String AutoUpdateURL = "-- autoupdate-url-stub --";

    /**
     * Each button is built once at class load as the JSON text of a KeyEventCode, so users get a
     * ready string; the two-argument form sets matching down codes and no modifiers.
     */
    public final static String BTN_LEFT = new KeyEventCode(37, 37).toString();
    public final static String BTN_UP = new KeyEventCode(38,38).toString();
    public final static String BTN_RIGHT = new KeyEventCode(39, 39).toString();
    public final static String BTN_DOWN = new KeyEventCode(40, 40).toString();
    public final static String BTN_OK = new KeyEventCode(13, 13).toString();
    public final static String BTN_BACK = new KeyEventCode(8, 8).toString();
    public final static String BTN_PG_UP = new KeyEventCode(33, 33).toString();
    public final static String BTN_PG_DOWN = new KeyEventCode(34, 34).toString();
    /**
     * Here which differs from keyCode (102 vs 70) while both down codes stay 70, with alt set.
     */
    public final static String BTN_VIDEO_FORWARD = new KeyEventCode(70, 102, 70, 70,true, false, false).toString();
    public final static String BTN_VIDEO_REWIND = new KeyEventCode(66, 98, 66, 66, true, false, false).toString();
    public final static String BTN_VIDEO_STOP = new KeyEventCode(83, 83, 83, 83, true, false, false).toString();
    public final static String BTN_VIDEO_PLAY_PAUSE = new KeyEventCode(82, 82, 82, 82, true, false, false).toString();
    public final static String BTN_EXIT = new KeyEventCode(27, 27).toString();
    public final static String BTN_MENU = new KeyEventCode(122, 122, 122, 122, false, true, false).toString();
    public final static String BTN_REFRESH = new KeyEventCode(116, 116, 116, 116,false, true, false).toString();
    public final static String BTN_CHANNEL_PLUS = new KeyEventCode(9, 9).toString();
    /**
     * This differs from BTN_CHANNEL_PLUS only by the shift flag.
     */
    public final static String BTN_CHANNEL_MINUS = new KeyEventCode(9, 9, false,false,true).toString();
    public final static String BTN_SERVICE = new KeyEventCode(120, 120,false,true,false).toString();
    public final static String BTN_TV = new KeyEventCode(121, 121,false,true,false).toString();
    public final static String BTN_EPG = new KeyEventCode(119, 119,false,true,false).toString();
    /**
     * This produces JSON identical to BTN_EPG, so a receiver cannot tell the two apart. BTN_WEB
     * and BTN_APP share text the same way, as do video previous/next with rewind/forward.
     */
    public final static String BTN_PHONE = new KeyEventCode(119, 119,false,true,false).toString();
    public final static String BTN_FRAME = new KeyEventCode(117, 117,false,true,false).toString();
    public final static String BTN_INFO = new KeyEventCode(89, 89, true, false, false).toString();
    /**
     * keyCode is 43 while which and both down codes are 107.
     */
    public final static String BTN_VOLUME_UP = new KeyEventCode(43, 107, 107, 107, false, false, false).toString();
    public final static String BTN_VOLUME_DOWN = new KeyEventCode(45, 109, 109, 109, false, false, false).toString();
    public final static String BTN_RED = new KeyEventCode(112, 112,false,true,false).toString();
    public final static String BTN_GREEN = new KeyEventCode(113, 113,false,true,false).toString();
    public final static String BTN_YELLOW = new KeyEventCode(114, 114,false,true,false).toString();
    public final static String BTN_BLUE = new KeyEventCode(115, 115,false,true,false).toString();
    public final static String BTN_WEB = new KeyEventCode(123, 123, false, true,false).toString();
    public final static String BTN_APP = new KeyEventCode(123, 123, false, true,false).toString();
    public final static String BTN_MUTE = new KeyEventCode(96, 96, true, true,false).toString();
    public final static String BTN_VIDEO_PREVIOUS = new KeyEventCode(66, 98, 66, 66, true, false, false).toString();
    public final static String BTN_VIDEO_NEXT = new KeyEventCode(70, 102, 70, 70, true, false, false).toString();
    public final static String BTN_KEYPAD_0 = new KeyEventCode(48, 48).toString();
    public final static String BTN_KEYPAD_1 = new KeyEventCode(49, 49).toString();
    public final static String BTN_KEYPAD_2 = new KeyEventCode(50, 50).toString();
    public final static String BTN_KEYPAD_3 = new KeyEventCode(51, 51).toString();
    public final static String BTN_KEYPAD_4 = new KeyEventCode(52, 52).toString();
    public final static String BTN_KEYPAD_5 = new KeyEventCode(53, 53).toString();
    public final static String BTN_KEYPAD_6 = new KeyEventCode(54, 54).toString();
    public final static String BTN_KEYPAD_7 = new KeyEventCode(55, 55).toString();
    public final static String BTN_KEYPAD_8 = new KeyEventCode(56, 56).toString();
    public final static String BTN_KEYPAD_9 = new KeyEventCode(57, 57).toString();

    /**
     * Unlike the other button constants, this is a bare name rather than key-event JSON.
     */
    public final static String BTN_ASPECT_RATIO = "BTN_ASPECT_RATIO";
    /**
     * These use the same codes as BTN_RED and BTN_GREEN but set alt instead of ctrl, which keeps
     * the JSON distinct.
     */
    public final static String USB_DEVICE_CONNECTED = new KeyEventCode(112, 112, true, false, false).toString();
    public final static String USB_DEVICE_DISCONNECTED = new KeyEventCode(113, 113, true, false, false).toString();


    public final static String VIDEO_MODE_576i = "576i";
    public final static String VIDEO_MODE_576p = "576p";
    public final static String VIDEO_MODE_720p = "720p";
    public final static String VIDEO_MODE_1080i = "1080i";
    public final static String VIDEO_MODE_1080p = "1080p";
    public final static String VIDEO_MODE_480i = "480i";
    public final static String VIDEO_MODE_720p60 = "720p60";
    public final static String VIDEO_MODE_1080i60 = "1080i60";
    public final static String VIDEO_MODE_1080p60 = "1080p60";

    private static ArrayList<Integer> mAspectRatios = new ArrayList<>();

    /**
     * Keys in screenSize are what a profile stores, and values are what updateScreenConfig parses;
     * "tvsystem_res" maps to a localized label rather than a size.
     */
    public MagApiBase() {
        screenSize.put("tvsystem_res", AndroidUtils.getString2(R.string.auto_select));
        // The literal never starts with that prefix, so this entry and the 1920x1080 entry below
        // are always added.
        if (!"dtniptvArmv7".startsWith("mygica")) {
            screenSize.put("720x576", "720x576");
        }
        screenSize.put("1280x720", "1280x720");
        if (!"dtniptvArmv7".startsWith("mygica")) {
            screenSize.put("1920x1080", "1920x1080");
        }
    }

    @Override
    public void onInit() {
        // Each script object name is mapped to the bridge class that serves it; three names share
        // mag250gSTB.
        apiList.put("stb", mag250gSTB.class.getName());
        apiList.put("gSTB", mag250gSTB.class.getName());
        apiList.put("gSTB_TMP_OBJECT", mag250gSTB.class.getName());
        apiList.put("$$__screen", STBScreenInfo.class.getName());
        apiList.put("stbWindowMgr", StbWindowMgr.class.getName());
        apiList.put("pvrManager", PvrManager.class.getName());
        apiList.put("stbWebWindow", StbWebWindow.class.getName());
        apiList.put("stbDownloadManager", StbDownloadManager.class.getName());
        apiList.put("stbEvent", StbEvent.class.getName());
        apiList.put("stbUpdate", StbUpdate.class.getName());
        apiList.put("timeShift", TimeShift.class.getName());
        apiList.put("stbStorage", StbStorage.class.getName());
        apiList.put("dvbManager", DvbManager.class.getName());
    }
    @Override
    public void onDestroy() {
    }

    @Override
    public void updateScreenConfig() {
        DBProfile profile = AppConfigManager.getInstance().getProfile();

        // A key absent from screenSize gives null and falls through to the 720x576 default.
        String WWxWH = screenSize.get(profile.getDisplayResolution());
        logger.verbose("Resolution: " + WWxWH);
        // For example, "1280x720" splits into 1280 and 720. A value without exactly one "x" falls
        // back to 720x576, and a non-numeric part makes parseInt throw NumberFormatException,
        // which is not caught here.
        if (WWxWH == null || WWxWH.equals("tvsystem_res")) {
            windowHeight = 576;
            windowWidth = 720;
        }
        else {
            String[] sz = WWxWH.split("x");
            if (sz.length == 2) {
                windowWidth = Integer.parseInt(sz[0]);
                windowHeight = Integer.parseInt(sz[1]);
                logger.verbose("Got resolution " + windowWidth + "x" + windowHeight);
            } else {
                logger.verbose("Resolution format is invalid: " + WWxWH);
                windowWidth = 720;
                windowHeight = 576;
            }
        }
        logger.verbose("Config resolution: " + windowWidth + "x" + windowHeight);
    }

    @Override
    public Map<String, String> getDisplayResolutions() {
        return screenSize;
    }

    @Override
    public Map<String, String> getVideoResolutions() {
        // A fresh map is built on each call, so edits by callers do not persist; HashMap gives the
        // nine modes no fixed order.
        Map<String, String> resols = new HashMap<>();
        resols.put(VIDEO_MODE_576i, "PAL (576i)");
        resols.put(VIDEO_MODE_576p, "576p");
        resols.put(VIDEO_MODE_720p, "720p@50");
        resols.put(VIDEO_MODE_1080i, "1080i@50");
        resols.put(VIDEO_MODE_1080p, "1080p@50");

        resols.put(VIDEO_MODE_480i, "NTSC (480i)");
        resols.put(VIDEO_MODE_720p60, "720p@60");
        resols.put(VIDEO_MODE_1080i60, "1080i@60");
        resols.put(VIDEO_MODE_1080p60, "1080p@60");

        return resols;
    }

    @Override
    public Map<String, String> getStbUserAgentList() {
        return userAgentList;
    }

    @Override
    public String getConfig(String s) {
        // Returns null for every key.
        return null;
    }

    @Override
    public Integer getWindowWidth() { return windowWidth; }
    @Override
    public Integer getWindowHeight() { return windowHeight; }

    @Override
    public String getUserAgentString() {
        String ua = "";
        DBProfile dbProfile = getProfile();

        // With the custom flag on, the stored custom string is returned as is and the list is
        // bypassed.
        if (dbProfile.getUseCustomUserAgent()){
            ua = dbProfile.getCustomUserAgent();
        } else {
            ua = userAgentList.get(dbProfile.getUserAgent());
            // The loop returns on its first pass: the first entry the map yields becomes the
            // profile's agent and is saved before returning, so later calls find it. With an empty
            // list the loop does nothing and the "" below is returned.
            if (ua == null) {
                // Fall back to the first known user agent and store it in the profile
                for (Map.Entry<String, String> kv : userAgentList.entrySet()) {
                    dbProfile.setUserAgent(kv.getKey());
                    DatabaseManager.updateRecord(dbProfile);
                    return kv.getValue();
                }
            }
            if (ua == null) ua = "";
        }
        return ua;
    }

    /**
     * Always returns a new empty map.
     */
    public HashMap<String, VersionInfo> getVersions() {
        return new HashMap<>();
    }


    /**
     * For example, the description "x.3.y-256" splits into "x.3.y" and "256", giving {"3", "256"}.
     * Without exactly one "-", the defaults {"2", "250"} are kept. With one "-", the model is
     * always taken, while mag changes only when the first part has exactly three dot-separated
     * pieces.
     */
    public String[] getVersionData() {
        String firmware = getProfile().getImageDescription();
        String[] sp = firmware.split("-");
        String mag = "2";
        String model = "250";
        if (sp.length == 2) {
            String[] v = sp[0].split("\\.");
            if (v.length == 3) {
                mag = v[1];
            }
            model = sp[1];
        }
        return new String[]{mag, model};
    }

    /**
     * A plain holder for one version entry, with package-private fields set by the constructor.
     */
    public static class VersionInfo {
        String name;
        String url;
        String version;
        String label;
        String notes;
        public VersionInfo(String _name, String _url, String _version, String _label, String _notes) {
            name = _name;
            url = _url;
            version = _version;
            label = _label;
            notes = _notes;
        }
    }
}
