/*
 * Runs a discovery thread for the remote control. It listens on UDP port 6000, normally as a
 * member of a multicast group, and answers each JSON request carrying "protocol" and "port" by
 * sending a device info object to the requester at that port. Before looping, it picks a local
 * IPv4 address and starts a RemoteListener on it, whose port 9999 matches the port advertised in
 * the device info. setDone(true) stops it: the loop notices within one receive timeout, the
 * finally block stops the listener and frees the lock and socket, and the thread then joins the
 * listener and notifies waiters on this object.
 */
package com.telvovia.stbemu.remote;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.android.gms.common.annotation.KeepName;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.NetworkUtils;
import com.telvovia.stbemu.services.Stoppable;
import com.vasilchmax.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@KeepName
public class RemoteControlService extends Thread implements Stoppable {
  private static final Logger LOG = Logger.forClass(RemoteControlService.class);

  private final int port = 6000;
  // The discovery group; the "stbemu.rc.address" system property may point it at this machine
  // (127.0.0.1), and the listener then takes that address too.
  private final InetSocketAddress group = new InetSocketAddress(
      System.getProperty("stbemu.rc.address", "224.0.0.255"), port);
  /**
   * Filled once per run by populate, then cached as deviceInfoJson for every reply.
   */
  private DeviceInfo info = new DeviceInfo();
  private JSONObject deviceInfoJson;

  private final RemoteListener listener;
  private MulticastSocket socket;
  /**
   * Starts true and becomes false only inside run, so isDone reports true before the thread starts
   * and after it stops; volatile so that a setDone from another thread reaches the loop.
   */
  private volatile boolean done = true;

  @KeepName
  public RemoteControlService() {
    this.listener = new RemoteListener();
  }

  @Override
  public void setDone(boolean done) {
    LOG.verbose("setDone(" + done + ")");
    this.done = done;
  }

  @Override
  public boolean isDone() {
    return done;
  }

  @Override
  public void run() {
    LOG.verbose("Starting remote control service");
    setDone(false);
    info.populate();
    deviceInfoJson = info.toJson();
    WifiManager wm = (WifiManager) STBEmulator.getInstance()
        .getSystemService(Context.WIFI_SERVICE);
    // Android may filter multicast packets unless a multicast lock is held, so the lock is held
    // for the whole loop.
    WifiManager.MulticastLock lock = wm.createMulticastLock("ptclock");
    try {
      lock.acquire();
      boolean multicast = group.getAddress().isMulticastAddress();
      // Off the multicast group, discovery listens on the given address only.
      socket = multicast ? new MulticastSocket(port) : new MulticastSocket(group);
      // In multicast mode the group is joined on the first network interface from NetworkUtils,
      // and the listener address is taken from that same interface.
      NetworkInterface ni = multicast ? NetworkUtils.getFirstNetworkInterface() : null;
      InetAddress address = multicast ? null : group.getAddress();
      if (ni != null) {
        // Each qualifying address overwrites the previous one, so the last non-loopback,
        // non-multicast IPv4 address of the interface wins; if there is none, address stays null.
        for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
          LOG.verbose("Address " + addr +
              "," + addr.isMulticastAddress());

          if (!addr.isLoopbackAddress()
              && !addr.isMulticastAddress()
              && (addr instanceof Inet4Address)) {
            address = addr;
          }
        }
      }

      if (multicast) {
        socket.joinGroup(group, ni);
      }
      socket.setReuseAddress(true);
      socket.setBroadcast(true);
      socket.setSoTimeout(0);

      // The one-second timeout lets the loop recheck done at least once a second while idle.
      socket.setSoTimeout(1000);

      // Without an address, no listener is started and the thread ends after showing a toast.
      if (address != null) {
        listener.setAddress(address);
        listener.start();
        while (!done) {
          try {
            // A fresh buffer is used per packet; a datagram longer than 1024 bytes is cut to that
            // size.
            byte[] buf = new byte[1024];
            DatagramPacket pack = new DatagramPacket(buf, buf.length);
            socket.receive(pack);
            // A failure in one packet is printed and the loop goes on; timeouts are simply
            // skipped.
            handlePacket(pack);
          } catch (SocketTimeoutException ignored) {
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        LOG.verbose("Got interrupt signal: " + done);
      } else {
        LOG.verbose("Address not found!. Closing listener");
        AndroidUtils.showToastMessage(STBEmulator
            .getInstance().getString(R.string.rc_service_address_not_found));

      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs on every exit path, including an IOException during setup, so the listener loop
      // receives its stop flag.
      listener.setDone(true);
      if (lock != null) {
        lock.release();
      }
      if (socket != null) {
        try {
          // The group is left only when one was joined, that is, when the address is multicast.
          if (group.getAddress().isMulticastAddress()) {
            socket.leaveGroup(group.getAddress());
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        socket.close();
      }
    }

    LOG.verbose("Thread finished");

    try {
      // join returns at once if the listener was never started.
      listener.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    synchronized (this) {
      // Wakes a thread waiting on this service object once the listener has also finished.
      notify();
    }

  }

  private void handlePacket(DatagramPacket pack) {
    // Decodes only the received bytes, using the platform default charset.
    String msg = new String(pack.getData(), pack.getOffset(), pack.getLength());
    LOG.verbose("Got packet " + msg);
    try {
      JSONObject json = new JSONObject(msg);
      // Requests lacking either key are ignored; for example, {"protocol":"x","port":7000} from
      // host A makes the reply go to host A at port 7000.
      if (json.has("protocol") && json.has("port")) {
        sendDeviceInfo(pack.getAddress(), json.getString("protocol"), json.getInt("port"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void sendDeviceInfo(InetAddress addr, String proto, int replyPort) {
    LOG.verbose("Sending device info");
    try {
      String payload = deviceInfoJson.toString();
      LOG.verbose("DEVICE INFO: " + deviceInfoJson.toString());
      // The payload is the UTF-8 JSON built once at the start of run.
      byte[] data = payload.getBytes("UTF-8");
      DatagramPacket pack = new DatagramPacket(data, data.length);
      pack.setAddress(addr);
      pack.setPort(replyPort);
      socket.send(pack);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private class DeviceInfo {

    String name;
    String type;
    int port;
    String serialNumber;
    int screenWidth;
    int screenHeight;
    String deviceFamily;
    String modes;

    DeviceInfo() {
    }

    /**
     * Only the name comes from configuration; type, listener port, resolution, family and modes
     * are fixed values.
     */
    void populate() {
      AppConfigManager.getInstance().getProfile();

      name = AppConfigManager.getInstance().getConfig().getRcDeviceName();
      type = "MAG250";
      // Must match the port RemoteListener binds, since clients send their commands there.
      port = 9999;
      try {
        // Takes the first 12 characters of the Android ID; a shorter ID throws, and the
        // placeholder is used instead.
        serialNumber = AndroidUtils.getAndroidId().substring(0, 12);
      } catch (StringIndexOutOfBoundsException e) {
        serialNumber = "- unknown -";
      }
      screenWidth = 1280;
      screenHeight = 720;
      deviceFamily = "unknown";
      modes = "KEYBOARD";
    }

    JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("msgType", "info");
        json.put("name", name);
        json.put("type", type);
        json.put("port", port);
        json.put("serialNumber", serialNumber);
        json.put("screenWidth", screenWidth);
        json.put("screenHeight", screenHeight);
        json.put("deviceFamily", deviceFamily);
        json.put("modes", modes);
      } catch (JSONException e) {
        // A failed put leaves the JSON partly filled instead of failing the run.
        e.printStackTrace();
      }
      return json;
    }
  }

}
