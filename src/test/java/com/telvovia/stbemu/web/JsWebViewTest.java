/*
 * Opens the portal web view the way the app does and checks what JsWebView, StbWebViewClient, the
 * XHR helper and LocalFileContentProvider do with it. setUp starts the portal server on a free
 * port, launches the app and then reads the profile. Each test sets profile fields, calls open()
 * so createWebView reads them, and inspects the shadow view: the last loaded URL, the registered
 * interfaces, the intercepted responses and the evaluated JavaScript. The profile is shared app
 * state, so tearDown puts the proxy flag and model back before the next test.
 */
package com.telvovia.stbemu.web;

import static com.telvovia.stbemu.MainActivityTest.await;
import static com.telvovia.stbemu.MainActivityTest.idle;
import static com.telvovia.stbemu.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceResponse;

import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.stbapi.stub.StubApiBase;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import portalserver.PortalServer;

/**
 * The portal web view as WebViewManager opens it, driven as the page would (ShadowWebView runs no
 * JavaScript), against the portal stand-in on 127.0.0.1. The registration check refuses, so the
 * tests begin behind it, at WebViewManager.createWebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class JsWebViewTest {
    /**
     * Serves the portal pages and the Stalker load.php answers from stubs/portalserver; started in
     * setUp and stopped in tearDown.
     */
    private PortalServer server;
    /**
     * Comes from the AppConfigManager singleton, so changes made here persist into later tests
     * unless tearDown undoes them.
     */
    private DBProfile profile;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, so URLs are always built from server.getUrl()
        // and never from a fixed port.
        server = new PortalServer(0, new File("stubs/portalserver"));
        launch(server);
        idle();
        // Read only after launch and idle, so this is the profile the launched app holds.
        profile = AppConfigManager.getInstance().getProfile();
    }

    @After
    public void tearDown() {
        // Reset because the next test's open() would otherwise inherit the proxy and a test-only
        // model class.
        profile.setUseHttpProxy(false);
        profile.setStbModel(Mag250ApiBase.class.getName());
        server.stop();
    }

    private String portal() {
        return server.getUrl() + "/stalker_portal/c/";
    }

    private JsWebView open(String url, String model) throws Exception {
        // The model must be stored first, because createWebView picks the API classes from the
        // profile.
        profile.setStbModel(model);
        JsWebView view = WebViewManager.createWebView(new URL(url));
        // Runs the queued setup and load work so the shadow view's state is final when the test
        // checks it.
        idle();
        return view;
    }

    private static String read(WebResourceResponse response) throws Exception {
        // Drains the response stream, so a given response can be read only once.
        return IOUtils.toString(response.getData(), StandardCharsets.UTF_8);
    }

    /** Reads through the file descriptor the provider hands out. */
    private static String readContent(JsWebView view, Uri uri) throws Exception {
        // Resolving through the content resolver makes the provider registered for the URI's
        // authority serve the bytes.
        ParcelFileDescriptor fd = view.getContext().getContentResolver().openFileDescriptor(uri, "r");
        return IOUtils.toString(new FileInputStream(fd.getFileDescriptor()), StandardCharsets.UTF_8);
    }

    @Test
    public void openPortalAddsTheModelApiAndLoadsTheUrl() throws Exception {
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());

        assertEquals(portal() + "index.html", shadowOf(view).getLastLoadedUrl());
        // The Mag250 model sets a MAG200 user agent, and file URLs stay unable to reach other
        // origins or files.
        assertTrue(view.getSettings().getUserAgentString().contains("MAG200 stbapp"));
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        String[] names = {"stb", "gSTB", "gSTB_TMP_OBJECT", "$$__screen", "stbWindowMgr", "pvrManager", "stbWebWindow",
                "stbDownloadManager", "stbEvent", "stbUpdate", "timeShift", "stbStorage", "dvbManager"};
        for (String name : names) {
            // assertSame proves the map entry is the very object registered on the view, not a
            // second instance.
            assertNotNull(name, view.jsInterfaces.get(name));
            assertSame(view.jsInterfaces.get(name), shadowOf(view).getJavascriptInterface(name));
        }

        // A null model falls back to StubApiBase, which registers a "Screen" interface of its own.
        JsWebView stub = open(portal() + "index.html", null);
        assertTrue(stub.getAPIBaseObject() instanceof StubApiBase);
        assertNotNull(shadowOf(stub).getJavascriptInterface("Screen"));

        open(portal() + "index.html", "no.such.Model");
        // An unknown class name falls back to Mag250, and the profile is rewritten to that name.
        assertEquals(Mag250ApiBase.class.getName(), profile.getStbModel());
    }

    /** A model whose API list names a class that is not there. */
    public static class MissingApiModel extends Mag250ApiBase {
        public MissingApiModel() {
            // The API list maps the JavaScript name "missing" to a class that cannot be loaded;
            // setup must drop it and still register the rest.
            apiList.put("missing", "no.such.Api");
        }
    }

    @Test
    public void setupSkipsAMissingApiClassAndLeavesTheProxyHostToTheConnection() throws Exception {
        profile.setUseHttpProxy(true);
        profile.setProxyHost("localhost");
        profile.setProxyPort(3128);
        JsWebView view = open(portal() + "index.html", MissingApiModel.class.getName());

        assertNotNull(view.jsInterfaces.get("gSTB"));
        assertFalse(view.jsInterfaces.containsKey("missing"));
        assertEquals(portal() + "index.html", shadowOf(view).getLastLoadedUrl());
        // The proxy host is kept unresolved, so the name "localhost" reaches the HTTP client and
        // no lookup happens during setup.
        InetSocketAddress proxy = (InetSocketAddress) view.getHttpClient().proxy().address();
        assertEquals("localhost:3128", proxy.getHostString() + ":" + proxy.getPort());
        assertTrue(proxy.isUnresolved());
    }

    @Test
    public void preludeGoesBeforeTheFirstScriptOfEachNavigation() throws Exception {
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());
        StbWebViewClient client = (StbWebViewClient) shadowOf(view).getWebViewClient();

        // The first script of a navigation comes back with the prelude in front of portal.js,
        // shown by "stb_injector" appearing before "var portal".
        WebResourceResponse first = client.shouldInterceptRequest(view, portal() + "portal.js");
        assertEquals("application/javascript", first.getMimeType());
        String script = read(first);
        assertTrue(script.contains("stb_injector") && script.contains("gSTB_TMP_OBJECT"));
        assertTrue(script.contains("MyXMLHttpRequestHelper") && script.contains("window['screen'] = {width:")
                && script.contains("document.body"));
        assertTrue(script.indexOf("stb_injector") < script.indexOf("var portal"));
        // A second script in the same navigation is passed through untouched.
        assertFalse(read(client.shouldInterceptRequest(view, portal() + "portal.js")).contains("stb_injector"));

        // Starting a navigation re-arms the prelude for the next script.
        client.shouldOverrideUrlLoading(view, portal() + "index.html");
        assertTrue(read(client.shouldInterceptRequest(view, portal() + "portal.js")).contains("stb_injector"));
    }

    @Test
    public void indexPageFixPrependsPreludeAndPortalRedirectReopensTheView() throws Exception {
        // With the index-page fix, the HTML for the portal folder itself gets the prelude as a
        // leading script block before the page's body tag.
        profile.setFixIndexPage(true);
        JsWebView view = open(portal(), Mag250ApiBase.class.getName());
        StbWebViewClient client = (StbWebViewClient) shadowOf(view).getWebViewClient();

        String html = read(client.shouldInterceptRequest(view, portal()));
        assertTrue(html.startsWith("<script>"));
        assertTrue(html.indexOf("stb_injector") < html.indexOf("<body onload=\"portal.start()\">"));

        // The redirect to index.html happens asynchronously, so the test waits for it, then checks
        // that getCurrentURL followed it.
        await(() -> (portal() + "index.html").equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals(portal() + "index.html", view.getCurrentURL().toString());
    }

    @Test
    public void keysGoToThePageAsModelKeyEvents() throws Exception {
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());

        // Key names map to the model's codes and reach the page through stb_injector.fireEvent.
        view.dispatchKeyCode("BTN_OK");
        assertEquals("window.stb_injector.fireEvent('" + MagApiBase.BTN_OK + "');",
                shadowOf(view).getLastEvaluatedJavascript());
        view.dispatchKey(MagApiBase.BTN_RED);
        // A code passed directly goes out as a JSON event; BTN_RED carries keyCode 112.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"keyCode\":112"));
        // The input connection refuses composing regions, so the IME cannot mark text in the page.
        assertFalse(new LoggingInputConnection(view, null, false).setComposingRegion(0, 1));
    }

    @Test
    public void blockedHomeWebPageLoadsFromThePortalFolder() throws Exception {
        profile.setPortalUrl(portal() + "index.html");
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());

        // The part after /home/web/ is loaded relative to the portal page's folder: sub/page.html
        // becomes portal() + "sub/page.html".
        shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "Not allowed to load local resource: file:///home/web/sub/page.html", "", 1, ConsoleMessage.MessageLevel.ERROR));
        assertEquals(portal() + "sub/page.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void javaXhrResolvesRelativeUrlsAndFillsThePlaylistFromStalker() throws Exception {
        // The Ajax fix is what registers MyXMLHttpRequestHelper, so XHR traffic goes through Java.
        profile.setFixAjax(true);
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());
        XMLHttpRequestHelper helper = (XMLHttpRequestHelper) view.jsInterfaces.get("MyXMLHttpRequestHelper");
        assertSame(helper, shadowOf(view).getJavascriptInterface("MyXMLHttpRequestHelper"));

        XmlHttpRequest xhr = helper.createRequest();
        // async=false makes send() finish before it returns, so status and text can be checked at
        // once; the onload callback still arrives later through a loadUrl.
        xhr.open("cb1", "GET", "../server/load.php?type=itv&action=get_all_channels", false);
        xhr.send("");
        assertTrue(xhr.fullUrl.startsWith(server.getUrl() + "/stalker_portal/server/load.php?type=itv&action=get_all_channels"));
        assertEquals(200, xhr.getStatus());
        assertTrue(xhr.getResponseText().contains("News One"));
        assertEquals("json", xhr.getResponseType().toString());
        await(() -> shadowOf(view).getLastLoadedUrl().contains("window['cb1'].onload()"));

        VideoModule.Playlist playlist = VideoModule.getCurrent().getPlaylist();
        // The playlist keeps its items and current id private, so reflection reads them.
        Field items = VideoModule.Playlist.class.getDeclaredField("items");
        items.setAccessible(true);
        String list = items.get(playlist).toString();
        // The first channel's logo stays a server-relative path, while the second one's logo is
        // made absolute against the server URL.
        assertTrue(list, list.contains("title: News One, logo: /stalker_portal/misc/logos/320/news_one.png"));
        assertTrue(list, list.contains("logo: " + server.getUrl() + "/logos/sport_two.png"));
        XmlHttpRequest log = helper.createRequest();
        // A log call with real_action=play marks content_id 2 as the current item.
        log.open("cb3", "GET", "../server/load.php?type=stb&action=log&real_action=play&content_id=2", false);
        log.send("");
        Field currentId = VideoModule.Playlist.class.getDeclaredField("currentId");
        currentId.setAccessible(true);
        assertEquals(2, currentId.get(playlist));

        int closedPort;
        // The socket is closed when the block ends, leaving a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        XmlHttpRequest failing = helper.createRequest();
        failing.open("cb2", "GET", "http://127.0.0.1:" + closedPort + "/x", true);
        failing.send("");
        await(() -> shadowOf(view).getLastLoadedUrl().contains("window['cb2'].onload()"));
        // A failed request still finishes with readyState 4 and status 0, and its onload callback
        // still fires.
        assertEquals(4, failing.getReadyState());
        assertEquals(0, failing.getStatus());
    }

    @Test
    public void javaXhrKeepsEncodedUrlPartsAndSendsTheBodyWithTheMethod() throws Exception {
        profile.setFixAjax(true);
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());
        XMLHttpRequestHelper helper = (XMLHttpRequestHelper) view.jsInterfaces.get("MyXMLHttpRequestHelper");

        XmlHttpRequest put = helper.createRequest();
        put.open("cb5", "PUT", "item.php", false);
        put.send("a=1");
        assertEquals("PUT", put.request.method());
        // The body "a=1" travels with the PUT, so its length is 3 bytes.
        assertEquals(3, put.request.body().contentLength());

        XmlHttpRequest get = helper.createRequest();
        get.open("cb6", "GET", "my file.php?q=a%26b%3Dc%2Bd%25e&flag", false);
        // The space becomes %20 and the escapes in q stay as given; the bare key flag becomes
        // flag=, and the query gets a trailing &.
        assertEquals(portal() + "my%20file.php?q=a%26b%3Dc%2Bd%25e&flag=&", get.fullUrl);
    }

    @Test
    public void homeWebLocalFilesAndResourcesAreServed() throws Exception {
        File file = File.createTempFile("local", ".js");
        Files.write(file.toPath(), "var local = 1;".getBytes(StandardCharsets.UTF_8));
        profile.setInternalPortalUrl("file://" + file.getParent());
        JsWebView view = open(portal() + "index.html", Mag250ApiBase.class.getName());
        StbWebViewClient client = (StbWebViewClient) shadowOf(view).getWebViewClient();
        String homeScript = read(client.shouldInterceptRequest(view, "http://home/web/" + file.getName()));
        // Local scripts also get the prelude, placed ahead of the file's own text.
        assertTrue(homeScript.contains("stb_injector") && homeScript.endsWith("var local = 1;"));

        client.fixLocalFileScheme = true;
        String rewritten = IOUtils.toString(client.rewriteFileScheme(
                new ByteArrayInputStream(("file://" + file.getAbsolutePath()).getBytes())), StandardCharsets.UTF_8);
        assertEquals(view.resolveUrl(file.getAbsolutePath()), rewritten);
        assertEquals("var local = 1;", readContent(view, Uri.parse(rewritten)));
        // Raw resources are reachable by resource id under their own authority.
        Uri raw = Uri.parse("content://com.example.player.raw/" + com.vasilchmax.R.raw.body_position_fix);
        assertTrue(readContent(view, raw).contains("document.body"));

        LocalFileContentProvider provider = Robolectric.setupContentProvider(LocalFileContentProvider.class);
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        FilenameFilter copies = (dir, name) -> name.startsWith("inner_asset");
        // Counts earlier inner_asset copies in the temp folder, so the check below shows the asset
        // is served without a new copy there.
        int kept = tmp.list(copies).length;
        ParcelFileDescriptor asset = provider.openFile(Uri.parse("file:///inner_asset/empty.html"), "r");
        assertEquals(kept, tmp.list(copies).length);
        assertEquals(IOUtils.toString(view.getContext().getAssets().open("empty.html"), StandardCharsets.UTF_8),
                IOUtils.toString(new FileInputStream(asset.getFileDescriptor()), StandardCharsets.UTF_8));
    }
}
