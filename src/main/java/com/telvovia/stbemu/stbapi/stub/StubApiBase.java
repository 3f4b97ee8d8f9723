/*
 * Provides a minimal screen API that returns fixed values: a 1280x720 window, one-entry resolution
 * and user-agent maps, and no config. Initialisation registers only the screen class under the
 * Screen key, while teardown and screen reconfiguration do nothing.
 */
package com.telvovia.stbemu.stbapi.stub;

import com.telvovia.stbemu.b.RuntimeAnnotation;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.STBScreenInfo;

import java.util.HashMap;
import java.util.Map;

@RuntimeAnnotation
public class StubApiBase extends STBApiBase {
  protected static final String ApiScreenName = "STUB API";

  @Override
  public String getName() {
    return "STUB API";
  }

  @Override
  public void onInit() {
    // The class name is stored as a string, not as an instance.
    apiList.put("Screen", STBScreenInfo.class.getName());
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public Map<String, String> getDisplayResolutions() {
    // Each map getter builds a new map, so changes a caller makes are not seen by later calls.
    Map<String, String> m = new HashMap<>();
    m.put("stub", "1280x720");
    return m;
  }

  @Override
  public Map<String, String> getVideoResolutions() {
    Map<String, String> m = new HashMap<>();
    m.put("stub", "1280x720");
    return m;
  }

  @Override
  public Map<String, String> getStbUserAgentList() {
    Map<String, String> m = new HashMap<>();
    m.put("stub", "STUB user Agent");
    return m;
  }

  @Override
  public String getConfig(String key) {
    // Every key yields null, so callers must cope with a missing value.
    return null;
  }

  @Override
  public Integer getWindowWidth() {
    return 1280;
  }

  @Override
  public Integer getWindowHeight() {
    return 720;
  }

  @Override
  public String getUserAgentString() {
    return "0";
  }

  @Override
  public void updateScreenConfig() {
    // Stub
  }

  @Override
  public String getShortModelName() {
    return "STUB";
  }
}
