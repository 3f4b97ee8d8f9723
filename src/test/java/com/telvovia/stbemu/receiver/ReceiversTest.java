/*
 * Sends boot and media broadcasts through the Robolectric application and checks what the app's
 * receivers start or report. The boot test flips the autostart flag in the shared AppConfigManager
 * config and sets it back to false at its end, so later tests see the default. The storage test
 * builds MainActivity first, so a listener can be bound to it before the mount and unmount intents
 * are sent.
 */
package com.telvovia.stbemu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.content.ComponentName;
import android.os.Looper;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.interfaces.DeviceListener;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.services.OnlineService;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Boot and storage broadcasts as the system sends them to the receivers the app registers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ReceiversTest {

    /**
     * Runs every task queued on the main looper, so receivers dispatched by sendBroadcast have run
     * before any assertion reads what they started.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheRecordingServiceAndTheAppOnlyWhenAutostartIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().getConfig().setAutostartOnBoot(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With autostart off, boot starts no activity, but the service is still started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(OnlineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppConfigManager.getInstance().getConfig().setAutostartOnBoot(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Each getNextStartedActivity or getNextStartedService call pops one entry, and the first
        // boot's entries were already popped above, so these read only what the second boot
        // started.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OnlineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Resets the singleton's flag so it does not carry into other tests.
        AppConfigManager.getInstance().getConfig().setAutostartOnBoot(false);
    }

    @Test
    public void mountAndUnmountReachTheBoundDeviceListeners() {
        // No UPnP service on this host.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class));
        // setup() takes the activity through create, start and resume before any listener is
        // bound.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        List<String> events = new ArrayList<>();
        activity.bindBroadcastListener(new DeviceListener() {
            @Override
            public void onDeviceConnected(String deviceName) {
                events.add("+" + deviceName);
            }

            @Override
            public void onDeviceDisconnected(String deviceName) {
                events.add("-" + deviceName);
            }
        });
        // Both intents are queued before idle(), so the events list records dispatch order, mount
        // then unmount, each naming the device by the URI path /storage/usb0.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/usb0")));
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/usb0")));
        idle();
        // The '+' and '-' prefixes the listener adds make this string check both the order and the
        // kind of each event.
        assertEquals("[+/storage/usb0, -/storage/usb0]", events.toString());
    }
}
