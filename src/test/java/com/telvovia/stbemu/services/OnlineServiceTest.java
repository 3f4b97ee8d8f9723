/*
 * Exercises PVR recording through OnlineService's static per-profile task registry, against a
 * local HTTP server that streams zero bytes without end. Each test builds RecordTasks with ids
 * from nextId, adds them under the current profile, and then watches over real time how the output
 * file grows and what state the task reports. Tasks are saved into the profile record. tearDown
 * therefore stops every task and clears the static map, and the restore tests clear the map
 * themselves before creating the service, so it reloads tasks from the database.
 */
package com.telvovia.stbemu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AppConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;

/** PVR recordings: OnlineService keeps each profile's tasks, RecordTask copies a stream to a file. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {
    private HttpServer server;
    private Long profileId;

    @Before
    public void setUp() throws Exception {
        // An endless live stream on this machine: 1 KB every 50 ms until the client goes away.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler never returns normally: a write fails once the recorder disconnects, and the
        // catch closes the exchange.
        server.createContext("/live.ts", exchange -> {
            // A length of 0 selects chunked encoding, so the response has no fixed end.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                while (true) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (Exception closed) {
                exchange.close();
            }
        });
        server.start();
        // All tasks in these tests go under the id of the profile the singleton has loaded.
        profileId = AppConfigManager.getInstance().getProfile().getId();
    }

    @After
    public void tearDown() {
        // Stopping each task halts its writes; clearing the static map keeps tasks from leaking
        // into the next test.
        for (Task task : OnlineService.getTasks(profileId)) {
            ((RecordTask) task).stopRecording();
        }
        OnlineService.tasks.clear();
        server.stop(0);
    }

    /**
     * Offsets are in ms from now: record(0, 1500) starts at once and ends 1.5 s later. The
     * returned instance is the one addTask hands back.
     */
    private RecordTask record(long startInMs, long endInMs) throws Exception {
        RecordTask task = new RecordTask(Task.TaskType.RECORD);
        task.id = OnlineService.nextId(profileId);
        task.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.ts";
        task.fileName = File.createTempFile("rec", ".ts").getPath();
        task.startTime = new Date(System.currentTimeMillis() + startInMs);
        task.endTime = new Date(System.currentTimeMillis() + endInMs);
        return (RecordTask) OnlineService.addTask(profileId, task);
    }

    /**
     * Sleeps first, then reads the length; a file that does not exist reads as 0.
     */
    private static long sizeAfter(RecordTask task, long ms) throws InterruptedException {
        Thread.sleep(ms);
        return new File(task.fileName).length();
    }

    @Test
    public void recordingRunsUntilItsEndTime() throws Exception {
        RecordTask task = record(0, 1500);
        // A task whose start is now is expected to report state 2 at once, and 4 after its end
        // time.
        assertEquals(2, task.state);
        assertTrue(sizeAfter(task, 700) > 0);
        // 700 ms plus 1500 ms of waiting passes the 1500 ms end, so the next 500 ms must add no
        // bytes.
        long atEnd = sizeAfter(task, 1500);
        assertEquals(4, task.state);
        assertEquals(atEnd, sizeAfter(task, 500));
        assertEquals(0, task.errorCode);
    }

    @Test
    public void recordingStopsWhenToldBeforeItsEnd() throws Exception {
        RecordTask task = record(0, 3600_000);
        long before = sizeAfter(task, 600);
        assertTrue(before > 0);
        // stopRecording returns the new state, the same 4 the end-time test sees.
        assertEquals(4, task.stopRecording());
        // The 200 ms wait lets in-flight writes land before sizes are compared.
        long stopped = sizeAfter(task, 200);
        assertEquals(stopped, sizeAfter(task, 500));
        assertEquals(4, task.state);
    }

    @Test
    public void tasksAreSavedInTheProfileAndRestoredWhenTheServiceStarts() throws Exception {
        RecordTask later = record(3600_000, 7200_000);
        RecordTask next = record(7200_000, 9000_000);
        // Ids from nextId are consecutive within a profile.
        assertEquals(later.id + 1, next.id);
        DBProfile stored = DatabaseManager.getInstance().findById(profileId);
        // Adding tasks writes them into the profile row's tasks data.
        assertTrue(stored.getTasksData().length() > 0);

        OnlineService.tasks.clear();
        // Creating the service must reload both tasks into the cleared map and move nextId past
        // the highest restored id.
        Robolectric.buildService(OnlineService.class).create();
        assertEquals(2, OnlineService.getTaskCount(profileId));
        assertEquals(next.id + 1, OnlineService.nextId(profileId));
        RecordTask restored = (RecordTask) OnlineService.getTasks(profileId).stream()
                .filter(t -> ((RecordTask) t).id == later.id).findFirst().get();
        assertEquals(later.url, restored.url);
        assertEquals(later.endTime, restored.endTime);
        // Stops the original objects; tearDown stops the restored ones held in the map.
        later.stopRecording();
        next.stopRecording();
    }

    @Test
    public void restoreKeepsTasksBesideProfilesWithNoOrUnreadableTasks() throws Exception {
        // A profile with no tasks data and one whose data cannot be read sit beside the current
        // profile; the restore must still load its single task.
        DBProfile empty = AppConfigManager.createProfile("Empty");
        DatabaseManager.insertRecord(empty);
        RecordTask later = record(3600_000, 7200_000);
        DBProfile unreadable = AppConfigManager.createProfile("Unreadable");
        unreadable.setTasksData("AAAA");
        DatabaseManager.insertRecord(unreadable);

        OnlineService.tasks.clear();
        Robolectric.buildService(OnlineService.class).create();
        assertEquals(1, OnlineService.getTaskCount(profileId));
        later.stopRecording();
        // Deletes the two added profiles from the database.
        DatabaseManager.getInstance().deleteRecords(Arrays.asList(empty, unreadable));
    }
}
