/*
 * Registers one set-top box model with the shared MAG base class: it supplies identity and update
 * constants, adds a user-agent entry in the constructor, and gives a display name and a one-entry
 * version table. The short model name is not overridden, so the base class supplies it.
 */
package com.telvovia.stbemu.stbapi.mag.mag250;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;

import java.util.HashMap;

/** STB API for MAG-250 */
public class Mag250ApiBase extends MagApiBase {
  @SuppressWarnings("unused") private static final Logger logger =
      Logger.forClass(Mag250ApiBase.class);

  public static final String REVISION = "250";
  public static final String ApiModelName = "MAG250";
  public static final String ApiScreenName = "MAG 250";
  public static final String AutoUpdateUrl = "http://mag.infomir.com.ua/250/r/update_list.txt";
  public static final String UpdateURL = "http://mag.infomir.com.ua/250/imageupdate";

  public Mag250ApiBase() {
    // Only elements 0 and 1 are used to fill the "ver:" and "rev:" parts, so fewer than two
    // entries throws here.
    String[] versionData = getVersionData();
    userAgentList.put(ApiScreenName,
        "Mozilla/5.0 (QtEmbedded; U; Linux; C%EMU_DETECTION%) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: "
        + versionData[0] + " rev: " + versionData[1] + " Safari/533.3");
  }

  @Override
  public String getName() {
    return "Mag250 API";
  }

  @Override
  public void onInit() {
    super.onInit();
  }

  @Override
  public HashMap<String, VersionInfo> getVersions() {
    // A fresh map is built on each call, so callers may change the result without affecting later
    // calls. Its single key, 0.2.18, differs from the first VersionInfo argument, 0.2.14-r6.
    HashMap<String, VersionInfo> infos = new HashMap<>();
    infos.put("0.2.18", new VersionInfo("0.2.14-r6",
      "http://mag.infomir.com.ua/250/r/imageupdate_214_r6",
      "release", "30 Nov 2012 14:43:29 GMT+0200", "Release-R6"));
    return infos;
  }
}
