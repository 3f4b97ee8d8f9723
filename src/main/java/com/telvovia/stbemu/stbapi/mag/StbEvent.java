package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

/**
 * Connects player events with the page's stbEvent object. sendEvent turns a player event number
 * into one of the STB event codes and runs stbEvent.onEvent with that code in the page on the UI
 * thread. The handlers the page can call here only log what they receive.
 */
public class StbEvent
    extends WebApiBridge
    implements JavascriptEventBridge  {
    // MAG infrastructure
    public static final String JS_OBJECT_TEMP_NAME = "$$__StbEvent";
    public static final String JS_OBJECT_NAME = "StbEvent";

    private static final Logger logger = Logger.forClass(StbEvent.class);

    public int event;

    public StbEvent(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    public void log(String msg)
    {
        logger.verbose(msg);
    }

    void stub(String msg) {
        logger.debug(msg);
    }

    /**
     * Codes passed to the page's stbEvent.onEvent; sendEvent uses EOF, GOT_INFO, PLAY_START,
     * PLAY_ERROR, GOT_VIDEO_INFO and NO_ERROR.
     */
    public static final int STB_EVENT_NONBLOCKING = -1;
    public static final int STB_EVENT_NO_ERROR = 0;
    public static final int STB_EVENT_EOF = 1;
    public static final int STB_EVENT_GOT_INFO = 2;
    public static final int STB_EVENT_PLAY_START = 4;
    public static final int STB_EVENT_PLAY_ERROR = 5;
    public static final int STB_EVENT_DUAL_MONO_AC3 = 6;
    public static final int STB_EVENT_GOT_VIDEO_INFO = 7;
    public static final int STB_EVENT_SUBTITLE_LOAD_ERROR = 8;
    public static final int STB_EVENT_TELETEXT_SUBTITLES_FOUND = 9;
    public static final int STB_EVENT_HDMI_DEVICE_CONNECTED    = 32;
    public static final int STB_EVENT_HDMI_DEVICE_DISCONNECTED = 33;
    public static final int STB_EVENT_RECORD_TASK_FINISHED = 34;
    public static final int STB_EVENT_RECORD_TASK_ERROR = 35;
    public static final int STB_EVENT_DVB_SCANNING_IN_PROGRESS = 40;
    public static final int STB_EVENT_DVB_CHANNEL_FOUND = 41;
    public static final int STB_EVENT_DVB_CHANNEL_EGP_UPDATE = 42;
    public static final int STB_EVENT_DVB_ANTENNA_OFF = 43;
    public static final int STB_EVENT_EXT_PROTOCOL_EVENT = -1;
    public static final int STB_EVENT_RTP_PACKET_BROKEN = 129;

    /**
     * Calls from the page into this handler and the ones that follow are only written to the debug
     * log through stub; none of them changes state or returns a value.
     */
    @Override
    @JavascriptInterface
    public void onEvent(int eventId)
    {
        stub("onEvent: " + eventId);
    }

    @JavascriptInterface
    public void onEvent(int eventId, String data)
    {
        stub("onEvent: " + eventId + ", " + data);
    }

    @JavascriptInterface
    public void onBroadcastMessage(int msgid, String msg, String version)
    {
        stub("onBroadcastMessage: " + msgid + ", " + msg + ", " + version);
    }

    @JavascriptInterface
    public void onInternetStateChange()
    {
        stub("onInternetStateChange()");
    }

    @JavascriptInterface
    public void onLanguageChange()
    {
        stub("onLanguageChange()");
    }

    @JavascriptInterface
    public void onMediaAvailable()
    {
        stub("onMediaAvailable()");
    }

    @JavascriptInterface
    public void onMessage(int eventId, String eventTime, String eventData)
    {
        stub("onMessage: " + eventId + ", " + eventTime + ", " + eventData);
    }

    @JavascriptInterface
    public void onMount(int state)
    {
        stub("onMount(" + state + ")");
    }

    @JavascriptInterface
    public void onNetworkStateChange(int networkMode)
    {
        stub("onNetworkStateChange(" + networkMode + ")");
    }

    @JavascriptInterface
    public void onScreenSaverActivation(int status)
    {
        stub("onScreenSaverActivation(" + status + ")");
    }

    @JavascriptInterface
    public void onScreenSaverOverride()
    {
        stub("onScreenSaverOverride()");
    }

    @JavascriptInterface
    public void onWebBrowserProgress(int progress)
    {
        stub(String.format("onWebBrowserProgress(%s)",
            progress
        ));
    }

    @JavascriptInterface
    public void onPortalEvent(String data)
    {
        stub(String.format("onPortalEvent(%s)",
            data
        ));
    }

    @JavascriptInterface
    public void onWindowActivated()
    {
        stub("onWindowActivated()");
    }

    /**
     * Example: event 2 maps to 4, so the page runs stbEvent.onEvent(4). Events 4, 5 and 9 map to
     * STB_EVENT_NO_ERROR, which is 0, and unlisted events keep 0. In both cases nothing reaches
     * the page, because only a nonzero code is sent.
     */
    @Override
    public void sendEvent(int event)
    {
        // Any exception while mapping or posting is printed and not rethrown, so the caller never
        // sees a failure.
        try {
            logger.verbose("sendEvent: " + event);

            int stbEvent = 0;

            // Map player events to STB event codes
            switch (event) {
                case 1:
                    stbEvent = STB_EVENT_EOF;
                    break;
                case 2:
                    stbEvent = STB_EVENT_PLAY_START;
                    break;
                case 4:
                    stbEvent = STB_EVENT_NO_ERROR;

                    break;
                case 5:
                    stbEvent = STB_EVENT_NO_ERROR;

                    break;
                case 6:
                    stbEvent = STB_EVENT_PLAY_ERROR;

                    break;
                case 7:
                    stbEvent = STB_EVENT_GOT_VIDEO_INFO;

                    break;
                case 9:
                    stbEvent = STB_EVENT_NO_ERROR;

                    break;
                case 10:
                    stbEvent = STB_EVENT_GOT_INFO;
                    break;
            }

            if (stbEvent != 0) {
                // The view and the code are copied into locals that never change, because the
                // lambda may only capture effectively final variables and stbEvent is reassigned
                // above.
                JsWebView webView = mWebView.get();
                int eventCode = stbEvent;
                AndroidUtils.runOnUiThread(() -> notifyEventListener(webView, eventCode));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the view is gone. Otherwise it builds the call as script text, e.g.
     * stbEvent.onEvent(7) for video info.
     */
    static void notifyEventListener(JsWebView target, int event) {
        if (target != null) {
            target.evaluateScript("stbEvent.onEvent(" + event + ")");
        }
    }
}
