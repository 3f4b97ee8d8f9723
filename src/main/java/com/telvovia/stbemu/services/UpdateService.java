/*
 * An Android service that runs app update checks one after another. On create it registers itself
 * with UpdateManager as a listener and schedules a check for the time UpdateManager computes. Both
 * the success and the error callbacks schedule the next check, so each finished check sets up the
 * following one on the same Timer. onDestroy unregisters the listener and cancels the timer.
 */
package com.telvovia.stbemu.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.update.UpdateListener;
import com.telvovia.stbemu.update.UpdateManager;
import com.telvovia.stbemu.update.model.BaseResponse;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service implements UpdateListener {

    private static final Logger logger = Logger.forClass(UpdateService.class);
    /**
     * Created in onCreate. onBind returns it, and it is null before onCreate.
     */
    private UpdateBinder binder;

    long lastUpdateCheck = 0;

    Timer timer = new Timer();

    public UpdateService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        binder = new UpdateBinder();
        logger.verbose("UpdateService created");

        UpdateManager updateManager = UpdateManager.getInstance();
        updateManager.addListener(this);
        scheduleNextCheck();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("Received start id " + startId + ": " + intent);
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        UpdateManager.getInstance().removeListener(this);
        // The listener is removed before the timer is cancelled. That way a late callback cannot
        // try to schedule on a cancelled timer, which would throw IllegalStateException.
        timer.cancel();
        logger.verbose("UpdateService destroyed");
    }

    public void scheduleNextCheck() {
        Calendar nextCheck = UpdateManager.scheduleNextCheck();
        long nowMills = System.currentTimeMillis();

        // scheduleCheck expects seconds
        scheduleCheck((nextCheck.getTimeInMillis() - nowMills) / 1000L);
    }

    public void scheduleCheck(long seconds) {
        logger.verbose("Scheduling next update check in " + seconds + " seconds");
        // Each call adds one more pending check to the shared timer. Earlier ones are not
        // cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logger.verbose("Doing app update");

                UpdateManager updateManager = UpdateManager.getInstance();
                updateManager.checkUpdates();
            }
        }, 1000L * seconds);
    }

    @Override
    public void onUpdateReceived(BaseResponse response) {
        logger.verbose("Update checked successfully");

        scheduleNextCheck();
    }

    @Override
    public void onUpdateError(Throwable throwable) {
        logger.verbose("Update check failed: " + throwable);
        scheduleNextCheck();
    }

    /**
     * Carries no methods, so bound clients only get a handle to the service.
     */
    public class UpdateBinder extends Binder {

    }
}
