/*
 * Checks AndroidUtils helpers under Robolectric: device ids in three modes, URL path cleanup, gzip
 * detection on input streams, and toasts raised off the main thread. The device-id test writes the
 * ANDROID_ID secure setting first, so the mode-0 id comes from a known value. The tests share no
 * state.
 */
package com.telvovia.stbemu.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void deviceIdFollowsTheModeAndItsSource() {
        // The ANDROID_ID is written through the application's content resolver and does not change
        // afterwards. The final mode-0 equality check depends on that.
        Settings.Secure.putString(STBEmulator.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a61c2d84e07b5");
        DBProfile profile = AppConfigManager.createProfile(null);
        // The profile is only read by generateDeviceId here and is never inserted.
        profile.setMacAddress("00:1a:79:00:00:01");
        profile.setUseMacBasedDeviceId(true);

        // The assertions below pin down the modes. Mode 0 uses ANDROID_ID, mode 1 uses the
        // profile's MAC, and mode 2 uses the seed passed as the third argument.
        String byAndroidId = AndroidUtils.generateDeviceId(profile, 0);
        String byMac = AndroidUtils.generateDeviceId(profile, 1);
        String bySeed = AndroidUtils.generateDeviceId(profile, 2, " seed ");
        // The ids are 64 upper-case hex digits.
        assertTrue(byAndroidId.matches("[0-9A-F]{64}"));
        assertNotEquals(byAndroidId, byMac);
        assertNotEquals(byMac, bySeed);
        // Spaces around the seed are ignored, so " seed " and "seed" give the same id.
        assertEquals(bySeed, AndroidUtils.generateDeviceId(profile, 2, "seed"));
        // An empty seed in mode 2 falls back to the MAC-based id.
        assertEquals(byMac, AndroidUtils.generateDeviceId(profile, 2, ""));
        // Only the letter case differs, so the MAC is compared without regard to case. Changing
        // the last octet in the next step must change the id.
        profile.setMacAddress("00:1A:79:00:00:01");
        assertEquals(byMac, AndroidUtils.generateDeviceId(profile, 1));
        profile.setMacAddress("00:1A:79:00:00:02");
        assertNotEquals(byMac, AndroidUtils.generateDeviceId(profile, 1));
        // Mode 0 ignores the MAC: after two MAC changes it still returns the first id.
        assertEquals(byAndroidId, AndroidUtils.generateDeviceId(profile, 0));

        // md5Hex returns lower-case hex, unlike the device ids. The expected value is the
        // well-known MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidUtils.md5Hex("abc"));
    }

    @Test
    public void normalizePathCollapsesSlashesAndDotSegmentsInThePathOnly() {
        // Only the path is cleaned: //a/b/..//./c becomes /a/c. The // inside the query and
        // fragment and the host:port stay as written.
        assertEquals("http://host:88/a/c/d.js?x=//y#f//g",
                AndroidUtils.normalizePath("http://host:88//a/b/..//./c//d.js?x=//y#f//g"));
        // A .. above the root is dropped and the trailing slash survives, so /a/../../c/ gives
        // /c/.
        assertEquals("http://host/c/", AndroidUtils.normalizePath("http://host/a/../../c/"));
        // A URL with no path comes back unchanged, with no slash appended.
        assertEquals("http://host", AndroidUtils.normalizePath("http://host"));
        // A relative path keeps its leading .. because there is nothing to pop.
        assertEquals("../x/y", AndroidUtils.normalizePath("../x//./y"));
        // The three slashes after file: stay; only the doubled slash inside the path collapses.
        assertEquals("file:///sdcard/p.html", AndroidUtils.normalizePath("file:///sdcard//p.html"));
    }

    @Test
    public void gzipIsDetectedByItsMagicBytes() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("packed".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("packed", AndroidUtils.readStream(
                AndroidUtils.wrapGzipIfNeeded(new ByteArrayInputStream(zipped.toByteArray()))));
        // A lone 0x1f byte is only the first half of the two-byte gzip magic, so the text must
        // pass through untouched.
        assertEquals("\u001fplain", AndroidUtils.readStream(
                AndroidUtils.wrapGzipIfNeeded(new ByteArrayInputStream("\u001fplain".getBytes(StandardCharsets.UTF_8)))));
        // An empty stream has no bytes to inspect and must read as an empty string rather than
        // fail.
        assertEquals("", AndroidUtils.readStream(AndroidUtils.wrapGzipIfNeeded(new ByteArrayInputStream(new byte[0]))));
    }

    @Test
    public void toastFromABackgroundThreadShowsOnTheMainThread() throws Exception {
        // showToastMessage runs on a plain thread that has no Looper.
        Thread worker = new Thread(() -> AndroidUtils.showToastMessage("from worker"));
        worker.start();
        worker.join();
        // join only shows that the call returned. The toast is expected to be posted to the main
        // looper, so idling it runs the post before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }
}
