/*
 * Registers one set-top box model with the shared MAG base class: it supplies fixed identity
 * constants, adds a user-agent entry in the constructor, and overrides the display and short model
 * names. Version data is not overridden, so the base class result applies.
 */
package com.telvovia.stbemu.stbapi.mag.mag245;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;

/** STB API for MAG-245 */
public class Mag245ApiBase extends MagApiBase {
  private static final Logger logger = Logger.forClass(Mag245ApiBase.class);

  public static final String REVISION = "245";
  public static final String ApiModelName = "MAG245";
  public static final String ApiScreenName = "MAG 245";
  public static final String AutoUpdateUrl = "http://mag.infomir.com.ua/245/update_list.txt";
  public static final String UpdateURL = "http://mag.infomir.com.ua/245/imageupdate";

  public Mag245ApiBase() {
    // Both index 0 and index 1 are read, so the base must return at least two entries or
    // construction throws.
    String[] versionData = getVersionData();
    userAgentList.put(ApiScreenName,
        "Mozilla/5.0 (QtEmbedded; U; Linux; C%EMU_DETECTION%) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: "
        + versionData[0] + " rev: " + versionData[1] + " Safari/533.3");
  }

  @Override
  public String getName() {
    return "Mag245 API";
  }

  @Override
  public void onInit() {
    super.onInit();
  }

  @Override
  public String getShortModelName() {
    return ApiModelName;
  }
}
