/*
 * Exposes a personal video recorder API to page JavaScript and keeps recording tasks in
 * OnlineService under the current profile's id. CreateTask checks the times, the time range and
 * the target path, then hands a RecordTask to OnlineService and answers with its id or a numeric
 * code. The getters read the same task set and serialize only RecordTask entries. RemoveTask and
 * ChangeEndTime change tasks found there and then call OnlineService.saveTasks. The id counter and
 * the recording limit are static, so every instance shares them.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.services.OnlineService;
import com.telvovia.stbemu.services.RecordTask;
import com.telvovia.stbemu.services.Task;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.web.JsWebView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript PvrManager bridge.
 */
public class PvrManager extends WebApiBridge {
    // MAG infrastructure
    public static final String JS_OBJECT_TEMP_NAME = "$$__PvrManager";
    public static final String JS_OBJECT_NAME = "PvrManager";
    public final String CONFIG_FIELD_TASKS = "PvrManager::tasks";

    private static final Logger logger = Logger.forClass(PvrManager.class);

    /**
     * Next id to hand out; CreateTask first raises it to at least OnlineService.nextId, so ids
     * issued by this class keep increasing even when the service reports a lower next id.
     */
    static int currentMaxId = -1;
    /**
     * Limit that CreateTask checks against OnlineService.getTaskCount; SetMaxRecordingCnt replaces
     * it for all instances.
     */
    static int maxRecordCount = 10;

    public PvrManager(STBApiBase stbApi, JsWebView webView) {
        super(stbApi, webView);
    }

    public void log(String msg)
    {
        logger.verbose(msg);
    }

    @JavascriptInterface
    public void stub(String method) {
        log("STUB: " + method);
    }

