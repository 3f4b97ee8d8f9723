/*
 * Bridges a page's XMLHttpRequest calls from WebView JavaScript to OkHttp and reports progress
 * back by running scripts in the same WebView. The page first calls open, which resolves the URL
 * against the current page and prepares cookies and headers. It may then call setRequestHeader,
 * and finally send, which either runs the call synchronously or queues it. Each response is read
 * fully into responseBuffer, after which ready states 2, 3 and 4 are pushed to window[callbackId]
 * through scripts posted to the UI thread, and the page reads status, text and headers back
 * through the getters. The portal and client are held only weakly, and the portal's handler is
 * told of each opened URL and each response body.
 */
package com.telvovia.stbemu.web;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.web.stalker.HandlerFactory;
import com.telvovia.stbemu.web.stalker.NoOpHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.text.WordUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlHttpRequest {
    static final Logger LOG = Logger.forClass(XmlHttpRequest.class);

    private static final String ONREADYSTATE_SCRIPT;
    private static final String ONLOAD_SCRIPT;
    private static final String ONERROR_SCRIPT;

    private static final String DELETE_SCRIPT;
    private static final String PROGRESS_SCRIPT;

    /**
     * Read from the active profile by loadConfig, which also runs once when the class loads.
     */
    static boolean blacklistEnabled = false;
    static int counter = 0;
    static int defaultTimeout = 1;
    static ArrayList<BlacklistEntry> blacklist = new ArrayList();

    String userName, password;

    String url, fullUrl, method;
    boolean async = true;
    private WeakReference<JsWebView> portalRef;
    private WeakReference<OkHttpClient> clientRef;

    /**
     * Values 0 to 4 follow the XMLHttpRequest ready states, and -1 marks a failed async call,
     * which getReadyState reports to the page as 4.
     */
    Integer readyState = 0;

    String body = "";
    URI requestUri;
    String mimeType = "";

    /**
     * Name of the page-side object under window that receives the callbacks; it is escaped before
     * being put into any script.
     */
    String callbackId = "stub_name";
    int status = 0;
    Response response = null;
    /**
     * Collects the URL, cookies and headers from open and setRequestHeader; send builds the
     * request from it.
     */
    Request.Builder requestBuilder = new Request.Builder();
    /**
     * Set from mimeType in applyHeaders, and only when the method is POST.
     */
    MediaType requestMediaType;
    Request request;

    /**
     * Holds the decoded body text, which is null until a response has been read.
     */
    XmlHttpRequest.ResponseBuffer responseBuffer = new XmlHttpRequest.ResponseBuffer();
    boolean textReadable = true;
    final AtomicBoolean busy = new AtomicBoolean(false);

    public XmlHttpRequest(JsWebView portal, OkHttpClient client) {
        this.portalRef = new WeakReference<>(portal);
        this.clientRef = new WeakReference<>(client);
        this.textReadable = true;
    }

    /**
     * defaultTimeout is refreshed only when the blacklist is enabled; otherwise it keeps its
     * earlier value.
     */
    public static void loadConfig() {
        blacklistEnabled = AppConfigManager.getInstance().getProfile().isBlacklistEnabled();
        if (blacklistEnabled) {
            defaultTimeout = AppConfigManager.getInstance().getProfile().getDefaultTimeout();
        }

    }

    /**
     * Strips the "random_string_" prefix from the callback id so that log lines show only its
     * varying part; nothing is logged unless debugXhr is on.
     */
    public void logDebug(String message) {
        if (STBEmulator.FeatureFlags.debugXhr) {
            LOG.verbose("ID: " + this.callbackId.replace("random_string_", "") + "<<" + message);
        }

    }

    public void logVerbose(String message) {
        if (STBEmulator.FeatureFlags.traceXhr) {
            LOG.debug(message);
        }

    }

    /**
     * Resets the ready state to 0 and runs the page's onreadystatechange callback.
     */
    @JavascriptInterface
    public void abort() {
        try {
            this.logDebug("abort()");
            this.dispatchReadyState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" before open. Otherwise it builds one "name:value\r\n" line per header name,
     * skipping set-cookie and set-cookie2, and takes OkHttp's last value when a name repeats.
     * Before a response arrives, the null response throws inside the try and "" is returned.
     */
    @JavascriptInterface
    public String getAllResponseHeaders() {
        String responseHeaders = "";

        try {
            if (this.readyState.equals(0)) {
                return responseHeaders;
            }

            StringBuilder builder = new StringBuilder();
            Headers headers = this.response.headers();
            if (headers != null) {
                Iterator<String> names = headers.names().iterator();

                while (names.hasNext()) {
                    String header = names.next();
                    if (!header.equals("set-cookie") && !header.equals("set-cookie2")) {
                        builder.append(header).append(":").append(headers.get(header)).append("\r\n");
                    }
                }
            }

            responseHeaders = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseHeaders;
    }

    /**
     * Capitalizes each dash-separated word before the lookup, so "content-type" becomes
     * "Content-Type". A missing or empty header yields null, while a call made before any response
     * throws and yields "".
     */
    @JavascriptInterface
    public String getResponseHeader(String headerName) {
        String name = "";
        if (headerName != null && !headerName.isEmpty()) {
            name = WordUtils.capitalize(headerName, '-');
        }

        this.logVerbose("getResponseHeader(headerName: " + name + ")");

        String value;
        try {
            String header = this.response.header(name);
            value = header != null && !header.isEmpty() ? header : null;
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    /**
     * Defaults async to true.
     */
    @JavascriptInterface
    public void open(String callbackId, String method, String url) {
        this.open(callbackId, method, url, true);
    }

    /**
     * Defaults the user name and password to empty strings.
     */
    @JavascriptInterface
    public void open(String callbackId, String method, String url, boolean async) {
        this.open(callbackId, method, url, async, "", "");
    }

    /**
     * Exceptions, including those thrown for a null url or method, are only printed, so on failure
     * the page receives no ready state 1.
     */
    @JavascriptInterface
    public void open(String callbackId, String method, String url, boolean async, String userName, String password) {
        try {
            this.logDebug("OPEN: " + url);
            this.busy.set(false);
            this.callbackId = callbackId;
            this.logDebug("open(URL: " + url + ", async: " + async + ", userName: " + userName + ", password: ***)");
            if (url == null) {
                throw new IllegalArgumentException("Something wrong with URL: " + null);
            }

            if (method == null) {
                throw new IllegalArgumentException("Something wrong with method: " + null);
            }

            // Percent-encodes spaces, braces and double quotes, which URI.create rejects as
            // illegal characters.
            String escapedUrl = url.replaceAll(" ", "%20");
            escapedUrl = escapedUrl.replaceAll("\\{", "%7B");
            escapedUrl = escapedUrl.replaceAll("\\}", "%7D");
            escapedUrl = escapedUrl.replaceAll("\"", "%22");
            URI requestUri = URI.create(escapedUrl);
            String currentUrl = AndroidUtils.getCurrentPageUrl();
            URI currentUri = URI.create(currentUrl == null ? "" : currentUrl);
            String path = requestUri.getRawPath();
            String query = "";
            String protocol;
            // Rebuilds the raw query so that each pair ends in "&" and a bare key gets "=", so
            // "a=1&b" becomes "a=1&b=&". Here the variable protocol briefly holds the raw query.
            if (requestUri.getRawQuery() != null) {
                protocol = requestUri.getRawQuery();

                StringBuilder validQuery = new StringBuilder();

                String[] args = protocol.split("&");

                for (String pair : args) {
                    String[] parts = pair.split("=", 2);
                    if (parts.length == 2) {
                        validQuery.append(parts[0]).append("=").append(parts[1]).append("&");
                    } else if (parts.length == 1) {
                        validQuery.append(parts[0]).append("=").append("&");
                    }
                }

                query = validQuery.toString();
            }

            // A relative URL takes its scheme from the current page.
            protocol = requestUri.getScheme();
            if (protocol == null) {
                protocol = currentUri.getScheme();
            }

            String host = requestUri.getHost();
            // With no host, the current page's host is used, and a relative path is resolved
            // against the current page's directory: current path "/portal/c/index.html" with path
            // "xpcom.js" gives "/portal/c/xpcom.js".
            if (host == null) {
                host = currentUri.getHost();
                if (!path.startsWith("/")) {
                    path = currentUri.getRawPath().replaceFirst("[^/]*$", "") + path;
                }
            }

            // The last fallback is the host of the portal's baseUrl; if the portal has been
            // collected, open returns without any state change.
            if (host == null) {
                JsWebView portal = this.portalRef.get();
                if (portal == null) {
                    return;
                }

                host = Uri.parse(portal.baseUrl).getHost();
            }

            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }

            // The port comes from the request URL if it had a host, and from the current page
            // otherwise. Port 80 and -1 (no port given) are left out, so host "box" with port 8080
            // becomes "box:8080".
            int port = requestUri.getHost() != null ? requestUri.getPort() : currentUri.getPort();
            if (port != 80 && port != -1) {
                host = host + ":" + port;
            }

            // Rebuilds the absolute URL from the resolved parts and applies the same escaping to
            // the query. fullUrl keeps this result, while url keeps the page's original string.
            requestUri = URI.create(AndroidUtils.normalizePath(protocol + "://" + host + path) + (query.equals("") ? "" : "?" + query.replaceAll(" ", "%20").replaceAll("\\{", "%7B").replaceAll("\\}", "%7D").replaceAll("\"", "%22")));
            this.fullUrl = requestUri.toString();
            this.logDebug("open(method: " + method + ", URL: " + this.fullUrl + ", async: " + async + ", userName: " + userName + ", password: ***)");
            this.method = method;
            this.url = url;
            this.async = async;
            this.userName = userName;
            this.password = password;
            this.requestUri = requestUri;
            // The portal handler is chosen from the page's original url and is told of it before
            // the request builder is set up.
            this.updatePortal(url);

            this.portalRef.get().getPortalHandler().handleUrl(this.url);
            // setUrl reads requestUri, method and mimeType, so these fields must be assigned
            // before it runs.
            this.setUrl(this.fullUrl);
            this.dispatchReadyState(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps in a handler from HandlerFactory only while the current one is a NoOpHandler, so once
     * a different handler is set, later URLs leave it as it is.
     */
    private void updatePortal(String url) {
        JsWebView jsWebView = this.portalRef.get();
        if (jsWebView != null) {
            if (jsWebView.getPortalHandler() instanceof NoOpHandler) {
                jsWebView.setPortalHandler(HandlerFactory.create(url));
            }
        }
    }

    protected void setUrl(String url) {
        requestBuilder.url(url);
        applyCookies();
        applyHeaders();
    }

    /**
     * Cookies come from the WebView's CookieManager for the resolved URL, so requests share the
     * page's stored cookies; when none are stored, no Cookie header is set.
     */
    protected void applyCookies() {
        String cookies = CookieManager.getInstance().getCookie(requestUri.toString());
        logDebug("URI: " + requestUri);

        if (cookies != null) {
            requestBuilder.header("Cookie", cookies);
        }

        logDebug("Cookie: " + cookies);
    }

    /**
     * Content-Type and requestMediaType are taken from mimeType as it stands when open runs, so
     * overrideMimeType affects them only if it is called before open. Nothing is added if the
     * portal has been collected.
     */
    protected void applyHeaders() {
        JsWebView portal = portalRef.get();

        if (portal != null) {
            String userAgent = portal.getUserAgentString();
            // Falls back to the API object's user agent with the "%EMU_DETECTION%" placeholder
            // removed.
            if (userAgent == null) {
                userAgent = portal.getAPIBaseObject().getUserAgentString().replace("%EMU_DETECTION%", "");
            }

            if (mimeType != null && !mimeType.isEmpty()) {
                requestBuilder.header("Content-Type", mimeType);
            }

            if (method.equals("POST")) {
                requestMediaType = MediaType.parse(mimeType);
            }

            requestBuilder.header("User-Agent", userAgent);

            // Every request carries the portal's baseUrl as Referer; if baseUrl is null, only an
            // error is logged.
            String referrer = portal.baseUrl;
            if (referrer == null) {
                LOG.error("Base url is null");
            } else {
                Uri uri = Uri.parse(referrer);
                requestBuilder.header("Referer", referrer);
            }
        }
    }

    /**
     * A null URL counts as blacklisted, so send does nothing when open never resolved a URL. Each
     * entry is matched by its mode against the full resolved URL.
     */
    boolean isBlacklisted(String url) {

        if (url == null) {
            return true;
        }

        for (BlacklistEntry entry : blacklist) {
            switch (entry.mode) {
                case 0:
                    return entry.url.equals(url);
                case 1:
                    return url.contains(entry.url);
                case 2:
                    return url.startsWith(entry.url);
                case 3:
                    return url.endsWith(entry.url);
                default:
                    break;
            }
        }

        return false;
    }

    @JavascriptInterface
    public void send(String content) {
        // A blacklisted URL is dropped with no ready state change, so the page's callbacks never
        // run for it.
        if (isBlacklisted(fullUrl)) {
            logDebug("Ignoring blacklisted url: " + fullUrl);
            return;
        }

        logDebug("send(content: " + content + ")");
        if (this.method == null) {
            logDebug("AJAX method is NULL. Assuming GET");
            method = "GET";
        }

        // GET and HEAD get no body. Other methods send content with requestMediaType, which is
        // null unless the method was POST at open time, so in that case the body itself carries no
        // media type.
        requestBuilder.method(method, method.equals("GET") || method.equals("HEAD") ? null : RequestBody.create(requestMediaType, content));

        request = requestBuilder.build();
        // Only a weak reference to the OkHttpClient is kept, so the client must still be held
        // strongly elsewhere.
        Call call = clientRef.get().newCall(request);

        // Async callbacks arrive on an OkHttp thread. The sync path runs on the calling JavaScript
        // bridge thread and blocks it until the body has been read.
        if (async) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    // Failure is reported as ready state -1, which runs onreadystatechange and
                    // onload; response is cleared so that getStatus then returns 0.
                    dispatchReadyState(-1);
                    response = null;
                    logDebug("error: " + call.request().toString() + " -> " + exception.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(response);
                }
            });
        } else {
            try {
                handleResponse(call.execute());
            } catch (IOException e) {
                // On the sync path an IOException is only printed and the page gets no ready state
                // change.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole body, ungzipped when needed, before any state change, so the text is already
     * complete at ready state 2. States 2, 3 and 4 are then dispatched back to back. If the read
     * fails, the text keeps its previous value.
     */
    protected void handleResponse(Response response) {
        this.response = response;
        try {
            responseBuffer.text = IOUtils.toString(AndroidUtils.wrapGzipIfNeeded(response.body().byteStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        logDebug("response text: " + responseBuffer.text);
        dispatchReadyState(2);
        dispatchReadyState(3);
        dispatchReadyState(4);

        // Uses the URL of the request that produced the response, which after redirects can differ
        // from fullUrl.
        updatePortal(response.request().url().toString());
        portalRef.get().getPortalHandler().handleData(response.request().url().toString(), responseBuffer.text);
    }


    /**
     * Stores the state and posts a single script that calls window[id].onreadystatechange(),
     * adding onload for states 4 and -1. Each call is wrapped in its own try/catch, so a page
     * callback that throws does not stop the ones after it.
     */
    protected void dispatchReadyState(int readyState) {
        try {
            this.readyState = readyState;

            String eventName;
            switch (this.readyState) {
                case 3:
                    eventName = "progress";
                    break;
                case 4:
                    eventName = "load";
                    break;
                default:
                    eventName = "";

            }

            // Escaping the id keeps it inside the single-quoted window['...'] lookup.
            String id = escapeJsString(String.valueOf(callbackId));

            if (!eventName.equals("")) {
                eventName = String.format(PROGRESS_SCRIPT, id, eventName);
            } else {
                eventName = "";
            }

            StringBuilder script = new StringBuilder();
            script.append(String.format(ONREADYSTATE_SCRIPT, id, eventName));

            if (readyState == 4 || readyState == -1) {
                script.append(String.format(ONLOAD_SCRIPT, id));
                script.append(String.format(DELETE_SCRIPT, id));
            }

            evaluateScript(script.toString());

        } catch (Exception ex) {
            LOG.error(ex.toString());
            evaluateScript(ONERROR_SCRIPT);
        }

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_') {
                sb.append(c);
            } else {
                sb.append("\\u").append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Posts through LoadUrlTask because WebView methods must run on the UI thread; if the portal
     * has been collected, the script is dropped.
     */
    private void evaluateScript(String script) {
        JsWebView portal = portalRef.get();
        if (portal != null) {
            AndroidUtils.runOnUiThread(LoadUrlTask.create(portal, script));
        }
    }

    /**
     * Loading a "javascript:" URL evaluates the script in the page; failures are only printed.
     */
    static void loadUrl(JsWebView portal, String script) {
        try {

            portal.loadUrl(script);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public int getStatus() {
        // Returns 0 until a response exists.
        return this.response == null ? 0 : this.response.code();
    }

    @JavascriptInterface
    public int getReadyState() {
        // Maps the failure state -1 to 4 so the page treats a failed request as finished.
        return this.readyState.intValue() != -1 ? this.readyState.intValue() : 4;
    }

    @JavascriptInterface
    public void setRequestHeader(String label, String value) {
        try {
            this.logDebug("setRequestHeader(label: " + label + ", value: " + value + ")");
            // addHeader appends rather than replaces, so the same label given twice is sent twice.
            this.requestBuilder.addHeader(label, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void overrideMimeType(String mimeType) {
        try {
            this.logDebug("overrideMimeType(mimeType: " + mimeType + ")");
            // Only stores the value; it reaches the request when applyHeaders runs during open.
            this.mimeType = mimeType;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public String getResponseText() {
        // Returns null until a response body has been read; every call clears textReadable.
        this.textReadable = false;
        this.logDebug("getResponseText(): " + this.responseBuffer.text);
        return this.responseBuffer.text;
    }

    @JavascriptInterface
    public String getStatusText() {
        this.logDebug("getStatusText(): " + (this.response == null ? null : this.response.message()));

        String statusText;
        try {
            // With no response, the null dereference is caught and "" is returned.
            statusText = this.response.message();
        } catch (NullPointerException e) {
            e.printStackTrace();
            statusText = "";
        } catch (Exception e) {
            e.printStackTrace();
            statusText = "";
        }

        return statusText;
    }

    /**
     * "json" is checked before "text", so "application/json; charset=utf-8" gives JSON and
     * "text/html" gives TEXT. No response or no content type gives EMPTY.
     */
    @JavascriptInterface
    public ResponseType getResponseType() {
        this.logDebug("getResponseType(): " + (this.response == null ? null : this.response.header("Content-Type")));

        ResponseType type;
        try {
            String contentType = this.response.body().contentType().toString();
            this.logDebug("content type: " + contentType);
            type = contentType.contains("json") ? ResponseType.JSON : (contentType.contains("text") ? ResponseType.TEXT : ResponseType.EMPTY);
        } catch (NullPointerException npe) {
            type = ResponseType.EMPTY;
        } catch (Exception exception) {
            exception.printStackTrace();
            type = ResponseType.EMPTY;
        }

        return type;
    }

    /**
     * Gathers the state for the page in one JSON string, which is "{}" before open. Full data is
     * given only at state 4; earlier states and the failure state -1 report empty text and
     * headers, with readyState taken from getReadyState so that -1 shows as 4.
     */
    @JavascriptInterface
    public String __getAllRequestData() {
        JSONObject clientHandlerData = new JSONObject();
        if (!this.readyState.equals(0)) {
            try {
                if (this.readyState.equals(4)) {
                    clientHandlerData.put("statusText", this.getStatusText());
                    clientHandlerData.put("statusCode", this.getStatus());
                    clientHandlerData.put("responseText", this.getResponseText());
                    clientHandlerData.put("responseType", this.getResponseType());
                    clientHandlerData.put("responseHeaders", this.buildResponseHeaders());
                    clientHandlerData.put("readyState", this.getReadyState());
                    this.textReadable = false;
                } else {
                    clientHandlerData.put("statusText", this.getStatusText());
                    clientHandlerData.put("statusCode", this.getStatus());
                    clientHandlerData.put("responseText", "");
                    clientHandlerData.put("responseType", this.getResponseType());
                    clientHandlerData.put("responseHeaders", new JSONObject());
                    clientHandlerData.put("readyState", this.getReadyState());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return clientHandlerData.toString();
    }

    /**
     * Applies the same set-cookie filter as getAllResponseHeaders but builds a JSON object.
     * Errors, including a missing response, are logged and the headers gathered so far are
     * returned.
     */
    protected JSONObject buildResponseHeaders() {
        JSONObject headers = new JSONObject();
        if (!this.readyState.equals(0)) {
            try {
                Headers responseHeaders = this.response.headers();
                Iterator<String> iterator = responseHeaders.names().iterator();

                while (iterator.hasNext()) {
                    String headerName = iterator.next();
                    if (!headerName.equals("set-cookie") && !headerName.equals("set-cookie2")) {
                        headers.put(headerName, responseHeaders.get(headerName));
                    }
                }
            } catch (JSONException jsonException) {
                LOG.error(String.valueOf(jsonException));
            } catch (Exception exception) {
                LOG.error("Exception" + exception);
            }
        }

        return headers;
    }

    @JavascriptInterface
    public void addEventListener(String s, Object o) {
        // Listeners are only logged; events reach the page through the window callbacks.
        this.logDebug("addEventListener(" + s + ", " + o + ")");
    }

    static {
        // Each script wraps its call in try/catch. The inner "%s" survives the first String.format
        // as literal text and is filled with the callback id later. The "javascript: " prefix on
        // the first three lets loadUrl evaluate them, while the last two are only appended after
        // ONREADYSTATE_SCRIPT.
        ONREADYSTATE_SCRIPT = "javascript: " + String.format("try{%s}catch(e){ /*retraceError(e); */}", "window['%s'].onreadystatechange(); ");
        ONLOAD_SCRIPT = "javascript: " + String.format("try{%s}catch(e){ /*retraceError(e); */}", "window['%s'].onload();");
        ONERROR_SCRIPT = "javascript: " + String.format("try{%s}catch(e){ /*retraceError(e); */}", "window['%s'].onerror();");
        DELETE_SCRIPT = String.format("try{%s}catch(e){ /*retraceError(e); */}", "/*delete window['%s'];*/");
        PROGRESS_SCRIPT = String.format("try{%s}catch(e){ /*retraceError(e); */}", "window['%s'].fireProgressEvent('%s')");

        blacklist.add(new BlacklistEntry("http://tvportal1.global.net.ba/update/update.txt", 0));

        // Runs at class load after the default blacklist entry is added, so the config is read
        // without any explicit call.
        loadConfig();
    }

    public static class BlacklistEntry {
        String url;
        // 0 = equals, 1 = contains, 2 = starts with, 3 = ends with
        int mode;

        public BlacklistEntry(String url, int mode) {
            this.url = url;
            this.mode = mode;
        }

    }

    static class ResponseBuffer {
        String text = null;

    }

    /**
     * XMLHttpRequest.responseType values as the page reads them.
     */
    public enum ResponseType {
        JSON("json"), TEXT("text"), EMPTY("");

        private final String value;

        ResponseType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the lowercase value, such as "json", which is what the page sees when the
            // type is put into JSON.
            return value;
        }
    }
}
