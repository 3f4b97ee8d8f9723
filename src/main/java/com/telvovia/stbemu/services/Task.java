/*
 * Base class of the persisted scheduled tasks. The start time, end time and type are serialized,
 * but the timer is transient. Deserialization does not run this constructor, so a restored task
 * has a null timer that subclasses must replace before scheduling.
 */
package com.telvovia.stbemu.services;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

import org.json.JSONObject;

public abstract class Task implements Serializable {

    public enum TaskType
    {
        RECORD(0);

        TaskType(int value) {
            this.value = value;
        }

        private int value;
    }

    public Date startTime;
    public Date endTime;
    TaskType type;
    transient Timer timer;

    public Task(TaskType type) {
        this.type = type;
        this.timer = new Timer();
    }

    public abstract JSONObject toJson();
    public abstract int schedule();
}
