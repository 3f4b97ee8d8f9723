/*
 * Relays storage mount and unmount broadcasts to registered DeviceListeners, passing the mount
 * point path from the intent's data URI; any other action is only logged.
 */
package com.telvovia.stbemu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovia.stbemu.interfaces.DeviceListener;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.util.ArrayList;

public class MediaStateReceiver extends BroadcastReceiver {

  private static final Logger LOG = Logger.forClass(MediaStateReceiver.class);

  /**
   * Notified in insertion order; a listener added twice is called twice, and removeListener drops
   * one occurrence.
   */
  ArrayList<DeviceListener> listeners = new ArrayList<>();

  public void addListener(DeviceListener listener) {
    listeners.add(listener);
  }

  public void removeListener(DeviceListener listener) {
    listeners.remove(listener);
  }

  private void notifyDisconnected(String mountPoint) {
    for (DeviceListener listener : listeners) {
      listener.onDeviceDisconnected(mountPoint);
    }
  }

  private void notifyConnected(String mountPoint) {
    for (DeviceListener listener : listeners) {
      listener.onDeviceConnected(mountPoint);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    String action = intent.getAction();
    LOG.verbose("[MEDIA STATE]: " + action + ", data: " + intent.getData());
    if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
      notifyConnected(intent.getData().getPath());

    } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
      notifyDisconnected(intent.getData().getPath());
    }
  }

}
