/*
 * Registers one set-top box model with the shared MAG base class: it supplies identity and update
 * constants, adds a user-agent entry in the constructor, and gives a display name and a one-entry
 * version table. The short model name comes from the base class.
 */
package com.telvovia.stbemu.stbapi.mag.mag270;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;

import java.util.HashMap;

/** STB API for MAG-270 */
public class Mag270ApiBase extends MagApiBase {
  private static final Logger logger = Logger.forClass(Mag270ApiBase.class);

  public static final String REVISION = "270";
  public static final String ApiModelName = "MAG270";
  public static final String ApiScreenName = "MAG 270";
  public static final String AutoUpdateUrl = "http://mag.infomir.com.ua/270/r/update_list.txt";
  public static final String UpdateURL = "http://mag.infomir.com.ua/270/imageupdate";

  public Mag270ApiBase() {
    // Indexes 0 and 1 fill the "ver:" and "rev:" parts, so the array must have at least two
    // entries or construction throws.
    String[] versionData = getVersionData();
    userAgentList.put(ApiScreenName,
        "Mozilla/5.0 (QtEmbedded; U; Linux; C%EMU_DETECTION%) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: "
        + versionData[0] + " rev: " + versionData[1] + " Safari/533.3");
  }

  @Override
  public String getName() {
    return "Mag270 API";
  }

  @Override
  public void onInit() {
    super.onInit();
  }

  @Override
  public HashMap<String, VersionInfo> getVersions() {
    // A new map is built on each call, holding one entry whose key, 0.2.18, matches its first
    // VersionInfo argument, with the image path under the 270 directory.
    HashMap<String, VersionInfo> infos = new HashMap<>();
    infos.put("0.2.18", new VersionInfo(
      "0.2.18", "http://mag.infomir.com.ua/270/r/imageupdate_218",
      "release", "30 Nov 2012 14:43:29 GMT+0200", "Release-R6"));
    return infos;
  }
}
