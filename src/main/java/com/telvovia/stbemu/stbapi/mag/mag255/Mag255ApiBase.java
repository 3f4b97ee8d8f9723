/*
 * Registers one set-top box model with the shared MAG base class: it supplies identity and update
 * constants, adds a user-agent entry in the constructor, and gives a display name and a one-entry
 * version table. The short model name comes from the base class.
 */
package com.telvovia.stbemu.stbapi.mag.mag255;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;

import java.util.HashMap;

/** STB API for MAG-255 */
public class Mag255ApiBase extends MagApiBase {
  @SuppressWarnings("unused") private static final Logger logger =
      Logger.forClass(Mag255ApiBase.class);

  /**
   * The revision and both update constants repeat the MAG 250 class values, not a 255-specific
   * path.
   */
  public static final String REVISION = "250";
  public static final String ApiModelName = "MAG255";
  public static final String ApiScreenName = "MAG 255";
  public static final String AutoUpdateUrl = "http://mag.infomir.com.ua/250/r/update_list.txt";
  public static final String UpdateURL = "http://mag.infomir.com.ua/250/imageupdate";

  public Mag255ApiBase() {
    // Indexes 0 and 1 fill the "ver:" and "rev:" parts, so the array must have at least two
    // entries.
    String[] versionData = getVersionData();
    userAgentList.put(ApiScreenName,
        "Mozilla/5.0 (QtEmbedded; U; Linux; C%EMU_DETECTION%) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: "
        + versionData[0] + " rev: " + versionData[1] + " Safari/533.3");
  }

  @Override
  public String getName() {
    return "Mag255 API";
  }

  @Override
  public void onInit() {
    super.onInit();
  }

  @Override
  public HashMap<String, VersionInfo> getVersions() {
    // A new map is built on each call, with one entry keyed 0.2.18 whose first VersionInfo
    // argument is 0.2.14-r6.
    HashMap<String, VersionInfo> infos = new HashMap<>();
    infos.put("0.2.18", new VersionInfo(
      "0.2.14-r6", "http://mag.infomir.com.ua/250/r/imageupdate_214_r6",
      "release", "30 Nov 2012 14:43:29 GMT+0200", "Release-R6"));
    return infos;
  }
}
