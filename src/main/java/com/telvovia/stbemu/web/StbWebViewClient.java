/*
 * Intercepts the emulator WebView's traffic so that portal pages see the set-top-box JavaScript
 * API before their own scripts run. createApiCache builds one static script prelude from the
 * bridge objects and raw resources. buildInterceptedResponse then sends .js files through
 * readJsFile, which prepends that prelude to the first script after each navigation. When
 * index-page fixing is on, it instead fetches the HTML itself and puts the prelude in front as a
 * <script> block. The injected flag keeps the prelude to one copy per page:
 * shouldOverrideUrlLoading clears it and both injection paths set it. Page callbacks track the
 * current URL and referrer and reload connection settings, while the error, SSL and key callbacks
 * turn failures into user messages and send mapped remote-control keys to the InputHandler.
 */
package com.telvovia.stbemu.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.keymap.InputHandler;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.vasilchmax.R;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StbWebViewClient extends WebViewClient {

    private static final Logger log = Logger.forClass(StbWebViewClient.class);

    // JS API prelude injected into pages, rebuilt by createApiCache()
    private static String apiCache = "";
    /**
     * When true, HTML documents are fetched here and served with the API prepended, instead of
     * being left to the WebView. This covers the current URL, paths with no last segment, and
     * .php, .htm and .html pages.
     */
    boolean fixIndexPages = false;
    /**
     * Enables reading the charset from the <meta> tag of intercepted index pages; the value found
     * is stored in pageEncoding.
     */
    private boolean detectCharset = false;
    /**
     * Static connection settings that loadSettings refreshes on every page start. When limiting is
     * off, connectionsLimit keeps its previous value, which starts at 5.
     */
    static boolean limitConnections = false;
    static int connectionsLimit = 5;
    /**
     * True once the API prelude has gone into the current page, either in the HTML or in the first
     * script; it is cleared when a new URL is loaded.
     */
    private boolean injected = false;
    boolean fixLocalFileScheme = true;
    private boolean fixBackgroundColor = false;
    /**
     * URL of the last real page started, which buildRequest sends as the Referer; it stays null
     * until the first such page.
     */
    private String referrer = null;
    private String webRoot = "";
    /**
     * Charset used to encode the injected HTML and declared on every intercepted JS response. It
     * is shared across requests, so a charset detected on one page also applies to later scripts.
     */
    private String pageEncoding = "utf-8";
    /**
     * Read once when the class loads and reused on every rebuild of the API cache.
     */
    private static final String apiScript = AndroidUtils.readRawResource(R.raw.api);
    /**
     * Held weakly so this client does not keep the WebView alive.
     */
    private WeakReference<JsWebView> webViewRef;

    /**
     * Copies the per-profile fixes once, at construction; a later profile change does not affect
     * an existing client.
     */
    public StbWebViewClient(JsWebView webView, Context context) {
        super();
        webViewRef = new WeakReference<JsWebView>(webView);

        DBProfile profile = AppConfigManager.getInstance().getProfile();
        fixIndexPages = profile.getFixIndexPage();
        fixLocalFileScheme = profile.getFixLocalFileScheme();
        fixBackgroundColor = profile.getFixBackgroundColor();
        webRoot = profile.getInternalPortalUrl();
        detectCharset = profile.getFixPageEncoding();

        if(!webRoot.endsWith("/")){
            webRoot = webRoot + "/";
        }
    }

    boolean isInjected() {
        return injected;
    }

    void setInjected(boolean injected) {
        log.verbose("Already injected: " + injected);
        this.injected = injected;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // resets the injected flag so the next JS file gets the API prepended in addApiToJsStream()
        setInjected(false);
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    /**
     * Builds an OkHttp GET for a script URL carrying the WebView's user agent, any cookie and the
     * current referrer. A data: URL gives null, which readJsFile treats as a failure.
     */
    Request buildRequest(String url) {
        Request request;
        if(url.startsWith("data:"))
        {
            log.verbose("URL is 'data:' " + url);
            request = null;
        }else{
            String cookie = "";
            try {
                // Cookies are read from the WebView's cookie manager only below KitKat. Otherwise
                // cookie stays an empty string; that is not null, so a blank Cookie header is
                // still added.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webViewRef.get().cookieManager.hasCookies();
                    cookie = webViewRef.get().cookieManager.getCookie(url);
                }
                else
                    cookie = "";
            }catch (Exception e) {
                e.printStackTrace();
            }
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .header("User-Agent", webViewRef.get().getUserAgentString());

            if (cookie != null) {
                builder.header("Cookie", cookie);
            }
            if (referrer != null) {
                builder.header("Referer", referrer);
            }
            request = builder.build();

        }

        return request;
    }

    /**
     * Chooses how each request is served: scripts go through loadJs, and index pages are fetched
     * in place with the API prepended. Everything else goes to the base WebViewClient.
     */
    protected WebResourceResponse buildInterceptedResponse(WebView view, String url, String method) {
        String type = Uri.parse(url).getLastPathSegment();
        if (type == null)
            type = "";
        String webPlaceholder = "/home/web/";
        WebResourceResponse result;

        if (url.contains(webPlaceholder)) {
            String newUrl;
            if (url.startsWith("http://home/web/"))
                newUrl = url.replace("http://home/web/", "file://" + webViewRef.get().homePath);
            else
                newUrl = url.replace(webPlaceholder, webViewRef.get().homePath);
            log.verbose("New URL:" + newUrl);
            url = newUrl;
        }

        // Scripts are checked first, so a .js URL never gets the index-page treatment even when
        // fixing is on.
        if (type.endsWith(".js")) {
            result = loadJs(url);
        } else if(fixIndexPages && (url.equals(webViewRef.get().getCurrentURL().toString()) || type.equals("") || type.endsWith(".php")|| type.endsWith(".htm")|| type.endsWith(".html")))
        {
            // Reached, when index-page fixing is enabled, for the current page URL, for paths with
            // no last segment, and for .php, .htm and .html.
            log.verbose("Fixing index page for " + url);
            String html = null;
            if(url.startsWith("file://")){
                try {
                    InputStream in = new FileInputStream(url.replace("file://", ""));
                    html = IOUtils.toString(in, StandardCharsets.UTF_8);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                JsWebView wv = webViewRef.get();
                try {
                    // Fetches the page with browser-like headers and the home path as Referer. It
                    // asks for gzip, so the body is unwrapped by wrapGzipIfNeeded.
                    final Request request = new Request.Builder()
                            .url(url)

                            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                            .header("User-Agent", wv.getUserAgentString())
                            .header("Referer", wv.homePath)
                            .header("Accept-Encoding", "gzip, deflate")
                            .header("Connection", "keep-alive")
                            .removeHeader("X-Requested-With").build();

                    final Response response = wv.getHttpClient().newCall(request).execute();
                    InputStream responseStream = AndroidUtils.wrapGzipIfNeeded(response.body().byteStream());
                    if(responseStream != null)
                        responseStream = rewriteFileScheme(responseStream);
                    html = IOUtils.toString(responseStream, StandardCharsets.UTF_8);
                    // Group 2 holds the charset value without its quotes. For example, <meta
                    // charset="windows-1251"> sets pageEncoding to windows-1251, and a page with
                    // no match falls back to utf-8.
                    if (detectCharset) {
                        Pattern p = Pattern.compile(
                                "(?:.*?<meta[ ]+(?:[^>]*|)(charset=['\" ]*([^'\"> ][^'\">]+[^'\"> ])['\" ]*|charset=[ ]*(?:[^'\"> ][^'\">]+[^'\"> ]))(?:[^>]*|)>.*?)",
                                Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                        );
                        Matcher m = p.matcher(html);
                        if (m.find() && m.groupCount() == 2) {
                            pageEncoding = m.group(2);
                            log.verbose("pageEncoding: " + pageEncoding);
                        } else
                            pageEncoding = "utf-8";
                    }
                    if(responseStream != null)
                        responseStream.close();
                } catch (IllegalArgumentException e){
                    if(!"data:text/html,".equals(url))
                        AndroidUtils.showMessage(AndroidUtils.getCurrentActivity(), AndroidUtils.getString2(R.string.warning_title), String.format(AndroidUtils.getString2(R.string.incorrect_url_message), url));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // If reading failed, html stays null: the response still goes out with a null body,
            // and injected is still set.
            ByteArrayInputStream htmlStream = null;
            if (html != null) {
                // The prelude goes first, in its own <script> block, so the API exists before any
                // page script runs.
                html = "<script>\r\n" +
                        apiCache +
                        "</script>\r\n" +
                        html;
                try {
                    // Encoded with the detected or default page charset, so the bytes match the
                    // encoding declared in the response.
                    htmlStream = new ByteArrayInputStream(html.getBytes(pageEncoding));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // Marks the page as injected, so readJsFile does not prepend the API again to the
            // page's scripts.
            setInjected(true);
            result = new WebResourceResponse("text/html", pageEncoding, htmlStream);
        }else {
            // Other resources, such as images and stylesheets, are left to the base class, and the
            // WebView loads them itself.
            result = super.shouldInterceptRequest(view, url);
        }

        return result;
    }

    /**
     * Entry point on API 21 and later; it forwards the URL and HTTP method to
     * buildInterceptedResponse.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return buildInterceptedResponse(view,request.getUrl().toString(), request.getMethod());
    }

    /**
     * Older entry point, which supplies no method, so GET is assumed.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return buildInterceptedResponse(view, url, "GET");
    }

    InputStream rewriteFileScheme(InputStream stream){

        if(fixLocalFileScheme) {
            log.verbose("Fixing file:// scheme");
            try {
                String inputHtml = IOUtils.toString(stream, StandardCharsets.UTF_8);

                inputHtml = inputHtml.replaceAll("file:///home/web/", webRoot);
                inputHtml = inputHtml.replaceAll("file://", "content://com.iptvpanel.dtniptv.localfile");
                if (stream != null)
                    stream.close();
                stream = new ByteArrayInputStream(inputHtml.getBytes());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    /**
     * Used to inject to Stb API JavaScript header objects (for every site to recognise the API)
     */
    public void createApiCache() {
        // Concatenates these parts, each ended by a semicolon: every bridge object's mapped method
        // list, the raw API script, the XMLHttpRequest helper and a window.screen object. The
        // optional background-colour fix and the body-position fix follow. The result is static,
        // so all clients share the last build.
        log.verbose("createApiCache()");
        // preparing head
        StringBuilder sb = new StringBuilder();
        try {
            // injecting Java-JS bridging interface
            for (Map.Entry<String, WebApiBridge> pair : webViewRef.get().jsInterfaces.entrySet()) {
                String methodList = pair.getValue().getMappedMethods();
                // Bridges with no mapped methods add nothing, so no stray semicolon appears.
                if (!methodList.equals("")) sb.append(methodList).append(";");
            }

            // adding JS library
            sb.append("console.log('JS_API');");
            sb.append(apiScript).append(";");

            sb.append("console.log('XMLHttpRequestHelper');");
            sb.append(XMLHttpRequestHelper.getInjection()).append(";");

            sb.append("console.log('screen');");
            // Screen object sized from the base API window. For example, 1280 and 720 give
            // width:1280 and height:720, with the same values for the avail and inner sizes and a
            // depth of 32.
            sb.append(String.format("window['screen'] = {width:%1$s, height:%2$s, availWidth:%1$s, availHeight:%2$s, " +
                "innerWidth:%1$s, innerHeight:%2$s, colorDepth:\"32\", pixelDepth:\"32\"}",
                webViewRef.get().getAPIBaseObject().getWindowWidth(),
                webViewRef.get().getAPIBaseObject().getWindowHeight())).append(";");

            if (fixBackgroundColor) {
                sb.append("console.log('fixBackgroundColor');");
                sb.append(AndroidUtils.readStream(STBEmulator.getInstance().getResources().openRawResource(R.raw.bg_color_fix))).append(";");
             }

            sb.append(AndroidUtils.readStream(STBEmulator.getInstance().getResources().openRawResource(R.raw.body_position_fix))).append(";");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even after an exception, so a failure leaves a partial prelude in place of the
        // previous one.
        apiCache = sb.toString();
        log.verbose("MainActivity API cache created");
    }

    /**
     * Opens a script from disk or over HTTP, and prepends the API prelude to the first script
     * since the last navigation. Any load failure returns null, which gives a JS response with no
     * body.
     */
    InputStream readJsFile(String url) {
        InputStream result = null;
        if(STBEmulator.FeatureFlags.logJsLoading) log.verbose("readJsFile: " + url);
        // checking whether a remote or local js file is needed
        if (url.startsWith("file://")) {
            // loading local JS file
            try {
                result = new FileInputStream(url.replace("file://", ""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // loading remote JS file
            String normalizedUrl = AndroidUtils.normalizePath(url);
            try {
                if(STBEmulator.FeatureFlags.logPageLoading)
                    log.verbose("Creating connection to " + normalizedUrl + " ...");

                final Request request = buildRequest(normalizedUrl);
               // Only data: URLs produce a null request. They return here before the injection
               // step, leaving injected unchanged.
               if(request == null) {
                   log.error("Request to " + url + " is NULL");
                    return null;
                }
                final Response response = webViewRef.get().getHttpClient().newCall(request).execute();
                if(STBEmulator.FeatureFlags.logPageLoading)
                    log.verbose("Rewriting file scheme...");
                result = rewriteFileScheme(AndroidUtils.wrapGzipIfNeeded(response.body().byteStream()));

            } catch (FileNotFoundException e) {
                log.error(e.toString());
            } catch (ConnectException e) {
                log.error(e.toString());
            } catch (UnknownHostException e){
                try {
                    // An unresolved host is reported to the user in a toast that names just the
                    // host part of the URL.
                    URL mURL = new URL(normalizedUrl);
                    String mes = AndroidUtils.getString2(R.string.host_not_found) + " " + mURL.getHost();
                    AndroidUtils.showToastMessage(mes);
                    log.warn(mes);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Injection happens at most once per page: the first script that loads carries the API,
        // and later ones are served unchanged.
        if (!isInjected() && result != null) {
            result = addApiToJsStream(result);
            setInjected(true);
        }

        return result;
    }

    /**
     * Chains prelude, original script and trailer without copying the script into memory. With
     * markApiBoundaries on, the prelude and the script's end are wrapped in console.log markers;
     * otherwise the trailer is empty. Prelude text is converted with the platform default charset.
     */
    private static InputStream addApiToJsStream(InputStream original){
        if(STBEmulator.FeatureFlags.logJsLoading) log.verbose("addApiToJsStream");
        final String api = STBEmulator.FeatureFlags.markApiBoundaries ? "console.log('====== API BEGIN =======');\r\n" + apiCache + ";" +
                "console.log('===== API END =====');\r\n" : apiCache;
        final String end = STBEmulator.FeatureFlags.markApiBoundaries ?  ";console.log('====== END =======');\r\n" : "";
        ArrayList<InputStream> streams = new ArrayList<>(3);
        streams.add(new ByteArrayInputStream(api.getBytes()));
        streams.add(original);
        streams.add(new ByteArrayInputStream(end.getBytes()));
        return new java.io.SequenceInputStream(Collections.enumeration(streams));
    }

    private WebResourceResponse loadJs(String url) {
        if(STBEmulator.FeatureFlags.logJsLoading) log.verbose("loading js: " + url);
        // Reads the script, prepending the API when due, and wraps it as a JavaScript response.
        return buildJsResponse(readJsFile(url));
    }

    private WebResourceResponse buildJsResponse (InputStream stream){
        // Uses the shared pageEncoding, so scripts are declared in the most recently detected page
        // charset.
        return new WebResourceResponse("application/javascript", pageEncoding, stream);
    }

    /**
     * Refreshes the static connection limits from the current profile, then reloads the
     * XmlHttpRequest configuration; onPageStarted calls it on every page start.
     */
    static void loadSettings() {
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        limitConnections = profile.getLimitMaxConnections();
        if (limitConnections) {
            connectionsLimit = profile.getGenericConnectionsLimit();
        }
        XmlHttpRequest.loadConfig();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        log.verbose("onPageStarted: " + url);

        // The blank data:text/html, page and the empty asset page are not recorded as the current
        // URL or the referrer.
        if(!"data:text/html,".equals(url) && !url.equals("file:///android_asset/empty.html")) {
            // The URL returned by updateCurrentUrl, not the raw one, becomes the referrer and is
            // what gets logged and passed on.
            url = webViewRef.get().updateCurrentUrl(url);
            referrer = url;
        }
        log.verbose("loading URL:" + url);
        loadSettings();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (STBEmulator.FeatureFlags.logPageLoading) log.verbose("onPageFinished: " + url);

        // Once a real page finishes, records its URL and then posts the refresh to the UI thread
        // through ViewRefresher.
        if(!url.equals("file:///android_asset/empty.html") && !url.isEmpty()) {
            webViewRef.get().updateCurrentUrl(url);
            AndroidUtils.runOnUiThread(ViewRefresher.create(this));

        }
    }

    /**
     * Raises the WebView above its siblings and requests a new layout; ViewRefresher runs it on
     * the UI thread.
     */
    final void refreshView (){
        webViewRef.get().bringToFront();
        webViewRef.get().requestLayout();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // handleLoadError runs for every error, including errors on the blank page.
        webViewRef.get().handleLoadError();
        log.verbose("[" + failingUrl + "]");
        // Errors on the blank data page are only logged as warnings. All others stop loading and
        // show a message chosen by the error code.
        if(failingUrl != null && !failingUrl.equals("data:text/html,")) {
            try {
                webViewRef.get().stopLoading();
            } catch (Exception e){

            }

           log.error("onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);

                // Bad URL, connect and host lookup errors call only showCurrentMessage.
                // Authentication, timeout, proxy and unknown codes also show a toast.
                switch (errorCode) {

                    case ERROR_AUTHENTICATION:
                        log.error("Authentication error: " + errorCode + ": " + failingUrl + ", " + description);
                        AndroidUtils.showToastMessage(AndroidUtils.getString2(R.string.USER_AUTH_ERROR), 300);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.connection_error), AndroidUtils.getString2(R.string.USER_AUTH_ERROR));
                        break;
                    case ERROR_BAD_URL:
                        log.error("Bad URL: " + errorCode + ": " + failingUrl + ", " + description);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.http_error), String.format("Cannot open page %s!", failingUrl));
                        break;

                    case ERROR_CONNECT:
                        log.error("Connection error: " + errorCode + ": " + failingUrl + ", " + description);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.http_error), String.format("Error connecting host %s!", failingUrl));

                        break;

                    case ERROR_HOST_LOOKUP:
                        log.error("Host lookup error: " + errorCode + ": " + failingUrl + ", " + description);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.http_error), String.format("Host %s not found!", failingUrl));
                        break;
                    case ERROR_TIMEOUT:
                        log.error(String.format("Connection timeout: code %s, url: %s, description: %s", errorCode, failingUrl, description));
                        AndroidUtils.showToastMessage(AndroidUtils.getString2(R.string.CONNECTION_TIMEOUT), 3000);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.connection_error), AndroidUtils.getString2(R.string.CONNECTION_TIMEOUT));
                        break;
                    case ERROR_PROXY_AUTHENTICATION:
                        log.error("Proxy authentication error: " + errorCode + ": " + failingUrl + ", " + description);

                        AndroidUtils.showToastMessage(AndroidUtils.getString2(R.string.USER_AUTH_FAILED_ON_PROXY), 3000);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.connection_error), AndroidUtils.getString2(R.string.USER_AUTH_FAILED_ON_PROXY));
                        break;

                    default:
                        log.error("Error: " + errorCode + ": " + failingUrl + ", " + description);
                        // Unknown codes show the raw code, URL and description.
                        AndroidUtils.showToastMessage("Error: " + errorCode + ": " + failingUrl + ", " + description, 3000);
                        AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.connection_error), description);
                }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }else
        {
            log.warn("error: " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Shows a toast naming the certificate problem, then hands the handler to the base
     * WebViewClient.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "Invalid HTTPS certificate date!");
                    break;
                case SslError.SSL_EXPIRED:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "HTTPS certificate expired!");
                    break;
                case SslError.SSL_IDMISMATCH:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "HTTPS certificate hostname mismatch!");
                    break;
                case SslError.SSL_INVALID:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "Invalid HTTPS certificate!");
                    break;
                case SslError.SSL_NOTYETVALID:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "HTTPS certificate is not yet valid!");
                    break;
                case SslError.SSL_UNTRUSTED:
                    AndroidUtils.showToast(webViewRef.get().getContext(), "Untrusted HTTPS certificate!");
                    break;
                default:
                    break;
            }
            super.onReceivedSslError(view, handler, error);
        } catch (Exception e) {
            // Any exception while showing the toast is reported to Crashlytics.
            Crashlytics.logException(e);
            e.printStackTrace();
            handler.cancel(); // we have to answer the handler in any case
        }
    }

    /**
     * Only logs unhandled input events, then applies the default handling.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        log.verbose("onUnhandledInputEvent" + event);
        super.onUnhandledInputEvent(view, event);
    }

    /**
     * Returning true keeps the key from the WebView. Events with no flags get the default
     * handling. Flagged events fall back to the scan code when the key code is 0, always claim
     * MENU, and otherwise claim only keys the InputHandler has a mapping for.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        JsWebView currentWebView = webViewRef.get();
        // The id is used only for logging; a cleared reference gives "undefined".
        String webViewId = (currentWebView != null) ? String.valueOf(currentWebView.getWebViewId()) : "undefined";

        final boolean result;

        if(event.getFlags() == 0){
            result = super.shouldOverrideKeyEvent(view, event);
        }else{

            InputHandler inputHandler = webViewRef.get().getInputHandler();

            // For example, a key code of 0 with scan code 100 gives key 100.
            int key = event.getKeyCode() > 0 ? event.getKeyCode() : event.getScanCode();

            if (key == KeyEvent.KEYCODE_MENU) {
                result = true;
            } else {
                result = inputHandler.hasMapping(key, event);
                log.verbose(toString() + ": shouldOverrideKeyEvent[webView#" + webViewId + "] (" + event + ") -> " + result);
            }
        }
        return result;
    }
}
