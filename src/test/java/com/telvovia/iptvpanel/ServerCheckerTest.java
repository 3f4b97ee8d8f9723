/*
 * Robolectric tests of what MainActivity does when the start-up server check ends. Each test
 * launches the activity against a fresh PortalServer that reads its answers from
 * stubs/portalserver, and the After method stops it. One test waits for the refusal dialog these
 * stubs lead to and for the exit. The other runs CheckFinishedRunnable by hand and expects the
 * portal page to load.
 */
package com.telvovia.iptvpanel;

import static com.telvovia.stbemu.MainActivityTest.await;
import static com.telvovia.stbemu.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.MainActivityTest;
import com.telvovia.stbemu.gui.WebViewManager;
import com.vasilchmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import portalserver.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckerTest {
    private PortalServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so the expected portal address is built from
        // server.getUrl() rather than a fixed port.
        server = new PortalServer(0, new File("stubs/portalserver"));
        activity = MainActivityTest.launch(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unregisteredDeviceGetsTheRefusalDialogAndExits() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.warning_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3f9a-61c2-d84e-07b5"));
        assertEquals(activity.getString(R.string.btn_exit), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // While the refusal is showing, the top web view has loaded no URL at all.
        assertNull(shadowOf(WebViewManager.getInstance().getTopWebView()).getLastLoadedUrl());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPassedCheckLoadsThePortal() {
        // Running the runnable directly skips the check; the expected URL is the server address
        // with /stalker_portal/c/ appended.
        CheckFinishedRunnable.getInstance().run();
        idle();
        assertEquals(server.getUrl() + "/stalker_portal/c/",
                shadowOf(WebViewManager.getInstance().getTopWebView()).getLastLoadedUrl());
    }
}
