/*
 * Drives the LAN remote-control service over real UDP sockets on the loopback address. Settings in
 * the shared config enable it, restart() applies them, and a test client sends JSON requests,
 * either plain or AES-encrypted with the configured password. Port 9999 answers pings and accepts
 * key events. Port 6000 answers a request that names the client's own port with an info message.
 * Key events are checked through the last JavaScript evaluated in the WebView made in setUp, and
 * tearDown disables and stops the service so each test's start() begins from a stopped service.
 */
package com.telvovia.stbemu.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.gui.WebViewManager;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.services.RemoteControlService;
import com.telvovia.stbemu.stbapi.mag.MagApiBase;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.web.JsWebView;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * LAN remote control as the settings start it, on this machine only: the "stbemu.rc.address"
 * setting points discovery at 127.0.0.1 instead of the multicast group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RemoteControlServiceTest {
    private static final InetAddress HOST = InetAddress.getLoopbackAddress();
    private DatagramSocket client;
    private JsWebView view;

    @Before
    public void setUp() throws Exception {
        System.setProperty("stbemu.rc.address", "127.0.0.1");
        // Gives secure settings an ANDROID_ID value before the activity is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f9a61c2d84e07b5");
        // No UPnP service on this host.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class));
        Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The MAG 250 model is chosen before createWebView, and the key test expects a MagApiBase
        // button code in the injected script.
        AppConfigManager.getInstance().getProfile().setStbModel(Mag250ApiBase.class.getName());
        // Only a URL for the view; the tests read evaluated JavaScript through the shadow, not
        // page content.
        view = WebViewManager.createWebView(new URL("http://127.0.0.1:9/index.html"));
        idle();
        // Port 0 lets the OS pick a free port; the info request sends this port to the service.
        client = new DatagramSocket(0, HOST);
        // Bounds each receive at 300 ms, so an unanswered request makes exchange return null
        // instead of blocking.
        client.setSoTimeout(300);
    }

    @After
    public void tearDown() {
        // Clears the enable flag and stops the service, so the next test's start() begins from a
        // disabled, stopped service.
        AppConfigManager.getInstance().getConfig().setRcEnabled(false);
        RemoteControlService.getInstance().stop();
        client.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the three settings, then restarts the service; every test calls this before its first
     * exchange.
     */
    private void start(String password, String deviceName) {
        DbSettings config = AppConfigManager.getInstance().getConfig();
        config.setRcEnabled(true);
        config.setRcDeviceName(deviceName);
        config.setRcPassword(password);
        RemoteControlService.restart();
    }

    /**
     * Sends one datagram and waits for one reply; returns null on timeout.
     */
    private String exchange(int port, byte[] data) throws Exception {
        client.send(new DatagramPacket(data, data.length, HOST, port));
        byte[] buf = new byte[2048];
        DatagramPacket reply = new DatagramPacket(buf, buf.length);
        try {
            client.receive(reply);
        } catch (SocketTimeoutException e) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char and back, so encrypted replies can be turned back
        // into their exact bytes.
        return new String(Arrays.copyOf(buf, reply.getLength()), StandardCharsets.ISO_8859_1);
    }

    /** Pings until the listener answers (it starts on its own thread). */
    private String ping(byte[] request) throws Exception {
        String reply = null;
        // Up to 20 tries at 300 ms each give the listener about 6 seconds to come up before null
        // is returned.
        for (int i = 0; i < 20 && reply == null; i++) {
            reply = exchange(9999, request);
        }
        return reply;
    }

    private static byte[] aes(int mode, String password, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the password's UTF-8 bytes, zero-padded or cut to 32 bytes: 'пароль' is 12
        // UTF-8 bytes, so 20 zero bytes follow. The IV is a fixed 16-byte string.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 32), "AES"),
                new IvParameterSpec("erghnlhbnmbnkghy".getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /** An encrypted ping gets an encrypted pingResponse under the same password. */
    private void assertEncryptedPingAnswered(String password) throws Exception {
        String reply = ping(aes(Cipher.ENCRYPT_MODE, password, bytes("{\"msgType\":\"pingRequest\"}")));
        // Recovers the raw reply bytes with the same mapping exchange used; a null reply makes
        // getBytes throw and fails the test.
        byte[] clear = aes(Cipher.DECRYPT_MODE, password, reply.getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("pingResponse", new JSONObject(new String(clear, StandardCharsets.UTF_8)).getString("msgType"));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void answersDiscoveryAndInjectsKeysIntoTheTopWebView() throws Exception {
        start("", "Living room");
        // With an empty password the ping goes out as clear JSON.
        assertEquals("pingResponse", new JSONObject(ping(bytes("{\"msgType\":\"pingRequest\"}"))).getString("msgType"));

        // The discovery request on port 6000 names the client's port; the reply carries the device
        // name and the control port 9999.
        JSONObject info = new JSONObject(exchange(6000,
                bytes("{\"protocol\":\"udp\",\"port\":" + client.getLocalPort() + "}")));
        assertEquals("info", info.getString("msgType"));
        assertEquals("Living room", info.getString("name"));
        assertEquals(9999, info.getInt("port"));

        // The reply to the key press is not read; idle() runs queued main-looper work before the
        // view's last script is read.
        exchange(9999, bytes("{\"msgType\":\"keyboardKey\",\"action\":\"press\",\"keycode\":16777220,\"metaState\":0}"));
        idle();
        assertEquals("window.stb_injector.fireEvent('" + MagApiBase.BTN_OK + "');",
                shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void encryptedMessagesNeedTheConfiguredPassword() throws Exception {
        start("secret", "Living room");
        assertEncryptedPingAnswered("secret");

        // Three rejected cases, none answered within the timeout: a wrong key, a clear-text ping
        // once a password is set, and a wrong-key key press that must leave no script evaluated.
        assertNull(exchange(9999, aes(Cipher.ENCRYPT_MODE, "wrong", bytes("{\"msgType\":\"pingRequest\"}"))));
        assertNull(exchange(9999, bytes("{\"msgType\":\"pingRequest\"}")));
        exchange(9999, aes(Cipher.ENCRYPT_MODE, "wrong",
                bytes("{\"msgType\":\"keyboardKey\",\"action\":\"press\",\"keycode\":16777220,\"metaState\":0}")));
        idle();
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void nonAsciiPasswordAndDeviceNameWork() throws Exception {
        start("пароль", "Гостиная");
        assertEncryptedPingAnswered("пароль");

        // The name arrives as UTF-8 bytes that exchange decoded as ISO-8859-1, so it is re-encoded
        // and decoded as UTF-8 to get 'Гостиная' back.
        String info = exchange(6000, bytes("{\"protocol\":\"udp\",\"port\":" + client.getLocalPort() + "}"));
        assertEquals("Гостиная", new JSONObject(
                new String(info.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getString("name"));
    }
}
