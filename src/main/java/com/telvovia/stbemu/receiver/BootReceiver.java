package com.telvovia.stbemu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.services.OnlineService;

public class BootReceiver extends BroadcastReceiver {

  private static final Logger LOG = Logger.forClass(BootReceiver.class);

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.endsWith(Intent.ACTION_BOOT_COMPLETED)) {

      Boolean startOnBoot = AppConfigManager.getInstance(context).getConfig().isAutoStartOnBoot();
      LOG.verbose("Auto Start on boot: " + startOnBoot);

      if (startOnBoot) {

        try {
          Intent mainIntent = new Intent(context, MainActivity.class);
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(mainIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      context.startService(new Intent(context, OnlineService.class));

      LOG.verbose("Recommendations enabled:" + false);

      initRecommendations(context);
    }
  }

  public static void initRecommendations(Context context) {
  }
}
