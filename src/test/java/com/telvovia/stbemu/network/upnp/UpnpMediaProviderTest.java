/*
 * Runs the app's UPnP browsing end to end on loopback. setUp starts a LocalMediaServer, creates
 * the app-side service and hands its binder to MainActivity. It then polls gSTB's listing until
 * the server appears. The tests compare the JavaScript strings that ListDir returns and the
 * metadata of a played item. tearDown destroys the app-side service before it stops the server.
 */
package com.telvovia.stbemu.network.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.stbapi.mag.mag250gSTB;
import com.telvovia.stbemu.video.MediaFileMetadata;
import com.telvovia.stbemu.web.JsWebView;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * UPnP media servers as the portal sees them: MainActivity binds the UPnP service and searches,
 * and gSTB lists and plays them under /media/UPnP/ through UpnpMediaProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpnpMediaProviderTest {
    /**
     * The test server's path under the UPnP mount, with a trailing slash.
     */
    static final String SERVER = "/media/UPnP/" + LocalMediaServer.NAME + "/";
    LocalMediaServer server;
    ServiceController<LocalMediaServer.AppService> service;
    mag250gSTB gstb;

    @Before
    public void setUp() throws Exception {
        // The server must come first, because it sets the search port that AppService reads.
        server = new LocalMediaServer();
        // The host's part: Robolectric creates no service on bindService, so it gets the running one.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(LocalMediaServer.AppService.class).create();
        // The binder is registered under AndroidUpnpServiceImpl's component name, the service
        // MainActivity binds.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), service.get().onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs what MainActivity posted during setup before the listing starts.
        shadowOf(Looper.getMainLooper()).idle();
        gstb = new mag250gSTB(new Mag250ApiBase(), new JsWebView(activity));
        // Discovery is asynchronous, so this polls up to 100 times at 100 ms, about ten seconds.
        // It carries on even if the server never appears, leaving the tests to fail on the
        // listing.
        for (int i = 0; i < 100 && !gstb.ListDir("/media/UPnP/").contains(LocalMediaServer.NAME); i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    @Test
    public void listsServersFoldersAndItemsAndPlaysAnItemFromItsResource() {
        // Each dirs array ends with an empty string and each files array with an empty object.
        // Folder names carry an escaped slash.
        assertEquals("var dirs = [\"" + LocalMediaServer.NAME + "\\/\",\"\"]; var files = [{}];", gstb.ListDir("/media/UPnP/"));
        assertEquals("var dirs = [\"Movies\\/\",\"Broken\\/\",\"\"]; var files = [{}];", gstb.ListDir(SERVER));
        // Items appear as files with their resource size.
        assertEquals("var dirs = [\"\"]; var files = [{\"name\":\"Clip\",\"size\":5000},{\"name\":\"Photo\",\"size\":2000},{}];",
                gstb.ListDir(SERVER + "Movies/"));

        gstb.Play("auto " + SERVER + "Movies/Clip");
        // The main looper is idled before the current video's metadata is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaFileMetadata played = VideoModule.getCurrent().getFileMetadata();
        assertEquals("http://127.0.0.1/clip.mp4", played.url);
        // The Res duration 0:01:02.500 is 62 s and 500 ms, which gives 62500.
        assertEquals(Long.valueOf(62500), played.duration);
        assertEquals(Long.valueOf(800), played.bitrate);
    }

    @Test
    public void failedBrowseAndUnknownServerListNothing() {
        // A failed browse and an unknown server both give the empty listing. Listing the working
        // server afterwards still succeeds.
        assertEquals("var dirs = [\"\"]; var files = [{}];", gstb.ListDir(SERVER + "Broken/"));
        assertEquals("var dirs = [\"\"]; var files = [{}];", gstb.ListDir("/media/UPnP/No Such Server/Movies/"));
        assertTrue(gstb.ListDir(SERVER).contains("Movies"));
    }
}
