/*
 * Reacts to the boot-completed broadcast. It opens MainActivity when autostart is configured and
 * starts OnlineService even when autostart is off. It then starts the recommendation service on TV
 * devices where that setting is enabled.
 */
package com.telvovia.stbemu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.androidtv.AndroidTvCheck;
import com.telvovia.stbemu.androidtv.UpdateRecommendationsService;

import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.services.OnlineService;

public class BootReceiver extends BroadcastReceiver {

  private static final Logger LOG = Logger.forClass(BootReceiver.class);

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Matched by suffix, so any action ending in the boot-completed action string is accepted.
    if (action.endsWith(Intent.ACTION_BOOT_COMPLETED)) {

      Boolean startOnBoot = AppConfigManager.getInstance(context).getConfig().getAutostartOnBoot();
      LOG.verbose("Auto Start on boot: " + startOnBoot);

      if (startOnBoot) {

        try {
          Intent mainIntent = new Intent(context, MainActivity.class);
          // A receiver's context is not an activity, so starting one from it needs
          // FLAG_ACTIVITY_NEW_TASK.
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(mainIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Runs even when autostart is off or the activity launch failed and was only printed.
      context.startService(new Intent(context, OnlineService.class));

      LOG.verbose("Recommendations enabled:" + false);

      initRecommendations(context);
    }
  }

  /** Starts the Android TV recommendation cards when the device is a TV and the setting allows them. */
  public static void initRecommendations(Context context) {
    // Boolean.TRUE.equals makes a null setting count as disabled.
    if (AndroidTvCheck.isAndroidTv(context)
        && Boolean.TRUE.equals(AppConfigManager.getInstance(context).getConfig().getRecommendationsServiceEnabled())) {
      context.startService(new Intent(context, UpdateRecommendationsService.class));
    }
  }
}
