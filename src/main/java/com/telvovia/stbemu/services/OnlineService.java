/*
 * Keeps the scheduled tasks of each profile in a static map and stores them in the profiles' task
 * data as Base64 text of Java serialization. When the Android service is created it restores every
 * profile's tasks and schedules them again. When it is destroyed it saves them. addTask schedules
 * a new task at once and saves all profiles right away. The map is shared by all static callers,
 * and only scheduleAll is synchronized.
 */
package com.telvovia.stbemu.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OnlineService extends Service {

    private static final Logger logger = Logger.forClass(OnlineService.class);

    static AppConfigManager appConfig = AppConfigManager.getInstance();
    /**
     * Keyed by profile id. It is static, so static callers reach the same tasks without holding
     * the service. A profile may also map to null, which is how a profile saved without tasks is
     * restored.
     */
    static HashMap<Long, HashSet<Task>> tasks = new HashMap<>();


    public OnlineService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        logger.verbose("Service created");
        // Restoring comes first so that scheduleAll finds the tasks. Deserialization leaves each
        // transient timer null, and RecordTask.schedule creates one when it finds none.
        restoreTasks();
        scheduleAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("Received start id " + startId + ": " + intent);
        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onCreate again and with it the restore and schedule.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        logger.verbose("Service destroyed");
        saveTasks();
    }

    public synchronized void scheduleAll() {
        try {
            // If the map changes on another thread during this loop, the
            // ConcurrentModificationException is only printed, and any tasks not yet reached stay
            // unscheduled.
            for (Map.Entry<Long, HashSet<Task>> taskEntry : tasks.entrySet()) {
                for(Task task : getTasks(taskEntry.getKey()))
                        task.schedule();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

    }

    public static Task addTask(Long profileId, Task task) {
        HashSet<Task> taskSet = tasks.get(profileId);

        // The first task for a profile creates its set. Later tasks go into the same set.
        if(taskSet == null) {
            taskSet = new HashSet<>();
            tasks.put(profileId, taskSet);
        }

        taskSet.add(task);

        task.schedule();
        // Saving here writes every profile, not only the one passed in.
        saveTasks();
        return task;
    }

    public static void saveTasks() {
        logger.verbose("Saving tasks");
        DatabaseManager dm = DatabaseManager.getInstance();
        List<DBProfile> profiles = dm.loadAll(DBProfile.class);
        for(DBProfile profile : profiles) {
            try {
                ByteArrayOutputStream bio = new ByteArrayOutputStream();
                ObjectOutputStream dos = new ObjectOutputStream(bio);
                // A profile without a set writes a serialized null. On restore it comes back as a
                // null entry, which getTasks and getTaskCount treat as empty.
                dos.writeObject(tasks.get(profile.getId()));
                dos.close();
                String taskData = new String(Base64.encode(bio.toByteArray(), Base64.DEFAULT));
                profile.setTasksData(taskData);
                DatabaseManager.updateRecord(profile);
                // The current profile is a cached copy that is saved elsewhere: keep it in step.
                DBProfile current = AppConfigManager.getInstance().getProfile();
                // When loadAll returned the cached object itself, it was already updated by
                // setTasksData above. Only a distinct object with the same id needs the copy.
                if (current != profile && profile.getId().equals(current.getId())) {
                    current.setTasksData(taskData);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void restoreTasks() {
        logger.verbose("Restoring tasks");
        // Clearing first means profiles that no longer have data keep no tasks from an earlier
        // load.
        tasks.clear();
        DatabaseManager dm = DatabaseManager.getInstance();
        List<DBProfile> profiles = dm.loadAll(DBProfile.class);

        for(DBProfile profile : profiles) {
            String taskData = profile.getTasksData();
            if (taskData == null || taskData.isEmpty()) {
                continue;
            }

            byte[] buf = Base64.decode(taskData, Base64.DEFAULT);

            try {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buf));
                // If decoding or reading a profile fails, the exception is printed and that
                // profile ends up with no tasks. The other profiles are still loaded.
                tasks.put(profile.getId(), (HashSet<Task>) ois.readObject());
                ois.close();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Returns the live set, so changes made by the caller land in the map. For an unknown profile,
     * the new empty set is not stored, and anything added to it is lost.
     */
    public static HashSet<? extends Task> getTasks(Long profileId) {
        HashSet<Task> taskSet = OnlineService.tasks.get(profileId);
        if(taskSet == null)
            taskSet = new HashSet<>();

        return taskSet;
    }

    public static int getTaskCount(Long profileId) {
        HashSet<Task> taskSet = OnlineService.tasks.get(profileId);
        if(taskSet == null)
            return 0;

        return taskSet.size();
    }

    /**
     * Returns one more than the largest RecordTask id, ignoring other task types. For example, ids
     * 0 and 3 give 4. A missing or empty set gives 0, because maxId starts at -1.
     */
    public static int nextId(Long profileId) {
        HashSet<Task> taskSet = OnlineService.tasks.get(profileId);
        if(taskSet == null)
            return 0;

        int maxId = -1;

        Iterator<Task> iterator = taskSet.iterator();
        while(iterator.hasNext()) {
            Object task = iterator.next();

            if(task instanceof RecordTask) {
                RecordTask rt = (RecordTask) task;

                if(rt.id > maxId)
                    maxId = rt.id;
            }
        }

        return maxId+1;
    }
}
