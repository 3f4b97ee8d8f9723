/*
 * Translates numeric key codes from the remote control protocol into MAG button name constants
 * from MagApiBase. It is a static lookup with no state. RemoteListener calls it for each key press
 * message and hands the result to the top web view.
 */
package com.telvovia.stbemu.remote;

import com.telvovia.stbemu.stbapi.mag.MagApiBase;

public class KeyCodeMapper {


  public static final Integer KEY_HOME = 0x7A;
  public static final Integer KEY_END = 0x7B;

  // Maps a key code sent by the remote control app to a MAG button name.
  public static String keyCodeToButton(int keyCode, int metaState) {
    String ret;
    // Several codes share a button: 0x01000003 and 0x01000061 both give BTN_BACK, 0x01000004 and
    // 0x01000005 both give BTN_OK, and the colour buttons are reached from both 0x01000030 to
    // 0x01000033 and 0x01000114 to 0x01000117.
    switch (keyCode) {
      case 43:
        ret = MagApiBase.BTN_VOLUME_UP;
        break;
      case 45:
        ret = MagApiBase.BTN_VOLUME_DOWN;
        break;
      // Codes 48 to 57 map in order to keypad digits 0 to 9.
      case 48:
        ret = MagApiBase.BTN_KEYPAD_0;
        break;
      case 49:
        ret = MagApiBase.BTN_KEYPAD_1;
        break;
      case 50:
        ret = MagApiBase.BTN_KEYPAD_2;
        break;
      case 51:
        ret = MagApiBase.BTN_KEYPAD_3;
        break;
      case 52:
        ret = MagApiBase.BTN_KEYPAD_4;
        break;
      case 53:
        ret = MagApiBase.BTN_KEYPAD_5;
        break;
      case 54:
        ret = MagApiBase.BTN_KEYPAD_6;
        break;
      case 55:
        ret = MagApiBase.BTN_KEYPAD_7;
        break;
      case 56:
        ret = MagApiBase.BTN_KEYPAD_8;
        break;
      case 57:
        ret = MagApiBase.BTN_KEYPAD_9;
        break;
      case 66:
        ret = MagApiBase.BTN_VIDEO_REWIND;
        break;
      case 70:
        ret = MagApiBase.BTN_VIDEO_FORWARD;
        break;
      case 82:
        ret = MagApiBase.BTN_VIDEO_PLAY_PAUSE;
        break;
      case 83:
        ret = MagApiBase.BTN_VIDEO_STOP;
        break;
      case 89:
        ret = MagApiBase.BTN_INFO;
        break;
      case 96:
        ret = MagApiBase.BTN_MUTE;
        break;
      case 0x01000000:
        ret = MagApiBase.BTN_EXIT;
        break;
      case 0x01000001:
        // Only this code reads metaState: 0 gives channel plus and any other value gives channel
        // minus, so one key serves both directions.
        ret = metaState == 0 ? MagApiBase.BTN_CHANNEL_PLUS
                             : MagApiBase.BTN_CHANNEL_MINUS;
        break;
      case 0x01000003:
        ret = MagApiBase.BTN_BACK;
        break;
      case 0x01000004:
      case 0x01000005:
        ret = MagApiBase.BTN_OK;
        break;
      case 0x01000012:
        ret = MagApiBase.BTN_LEFT;
        break;
      case 0x01000013:
        ret = MagApiBase.BTN_UP;
        break;
      case 0x01000014:
        ret = MagApiBase.BTN_RIGHT;
        break;
      case 0x01000015:
        ret = MagApiBase.BTN_DOWN;
        break;
      case 0x01000016:
        ret = MagApiBase.BTN_PG_UP;
        break;
      case 0x01000017:
        ret = MagApiBase.BTN_PG_DOWN;
        break;
      case 0x01000030:
        ret = MagApiBase.BTN_RED;
        break;
      case 0x01000031:
        ret = MagApiBase.BTN_GREEN;
        break;
      case 0x01000032:
        ret = MagApiBase.BTN_YELLOW;
        break;
      case 0x01000033:
        ret = MagApiBase.BTN_BLUE;
        break;
      case 0x01000034:
        ret = MagApiBase.BTN_REFRESH;
        break;
      case 0x01000035:
        ret = MagApiBase.BTN_ASPECT_RATIO;
        break;
      case 0x01000039:
        ret = MagApiBase.BTN_TV;
        break;
      case 0x0100003a:
        ret = MagApiBase.BTN_MENU;
        break;
      case 0x01000061:
        ret = MagApiBase.BTN_BACK;
        break;
      case 0x01000114:
        ret = MagApiBase.BTN_RED;
        break;
      case 0x01000115:
        ret = MagApiBase.BTN_GREEN;
        break;
      case 0x01000116:
        ret = MagApiBase.BTN_YELLOW;
        break;
      case 0x01000117:
        ret = MagApiBase.BTN_BLUE;
        break;
      default:
        // Unmapped codes fall back to their decimal text, so 65 becomes "65".
        ret = Integer.toString(keyCode);
        break;
    }
    return ret;
  }


}