    /**
     * Returns the parsed Date, or null when the text fits neither form; callers treat null as an
     * invalid time. The pattern form is tried first, so any text it accepts is never read as a
     * timestamp.
     */
    protected Date getTimeFromString(String startTime)
    {
        Date date = null;
        try {
            // Try to parse a date string, fall back to a unix timestamp
            SimpleDateFormat inputDf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date unmarked = inputDf.parse(startTime);
            date = new Date(unmarked.getTime());
        } catch (ParseException e)
        {
            try {
                // A fractional seconds value keeps its fraction, so 90.5 becomes 90500 ms; text
                // that is not a number leaves date null.
                Double ts = Double.valueOf(startTime);

                date = new Date((long)(ts * 1000.0)); // *1000 to convert to milliseconds
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Numeric times are turned into text and passed to the string overload, so both overloads
     * share one set of checks.
     */
    @JavascriptInterface
    public String CreateTask(String url, String filename, double startTime, double endTime)
    {
        log(String.format("# CreateTask: url=%s, fileName=%s, startTime=%f, endTime=%f",
            url, filename,
            startTime,
            endTime
        ));

        return CreateTask(
            url, filename,
            String.valueOf(startTime),
            String.valueOf(endTime)
        );
    }

    /**
     * Returns as text the new task id, or a code: -9 when the profile already holds maxRecordCount
     * tasks, -3 for a start after the end or a span over 24 hours, 5 for a rejected file name, -1
     * for an unparsable time or an exception, or the task's own errorCode. The task count is
     * checked before anything else, so a full list is reported ahead of any other problem.
     */
    @JavascriptInterface
    public String CreateTask(String url, String filename, String startTime, String endTime)
    {
        log(String.format("CreateTask: url=%s, fileName=%s, startTime=%s, endTime=%s",
            url, filename,
            startTime,
            endTime
        ));

        if (OnlineService.getTaskCount(mProfile.getId()) >= maxRecordCount)
        {
            logger.verbose("Can't create record task. Reached max task count: " + maxRecordCount);
            return String.valueOf(-9);
        }

        String ret = String.valueOf(0);

        Date start = getTimeFromString(startTime);
        Date end   = getTimeFromString(endTime);

        if (start != null && end != null)
        {
            if (start.after(end)) {
                logger.warn("Start date is after end date: " + start + " or " + end);
                return String.valueOf(-3);
            }

            long timeDiff = end.getTime() - start.getTime();
            Date timeDiffDate = new Date(timeDiff);
            // 1000 * 60 * 1440 is 86,400,000 ms, one day. A span of exactly 24 hours passes,
            // because only a larger value is rejected.
            if (timeDiffDate.getTime() > 1000 * 60 * 1440) {
                logger.warn("Incorrect time range " + timeDiffDate + ". Should be less then 24 hours");
                return String.valueOf(-3);
            }
            log("Task time: " + start + " -> " + end);

            // The path must start with one of the four storage prefixes, and no segment split on
            // '/' may be '..'. For example, /media/USB-1/show.ts passes, while /storage/../data/x
            // is rejected even though its prefix matches.
            if (!( filename.startsWith("/media/USB-") ||
                 filename.startsWith("/ram/media/USB-") ||
                 filename.startsWith("USB-") ||
                 filename.startsWith("/storage/")
            ) || Arrays.asList(filename.split("/")).contains(".."))
            {
                logger.warn("Wrong file name " + filename);
                return String.valueOf(5);
            }

            // Example: with currentMaxId 5 and nextId 3 the task gets id 5 and the counter moves
            // to 6; with nextId 8 the task gets id 8.
            currentMaxId = Math.max(currentMaxId, OnlineService.nextId(mProfile.getId()));

            try {
                RecordTask task = new RecordTask(Task.TaskType.RECORD);

                task.id        = currentMaxId++;
                task.url       = url;
                task.fileName  = filename;
                task.startTime = start;
                task.endTime   = end;

                OnlineService.addTask(mProfile.getId(), task);

                // A nonzero errorCode on the task after addTask is returned in place of the id.
                if (task.errorCode == 0) {
                    ret = String.valueOf(task.id);
                } else {
                    ret = String.valueOf(task.errorCode);
                }

            } catch (Exception e){
                e.printStackTrace();
                ret = String.valueOf(-1);
            }

        } else {
            logger.warn("Incorrect time:" + start + " or " + end);
            ret = String.valueOf(-1);
        }

        return ret;
    }

    /**
     * Each RecordTask of the profile is serialized with toJson into one JSON array, and other Task
     * kinds are skipped. Any exception leaves the answer as "[]"; an IllegalArgumentException is
     * not even printed.
     */
    @JavascriptInterface
    public String GetAllTasks()
    {
        String result = "[]";
        try {
            HashSet<? extends Task> tasks = OnlineService.getTasks(mProfile.getId());

            JSONArray tasksList = new JSONArray();

            for (Task task : tasks)
            {
                if (task instanceof RecordTask)
                    tasksList.put(task.toJson());
            }

            result = tasksList.toString();

            log(String.format("GetAllTasks: %s", result));

        } catch (IllegalArgumentException e) {

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Takes ids separated by commas, looks each one up with GetTaskByID and parses that text back
     * into a JSONObject. An entry whose text is not valid JSON is dropped, and an unknown id adds
     * an empty object.
     */
    @JavascriptInterface
    public String GetTasksByIDs(String taskIds) {
        log(String.format("GetTasksByIDs: %s", taskIds));

        JSONArray taskList = new JSONArray();
        for (String taskId : taskIds.split(",")) {
            try {
                taskList.put(new JSONObject(GetTaskByID(taskId)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return taskList.toString();
    }

    /**
     * Ids are matched after parsing as a double and truncating to int, so "3", "3.0" and "3.7" all
     * find task 3. The answer is the task's String.valueOf text, or "{}" when no RecordTask
     * matches.
     */
    @JavascriptInterface
    public String GetTaskByID(String taskId)
    {
        String result = "{}";
        log(String.format("GetTaskByID: %s", taskId));

        HashSet<? extends Task> tasks = OnlineService.getTasks(mProfile.getId());

        for(Task task : tasks)
        {
            if (task instanceof RecordTask) {
                if (((RecordTask) task).id == (int)Double.parseDouble(taskId))
                {
                    result = String.valueOf(task);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Stops the matching recording first. Its file is then deleted for stopAndRemove 1, 2 or 3 and
     * kept for 4 or any other value, and the task is removed through the set's iterator in every
     * case. saveTasks runs after the try block even when an exception ended the loop.
     */
    @JavascriptInterface
    public void RemoveTask(String taskId, int stopAndRemove) {
        try {
            log(String.format("RemoveTask: id=%s, removeType=%d", taskId, stopAndRemove));

            HashSet<? extends Task> tasks = OnlineService.getTasks(mProfile.getId());
            Iterator<? extends Task> it = tasks.iterator();

            while(it.hasNext()) {
                Task task = it.next();

                if (task instanceof RecordTask) {
                    RecordTask recordTask = (RecordTask) task;

                    if (recordTask.id == (int)Double.parseDouble(taskId))
                    {
                        recordTask.stopRecording();

                        switch (stopAndRemove) {
                            case 1:
                            case 2:
                            case 3:
                                File file = new File(recordTask.fileName);
                                if (file.exists() && file.delete()) {
                                    logger.verbose("File " + recordTask.fileName + " deleted");
                                } else {
                                    logger.verbose("File " + recordTask.fileName + " hasn't been deleted");
                                }
                                break;
                            case 4:
                                break;
                        }

                        it.remove();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        OnlineService.saveTasks();
    }

    /**
     * Returns -1 only when a matching task is found and the new end time cannot be parsed;
     * otherwise it returns 0, also when no task has that id. The new end is not checked against
     * the start or the 24-hour limit that CreateTask applies, and reschedule runs before the tasks
     * are saved.
     */
    @JavascriptInterface
    public int ChangeEndTime(String taskId, String endTimeStr)
    {
        log(String.format("ChangeEndTime: id=%s, endTime=%s",
            taskId, endTimeStr
        ));

        HashSet<? extends Task> tasks = OnlineService.getTasks(mProfile.getId());

        for(Task task : tasks)
        {
            if (task instanceof RecordTask) {
                if (((RecordTask) task).id == (int) Double.parseDouble(taskId))
                {
                    Date time = getTimeFromString(endTimeStr);
                    if (time == null)
                        return -1;
                    ((RecordTask) task).endTime = time;
                    ((RecordTask) task).reschedule();
                    OnlineService.saveTasks();
                    break;
                }
            }
        }

        return 0;
    }

    @JavascriptInterface
    public void SetMaxRecordingCnt(int n) {
        log(String.format("SetMaxRecordingCnt: %d",
            n
        ));

        maxRecordCount = n;
    }
}
