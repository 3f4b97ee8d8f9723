/*
 * Receives remote control commands on UDP port 9999 at the address chosen by RemoteControlService.
 * Each datagram is a JSON object, AES-CBC encrypted when a password is configured and plain UTF-8
 * otherwise. handlePacket decodes it, and dispatchMessage turns key presses into button dispatches
 * on the top web view and answers pings. The same key state decides both the decryption of
 * requests and the encryption of ping responses, so client and device must share the password.
 * setAddress has to be called before start, and the owning service stops the loop with
 * setDone(true).
 */
package com.telvovia.stbemu.remote;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.DatagramChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteListener extends Thread {

  private static final Logger LOG = Logger.forClass(RemoteListener.class);
  private final String iv = "erghnlhbnmbnkghy";
  private DatagramSocket socket;
  private InetAddress address;
  private String key;
  /**
   * Volatile so that a setDone from the service thread is seen by the receive loop.
   */
  private volatile boolean done = true;

  RemoteListener() {
    // The key is read once, at construction; a later password change takes effect only through
    // setKey or a new listener.
    setKey(AppConfigManager.getInstance().getConfig().getRcPassword());
  }

  void setDone(boolean done) {
    LOG.verbose("setDone(" + done + ")");
    this.done = done;
  }

  // The key is truncated or zero-padded to 32 bytes for AES.
  public void setKey(String key) {
    int keySize = 32;
    // An empty key switches to plain text: handlePacket skips decryption and ping responses go out
    // unencrypted.
    if (key == null || key.isEmpty()) {
      this.key = "";
      return;
    }

    try {
      byte[] keyToBytes = key.getBytes("UTF-8");
      byte[] kbytes = new byte[keySize];
      // For example, a 10-byte password fills bytes 0 to 9 and leaves 22 zero bytes, giving a
      // 256-bit key; a 40-byte password keeps only its first 32 bytes.
      System.arraycopy(keyToBytes, 0, kbytes, 0, keyToBytes.length < keySize
          ? keyToBytes.length
          : keySize);
      // Stored as a String and turned back into bytes with UTF-8 in decrypt and encrypt.
      this.key = new String(kbytes, "UTF-8");

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  public void setAddress(InetAddress address) {
    this.address = address;
  }

  @Override
  public void run() {
    WifiManager wm = (WifiManager) STBEmulator.getInstance()
        .getSystemService(Context.WIFI_SERVICE);
    WifiManager.MulticastLock lock = wm.createMulticastLock("ptclock1");

    setDone(false);

    try {
      lock.acquire();

      // address must already be set through setAddress, because it is used here and in the bind
      // below.
      LOG.verbose("Starting remote control listener on " + address.toString());

      socket = DatagramChannel.open().socket();
      // Port 9999 is the one RemoteControlService advertises; if another socket holds it, the
      // BindException below shows a toast.
      socket.bind(new InetSocketAddress(address, 9999));
      socket.setReuseAddress(true);
      // The 100 ms timeout lets the loop check done about ten times a second.
      socket.setSoTimeout(100);

      LOG.verbose(
          "Listening on " + socket.getLocalAddress() + ":" + socket.getLocalPort());

      while (!done) {
        try {
          byte[] buf = new byte[1024];
          DatagramPacket pack = new DatagramPacket(buf, buf.length);
          socket.receive(pack);
          // A failure in one packet, such as BadPaddingException from a wrong key or invalid JSON,
          // is printed and the loop continues.
          handlePacket(pack);
        } catch (SocketTimeoutException ignored) {
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      LOG.verbose("Got interrupt signal: " + done);
    } catch (BindException e) {
      AndroidUtils.showToastMessage(
          "Cannot start remote control service: address already in use!");

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (lock != null) {
        lock.release();
      }
      if (socket != null) {
        socket.close();
      }
    }

    LOG.verbose("Thread finished");
  }

  private void handlePacket(DatagramPacket pack)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    String msg;
    if (key.isEmpty()) {
      msg = new String(pack.getData(), 0, pack.getLength(), "UTF-8");
    } else {
      // Only the received bytes are passed, because the cipher needs the exact ciphertext length
      // and the rest of the 1024-byte buffer would be extra data.
      msg = new String(decrypt(Arrays.copyOf(pack.getData(), pack.getLength())));
    }
    LOG.verbose("Got packet: " + msg);
    JSONObject json = new JSONObject(msg);
    // Messages without msgType are logged as warnings and otherwise dropped.
    if (json.has("msgType")) {
      dispatchMessage(pack, json);
    } else {
      LOG.warn("Unrecognized remote command: " + msg);
    }
  }

  private byte[] decrypt(byte[] enc)
      throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {

    // Must mirror encrypt and the client side: the same mode, padding, key and IV.
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
    IvParameterSpec ivSpec = new IvParameterSpec(this.iv.getBytes("UTF-8"));
    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
    return cipher.doFinal(enc);

  }

  private byte[] encrypt(byte[] body)
      throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
    IvParameterSpec ivSpec = new IvParameterSpec(this.iv.getBytes("UTF-8"));
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
    return cipher.doFinal(body);

  }

  private void dispatchMessage(DatagramPacket pack, JSONObject msg)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    String msgType = msg.getString("msgType");

    // Only press actions dispatch; other keyboardKey actions and unknown types are just logged. A
    // keyboardKey without action, keycode or metaState throws JSONException, which the receive
    // loop prints.
    if (msgType.equals("keyboardKey") && msg.getString("action").equals("press")) {
      // For example, keycode 49 with metaState 0 dispatches BTN_KEYPAD_1 to the top web view.
      WebViewManager.getInstance().getTopWebView().dispatchKey(
          KeyCodeMapper.keyCodeToButton(msg.getInt("keycode"),
              msg.getInt("metaState")));

      LOG.verbose(msg.toString());
    } else if (msgType.equals("pingRequest")) {
      sendPingResponse(pack);
    } else {
      LOG.verbose(msg.toString());
    }
  }

  private void sendPingResponse(DatagramPacket request)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    JSONObject msg = new JSONObject();
    msg.put("msgType", "pingResponse");
    byte[] buf = msg.toString().getBytes("UTF-8");
    // Encrypted under the same rule as incoming packets, so the client reads it with the same key.
    if (!key.isEmpty()) {
      buf = encrypt(buf);
    }

    DatagramPacket pack = new DatagramPacket(buf, buf.length);

    // The reply goes to the request's source address and port, not to a port named in the message.
    pack.setAddress(request.getAddress());
    pack.setPort(request.getPort());
    socket.send(pack);
  }

}
