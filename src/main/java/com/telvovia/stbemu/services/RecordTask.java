/*
 * Records a stream URL into a file between startTime and endTime. The inherited Timer fires the
 * start and the stop, and a FileWriteThread does the copying. state is 2 while recording, 3 after
 * a failure and 4 once stopped. errorCode is -11 when the file cannot be created and -8 when the
 * thread hits a stream error. schedule decides from the current time whether to stop, start now or
 * wait. Tasks are saved through OnlineService, and the timer and thread are transient.
 */
package com.telvovia.stbemu.services;

import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTask extends Task {

    private static final Logger logger = Logger.forClass(RecordTask.class);

    /**
     * Set by the caller. OnlineService.nextId derives the next free value from these.
     */
    public int id;
    public int state;
    public int errorCode;
    public String fileName;
    public String url;

    /**
     * Not serialized, so a restored task has no thread until startRecording runs again.
     */
    transient FileWriteThread fwThread;

    public RecordTask(TaskType type) {
        super(type);
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.put("id", id);
            result.put("state", state);
            result.put("errorCode", errorCode);
            result.put("fileName", fileName);
            result.put("url", url);
            // Both times are written in whole seconds by integer division, e.g. 90500 ms gives 90.
            // A null startTime or endTime throws NullPointerException here.
            result.put("startTime", startTime.getTime() / 1000);
            result.put("endTime", endTime.getTime() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Returns 0 after starting the copy thread. It returns 3 with state 3 and errorCode -11 when
     * the file cannot be opened for writing.
     */
    public int startRecording() {
        int retcode = 0;

        state = 2;
        errorCode = 0;

        // create file
        try {
            // Opening and closing the file reports a bad path synchronously, before any thread
            // starts. It also empties an existing file of that name.
            new FileOutputStream(fileName).close();
        } catch (Exception e) {
            e.printStackTrace();
            retcode = 3;
            state = 3;
            errorCode = -11;
            return retcode;
        }

        logger.verbose(String.format("Starting record task at %s from URL: %s to file: %s", new Date().toString(), url, fileName));
        fwThread = new FileWriteThread(this, url, fileName);
        fwThread.start();

        return retcode;
    }

    /**
     * Always returns 4 and sets state 4, whether or not a recording was running, so expired tasks
     * that never started end up as stopped as well.
     */
    public int stopRecording() {
        int retcode = 4;

        state = 4;
        errorCode = 0;
        logger.verbose("Record task finished at " + new Date().toString());
        // Cancelling the timer drops the pending start and stop. After this the timer can no
        // longer schedule anything.
        if (timer != null)
            timer.cancel();
        if(fwThread != null)
            fwThread.interrupt();

        return retcode;
    }

    @Override
    public int schedule() {
        int retcode = 0;
        Date now = new Date();

        // The end time has already passed, so the task is stopped right away and nothing is
        // scheduled.
        if(endTime.getTime() < now.getTime()) {
            logger.verbose(String.format("Task (%s):%s is out of date. Removing at %s", toString(), endTime.toString(), new Date().toString()));
            retcode = stopRecording();
        } else {
            logger.verbose(String.format("Scheduling new %s task at %s", type.name(), startTime.toString()));
            // The timer is null after deserialization, so one is created here.
            if(timer == null)
                timer = new Timer();

            // A start less than 10 seconds ahead, or already past, begins immediately. For
            // example, now+5000 ms starts now, while now+20000 ms is left to the timer.
            if(startTime.getTime() < now.getTime() + 10000) {
                retcode = startRecording();
            } else {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                }, startTime);
            }

            // The stop is scheduled in both branches, so every scheduled task ends at endTime.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopRecording();
                }
            }, endTime);
        }

        return retcode;
    }

    /**
     * Drops the pending start and stop and schedules them again for the current times; a running
     * recording only gets its new stop.
     */
    public void reschedule() {
        if (timer != null)
            timer.cancel();
        // A cancelled Timer rejects new tasks with IllegalStateException, so a fresh one is needed
        // before scheduling anything again.
        timer = new Timer();
        if (state == 2) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopRecording();
                }
            }, endTime);
        } else {
            schedule();
        }
    }
}
