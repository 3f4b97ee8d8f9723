/*
 * Calls the MAG JavaScript interface objects of a portal WebView directly, as page script would,
 * and checks results against a local PortalServer serving files from stubs/portalserver. setUp
 * points the current profile at that server with the MAG 250 model, builds MainActivity, then
 * creates the portal WebView. The view's jsInterfaces map supplies the gSTB, stbWindowMgr,
 * pvrManager and stbDownloadManager objects by name. Checks that wait on background threads poll
 * with await, while main-looper work is flushed with idle. Tests share the config singleton and
 * the database, and the PVR test switches between profiles.
 */
package com.telvovia.stbemu.stbapi.mag;

import static com.telvovia.stbemu.MainActivityTest.await;
import static com.telvovia.stbemu.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.stbapi.mag.mag255.Mag255ApiBase;
import com.telvovia.stbemu.web.JsWebView;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

import portalserver.PortalServer;

/**
 * The MAG JavaScript objects of a portal view, called as the page calls them, against the portal
 * stand-in on 127.0.0.1 (behind the refused registration check).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MagApiTest {
    private PortalServer server;
    private MainActivity activity;
    private JsWebView view;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; portal() builds URLs from the server's actual address, so it
        // works only after this line.
        server = new PortalServer(0, new File("stubs/portalserver"));
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        profile.setPortalUrl(portal());
        profile.setStbModel(Mag250ApiBase.class.getName());
        // The profile changes are saved to the database before the activity is built.
        DatabaseManager.updateRecord(profile);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a61c2d84e07b5");
        // no UPnP stack here: it would search the network by multicast
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AndroidUpnpServiceImpl.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        view = WebViewManager.createWebView(new URL(portal()));
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String portal() {
        // Also used as the profile's portal URL.
        return server.getUrl() + "/stalker_portal/c/index.html";
    }

    @SuppressWarnings("unchecked")
    private <T> T api(String name) {
        // Unchecked cast: a wrong type shows up as a ClassCastException at the caller's
        // assignment.
        return (T) view.jsInterfaces.get(name);
    }

    @Test
    public void gstbPlaysThroughTheCurrentVideoModuleAndSetsVolume() {
        mag250gSTB gstb = api("gSTB");
        String media = server.getUrl() + "/media/sample.ts";
        // The command is 'ffmpeg ' followed by the URL; the assertion expects the current video
        // module to hold only the URL.
        gstb.Play("ffmpeg " + media);
        idle();
        assertEquals(media, VideoModule.getCurrent().getFileMetadata().url);

        gstb.SetVolume(30);
        idle();
        int volume = gstb.GetVolume();
        // A tolerance of 4 lets the read-back value differ from the set one: setting 30 passes for
        // any reading from 26 to 34.
        assertEquals(30, volume, 4);
        // the page raises the volume from what it reads back
        gstb.SetVolume(volume + 5);
        idle();
        assertTrue(gstb.GetVolume() > volume);
    }

    @Test
    public void listDirListsVisibleLocalEntries() throws Exception {
        File dir = Files.createTempDirectory("usb").toFile();
        new File(dir, "movies").mkdir();
        Files.write(new File(dir, "clip.ts").toPath(), new byte[5]);
        Files.write(new File(dir, ".hidden").toPath(), new byte[1]);

        mag250gSTB gstb = api("gSTB");
        // ListDir returns a JavaScript snippet. Directories get a trailing slash, written as an
        // escaped slash in the JSON, and files carry a name and a size. The dot-file is left out,
        // and each array ends with an empty entry.
        assertEquals("var dirs = [\"movies\\/\",\"\"]; var files = [{\"name\":\"clip.ts\",\"size\":5},{}];",
                gstb.ListDir(dir.getAbsolutePath()));
        // A directory that does not exist yields only the empty entries.
        assertEquals("var dirs = [\"\"]; var files = [{}];", gstb.ListDir(new File(dir, "none").getAbsolutePath()));
    }

    @Test
    public void windowManagerOpensWebWindowsAndReturnsToThePortal() throws Exception {
        StbWindowMgr mgr = api("stbWindowMgr");
        // After idle() the top view must be a new view with this URL loaded.
        mgr.openWebWindow(server.getUrl() + "/stalker_portal/c/portal.js");
        idle();
        JsWebView top = WebViewManager.getInstance().getTopWebView();
        assertNotEquals(view, top);
        assertEquals(server.getUrl() + "/stalker_portal/c/portal.js", shadowOf(top).getLastLoadedUrl());

        // showPortalWindow must bring the main view back to the top.
        mgr.showPortalWindow();
        idle();
        assertSame(WebViewManager.getInstance().getMainWebView(), WebViewManager.getInstance().getTopWebView());
    }

    @Test
    public void playerAndStorageEventsReachThePage() {
        JsWebView main = WebViewManager.getInstance().getMainWebView();
        // Both event codes, 2 and 5, are expected to leave stbEvent.onEvent(4) as the main view's
        // last script.
        activity.getEventBridge().sendEvent(2);
        idle();
        assertEquals("stbEvent.onEvent(4)", shadowOf(main).getLastEvaluatedJavascript());
        activity.getEventBridge().sendEvent(5);
        idle();
        assertEquals("stbEvent.onEvent(4)", shadowOf(main).getLastEvaluatedJavascript());

        // A mount broadcast must reach the portal view as a USB_DEVICE_CONNECTED injector event.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/USB-1")));
        idle();
        assertEquals("window.stb_injector.fireEvent('" + MagApiBase.USB_DEVICE_CONNECTED + "');",
                shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void pvrRecordsChangesAndRemovesTasks() throws Exception {
        PvrManager pvr = api("pvrManager");
        // The division happens on longs, so the time is whole seconds held in a double.
        double now = System.currentTimeMillis() / 1000;
        String media = server.getUrl() + "/media/sample.ts";
        // A 25-hour span returns -3. Paths under /tmp return 5, including one that climbs out of
        // /storage through '..'. Times that are not numbers return -1.
        assertEquals("-3", pvr.CreateTask(media, "USB-rec.ts", now, now + 25 * 3600));
        assertEquals("5", pvr.CreateTask(media, "/tmp/rec.ts", now, now + 60));
        assertEquals("5", pvr.CreateTask(media, "/storage/../tmp/rec.ts", now, now + 60));
        assertEquals("-1", pvr.CreateTask(media, "USB-rec.ts", "soon", "later"));

        // A valid task returns its id as a string; the recording lands in USB-rec.ts in the
        // working directory.
        String id = pvr.CreateTask(media, "USB-rec.ts", now, now + 60);
        File file = new File("USB-rec.ts");
        // Waits until the whole sample file has been copied.
        await(() -> file.length() == new File("stubs/portalserver/web/media/sample.ts").length());
        JSONObject task = new JSONArray(pvr.GetAllTasks()).getJSONObject(0);
        assertEquals(Integer.parseInt(id), task.getInt("id"));
        assertEquals(Integer.parseInt(id), new JSONArray(pvr.GetTasksByIDs(id)).getJSONObject(0).getInt("id"));

        // The task still reports state 2 after the copy, since its end time is a minute away.
        assertTrue(pvr.GetTaskByID(id).contains("\"state\":2"));
        // A non-numeric end time is rejected with -1, while a numeric one is kept as whole
        // seconds: now + 2.0 reads back as (long) now + 2.
        assertEquals(-1, pvr.ChangeEndTime(id, "later"));
        pvr.ChangeEndTime(id, String.valueOf(now + 2.0));
        assertEquals((long) now + 2, new JSONObject(pvr.GetTaskByID(id)).getLong("endTime"));
        // About two seconds later the end time passes and the state becomes 4.
        await(() -> pvr.GetTaskByID(id).contains("\"state\":4"));

        // With flag 1 the file is removed too, as the next assertion checks.
        pvr.RemoveTask(id, 1);
        assertFalse(file.exists());
        assertEquals("[]", pvr.GetAllTasks());

        // a task in a second profile, then a restart and a task in the first profile: the second
        // profile's next task does not take the id that its first task holds
        AppConfigManager config = AppConfigManager.getInstance();
        Long first = config.getProfile().getId();
        DBProfile second = AppConfigManager.createProfile("second");
        DatabaseManager.insertRecord(second);
        // secondPvr is constructed while the second profile is loaded, then the first profile is
        // loaded back.
        config.loadProfileById(second.getId());
        PvrManager secondPvr = new PvrManager(view.getAPIBaseObject(), view);
        config.loadProfileById(first);
        String earlier = secondPvr.CreateTask(media, "USB-a.ts", now + 3600, now + 3660);
        // Resetting the static counter to -1 is how the test mimics a restart.
        PvrManager.currentMaxId = -1; // the restart
        pvr.CreateTask(media, "USB-b.ts", now + 3600, now + 3660);
        // The task made through secondPvr after the reset and the first profile's task must not
        // get the id returned for the earlier one.
        assertNotEquals(earlier, secondPvr.CreateTask(media, "USB-c.ts", now + 3600, now + 3660));
    }

    @Test
    public void downloadJobsKeepTheirFilesAndReportProgress() throws Exception {
        StbDownloadManager downloads = api("stbDownloadManager");
        String media = server.getUrl() + "/media/sample.ts";
        File target = File.createTempFile("download", ".ts");
        // The first job in a fresh queue is addressed as 0.
        assertTrue(downloads.AddJob(media, target.getAbsolutePath()));
        assertTrue(downloads.StartJob(0));
        await(() -> downloads.GetQueueInfo("0").contains("\"stateStr\":\"Completed\""));
        // A finished job reports 100 percent, and the target holds the sample's full length.
        assertEquals(100, new JSONArray(downloads.GetQueueInfo("0")).getJSONObject(0).getInt("progressPct"));
        assertEquals(new File("stubs/portalserver/web/media/sample.ts").length(), target.length());
        // A finished job cannot be started again. After DeleteJob(0, false), every call on id 0
        // returns false and queue queries return '[]'. The target file keeps its data, since its
        // length is used again below.
        assertFalse(downloads.StartJob(0));
        assertTrue(downloads.DeleteJob(0, false));
        assertEquals("[]", downloads.GetQueueInfo(""));
        assertFalse(downloads.StartJob(0));
        assertFalse(downloads.StopJob(0));
        assertFalse(downloads.DeleteJob(0, false));
        assertEquals("[]", downloads.GetQueueInfo("0"));

        // a job added after a deletion does not take a queued job's id
        downloads.AddJob(media, target.getAbsolutePath());
        downloads.AddJob(media, target.getAbsolutePath());
        // The id is read from the queue as a double, the type DeleteJob takes here.
        downloads.DeleteJob(new JSONArray(downloads.GetQueueInfo("")).getJSONObject(0).getDouble("id"), false);
        downloads.AddJob(media, target.getAbsolutePath());
        assertEquals(2, new JSONArray(downloads.GetQueueInfo("")).length());

        // A measure job names no target; its sizeDone must equal the earlier download's file size.
        downloads.AddMeasureJob(media);
        await(() -> downloads.GetMeasureInfo().contains("\"stateStr\":\"Completed\""));
        assertEquals(target.length(), new JSONArray(downloads.GetMeasureInfo()).getJSONObject(0).getLong("sizeDone"));
    }

    @Test
    public void stoppedDownloadJobStops() throws Exception {
        // a server that sends a long file a kilobyte at a time
        ServerSocket slow = new ServerSocket(0);
        // Each accepted connection gets its own writer thread. It sends an HTTP/1.0 header
        // announcing 1,000,000 bytes, then 1000 chunks of 1000 bytes, 20 ms apart, about 20
        // seconds in all. The accept loop ends when slow.close() makes accept throw.
        Thread serving = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = slow.accept();
                    new Thread(() -> {
                        try (OutputStream out = socket.getOutputStream()) {
                            out.write("HTTP/1.0 200 OK\r\nContent-Length: 1000000\r\n\r\n".getBytes());
                            for (int i = 0; i < 1000; i++) {
                                out.write(new byte[1000]);
                                Thread.sleep(20);
                            }
                        } catch (Exception e) {
                            // the client went away
                        }
                    }).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        // As a daemon, this thread never keeps the JVM alive.
        serving.setDaemon(true);
        serving.start();

        StbDownloadManager downloads = api("stbDownloadManager");
        File target = File.createTempFile("download", ".ts");
        downloads.AddJob("http://127.0.0.1:" + slow.getLocalPort() + "/", target.getAbsolutePath());
        downloads.StartJob(0);
        // Waits until the job is running, so StopJob acts on a transfer in progress.
        await(() -> downloads.GetQueueInfo("0").contains("\"stateStr\":\"Running...\""));
        assertTrue(downloads.StopJob(0));
        await(() -> downloads.GetQueueInfo("0").contains("\"stateStr\":\"Stopped\""));
        // Ends the accept loop; each writer thread ends when a write fails or its chunks run out.
        slow.close();
    }

    @Test
    public void mag255FindsItsUserAgentByItsScreenName() {
        DBProfile profile = AppConfigManager.getInstance().getProfile();
        // Stores the screen name as the user agent. getUserAgentString must resolve it to a string
        // containing 'MAG200 stbapp', and the stored value must stay as it was.
        profile.setUserAgent(Mag255ApiBase.ApiScreenName);
        assertTrue(new Mag255ApiBase().getUserAgentString().contains("MAG200 stbapp"));
        assertEquals(Mag255ApiBase.ApiScreenName, profile.getUserAgent());
    }
}
