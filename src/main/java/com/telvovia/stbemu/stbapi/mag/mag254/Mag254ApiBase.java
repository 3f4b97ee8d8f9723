/*
 * Registers one set-top box model with the shared MAG base class: it supplies identity and update
 * constants, adds a user-agent entry in the constructor, and gives a display name and a one-entry
 * version table. The short model name comes from the base class.
 */
package com.telvovia.stbemu.stbapi.mag.mag254;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;

import java.util.HashMap;

/** STB API for MAG-254 */
public class Mag254ApiBase extends MagApiBase {
  @SuppressWarnings("unused") private static final Logger logger =
      Logger.forClass(Mag254ApiBase.class);

  /**
   * The revision and both update constants hold the same values as the MAG 250 class rather than a
   * 254-specific path.
   */
  public static final String REVISION = "250";
  public static final String ApiModelName = "MAG254";
  public static final String ApiScreenName = "MAG 254";
  public static final String AutoUpdateUrl = "http://mag.infomir.com.ua/250/r/update_list.txt";
  public static final String UpdateURL = "http://mag.infomir.com.ua/250/imageupdate";

  public Mag254ApiBase() {
    // Indexes 0 and 1 fill the "ver:" and "rev:" parts, so the array must have at least two
    // entries.
    String[] versionData = getVersionData();
    userAgentList.put(ApiScreenName,
        "Mozilla/5.0 (QtEmbedded; U; Linux; C%EMU_DETECTION%) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: "
        + versionData[0] + " rev: " + versionData[1] + " Safari/533.3");
  }

  @Override
  public String getName() {
    return "Mag254 API";
  }

  @Override
  public void onInit() {
    super.onInit();
  }

  @Override
  public HashMap<String, VersionInfo> getVersions() {
    // A new map is built on each call and holds one entry keyed 0.2.18, whose first VersionInfo
    // argument is 0.2.14-r6.
    HashMap<String, VersionInfo> infos = new HashMap<>();
    infos.put("0.2.18", new VersionInfo("0.2.14-r6",
        "http://mag.infomir.com.ua/250/r/imageupdate_214_r6",
        "release", "30 Nov 2012 14:43:29 GMT+0200", "Release-R6"));
    return infos;
  }
}
