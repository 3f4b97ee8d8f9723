/*
 * Serves as the base for objects exposed to page script. It holds the backing STBApiBase object, a
 * weak link to the JsWebView, the active profile, and initialized, injected, recreate and
 * main-interface flags; scripts can set the initialized and injected flags directly. Subclasses
 * name their script object through JS_OBJECT_NAME fields, which are read back by reflection, and
 * getMethods lists the method names a script may call. init marks the bridge initialized unless a
 * recreate is pending, and getMappedMethods builds the script snippet that sets the same flag from
 * the page side.
 */
package com.telvovia.stbemu.stbapi;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;

public abstract class WebApiBridge {
    private static final Logger logger = Logger.forClass(WebApiBridge.class);

    public static final String JS_RECREATE_TEMPLATE;
    static {
        // The template is read once when the class loads, from a raw resource reached through the
        // application instance; on IOException it stays the empty string.
        String template = "";
        try {
            InputStream ios = STBEmulator.getInstance().getResources().openRawResource(R.raw.mag250api_template);
            template = AndroidUtils.readStream(ios);
        } catch (IOException e) {
            e.printStackTrace();
        }
        JS_RECREATE_TEMPLATE = template;
    }

    protected String JS_OBJECT_NAME = "ABSTRACT_JS_NAME";
    protected String JS_OBJECT_TEMP_NAME = "ABSTRACT_TEMP_NAME";
    protected boolean injected = false;
    protected STBApiBase stbObject = null;
    /**
     * The web view is held weakly so the bridge does not keep it alive, which means get() can
     * return null once the view is gone.
     */
    protected WeakReference<JsWebView> mWebView;
    protected DBProfile mProfile;
    protected boolean needRecreate = false;
    protected VideoModule getVideoModule() {
        return AndroidUtils.getVideoModuleProvider().getVideoModule();
    }
    protected boolean initialized = false;
    protected Boolean isMain = false;
    public WebApiBridge(STBApiBase object, JsWebView webView) {
        stbObject = object;
        mWebView = new WeakReference<>(webView);
        mProfile = AppConfigManager.getInstance().getProfile();
        injected = false;
        // Every new bridge starts uninitialized until init or a script call sets the flag.
        setInitialized(false);
    }


    @JavascriptInterface
    public boolean isInitialized() {
        return initialized;
    }

    @JavascriptInterface
    public void setInitialized(boolean s) {
        initialized = s;
    }

    public void init() {
        init(false);
    }

    /**
     * Initialization is skipped while a recreate is pending unless reinit is true. Because the
     * condition short-circuits, a null reinit only throws on unboxing when needRecreate is true.
     */
    public void init(Boolean reinit) {
        if (!needRecreate || reinit) {
            setInitialized(true);
        }
    }

    @JavascriptInterface
    public boolean getInjected() {
        return injected;
    }

    @JavascriptInterface
    public boolean setInjected(boolean val) {
        injected = val;
        return val;
    }

    public void setNeedRecreate(boolean val) {
        needRecreate = val;
    }

    public boolean getNeedRecreate() {
        return needRecreate;
    }

    public static JSONArray getMethods(WebApiBridge obj) {
        JSONArray arr = new JSONArray();
        for (Method m : obj.getClass().getMethods()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                try {
                    if (m.isAnnotationPresent(JavascriptInterface.class)) {
                        arr.put(m.getName());
                    }
                } catch (java.lang.NoClassDefFoundError e) {
                    arr.put(m.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                arr.put(m.getName());
            }
        }
        return  arr;
    }


    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so a subclass must
     * declare the field itself; any failure logs the class name and returns "". Static fields work
     * too, since Field.get ignores the instance for them.
     */
    public String getVariable(String n) {
        String s = "";
        try {
            Field f = getClass().getDeclaredField(n);
            f.setAccessible(true);
            s = f.get(this).toString();
        } catch (Exception e) {
            logger.verbose(getClass().getName());
            e.printStackTrace();
        }
        return s;
    }

    /**
     * For DvbManager this reads its static field and returns "StbUpdate"; a subclass without its
     * own field yields "".
     */
    public String getJSObjectName() {
        return getVariable("JS_OBJECT_NAME");
    }

    public String getJSObjectTempName() {
        return getVariable("JS_OBJECT_TEMP_NAME");
    }

    public String getMappedMethods() {
        return "";
    }

    /**
     * Appends a call that marks the named object initialized; for example, ("gSTB", "a()") gives
     * "a(); gSTB.setInitialized(true);".
     */
    protected String getMappedMethods(String objName, String arg) {
        return arg + "; " + objName + ".setInitialized(true);";
    }

    public Boolean isMainInterface() {
        return isMain;
    }

    public void setAsMainInterface(Boolean value) {
        isMain = value;
    }

    /**
     * Logs the missing method name with its arguments and echoes args back unchanged.
     */
    @JavascriptInterface
    public String __noSuchMethod__(String name, String args) {
        logger.error(String.format("__noSuchMethod__(%1$s, %2$s)", name, args));
        return args;
    }
}
