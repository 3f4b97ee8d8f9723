/*
 * Checks gSTB's SMB listing end to end against a real smbd that is started for each test on a free
 * loopback port. setUp starts samba first, then builds MainActivity with the UPnP service
 * unbindable and wraps a Mag250ApiBase and a JsWebView in a mag250gSTB. The listing calls that
 * need a login run on a background future while the test thread drives the main looper, finds the
 * login dialog, answers it and then reads the future's result. tearDown stops smbd after each test
 * so the next one can start its own.
 */
package com.telvovia.stbemu.stbapi.mag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

/**
 * gSTB's listing of SMB shares against Debian's samba on 127.0.0.1 (installed by .ci/run; the
 * test starts smbd with its own configuration, speaking SMB1 as jcifs does, with one user).
 */
@RunWith(RobolectricTestRunner.class)
public class SmbListingTest {
    /**
     * Started by startSamba and stopped in tearDown; held so the process can be destroyed and
     * waited for.
     */
    Process smbd;
    int port;
    mag250gSTB gstb;

    @Before
    public void setUp() throws Exception {
        startSamba();
        Application app = RuntimeEnvironment.getApplication();
        // Declared unbindable so that building MainActivity under Robolectric gets a refused bind
        // for the UPnP service instead of trying to start it.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AndroidUpnpServiceImpl.class));
        // setup() takes the activity through create, start and resume, so its views exist before
        // the JsWebView is built on it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        gstb = new mag250gSTB(new Mag250ApiBase(), new JsWebView(activity));
    }

    @Test
    public void asksForTheMissingLoginThenListsSharesAndFolders() throws Exception {
        // The trailing slash asks for the root of the share "media".
        String share = "smb://127.0.0.1:" + port + "/media/";
        // ListDir runs off the test thread because it only returns after the login dialog it
        // raises on the main looper is answered, and that looper is driven from this thread.
        CompletableFuture<String> refused = CompletableFuture.supplyAsync(() -> gstb.ListDir(share));
        // Cancelling the login yields the empty listing: a single empty dir name and a single
        // empty file object.
        awaitLoginDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling delivers the click's work on the main looper so the pending ListDir can finish
        // before get() is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("var dirs = [\"\"]; var files = [{}];", refused.get());

        // The dialog appears again, so the refused attempt stored no login for the host.
        CompletableFuture<String> listing = CompletableFuture.supplyAsync(() -> gstb.ListDir(share));
        AlertDialog dialog = awaitLoginDialog();
        ((EditText) dialog.findViewById(R.id.network_share_login)).setText("root");
        ((EditText) dialog.findViewById(R.id.network_share_password)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share root lists only Movies/ (its slash escaped as \/) plus the closing empty
        // entry; .hidden is left out and there are no files.
        assertEquals("var dirs = [\"Movies\\/\",\"\"]; var files = [{}];", listing.get());

        // The login given is kept for the host, so the next listings ask nothing.
        assertEquals("var dirs = [\"\"]; var files = [{\"name\":\"clip.ts\",\"size\":6},{}];", gstb.ListDir(share + "Movies"));
        // GetSmbShares takes a JSON request with the server as host:port and answers with the
        // share names and an empty errMsg.
        assertEquals("{\"result\":[\"media\"],\"errMsg\":\"\"}", gstb.GetSmbShares("{\"server\":\"127.0.0.1:" + port + "\"}"));
    }

    /**
     * Polls up to 100 times 50 ms apart, about five seconds, idling the main looper each round
     * because the dialog is posted from the ListDir thread. Only a showing dialog that contains
     * the login field counts, so other dialogs are passed over.
     */
    private static AlertDialog awaitLoginDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.network_share_login) != null) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no login dialog");
    }

    @After
    public void tearDown() throws Exception {
        // destroy followed by waitFor ensures smbd has exited before the next test binds a new
        // port.
        smbd.destroy();
        smbd.waitFor();
    }

    /** Starts smbd: share "media" (Movies/clip.ts, a hidden file), user root/secret. */
    void startSamba() throws Exception {
        // A fresh temporary directory holds the share, config, password database, state, locks and
        // logs, so smbd needs none of the system samba paths.
        File dir = Files.createTempDirectory("smb").toFile();
        File media = new File(dir, "share/Movies");
        media.mkdirs();
        Files.write(new File(media, "clip.ts").toPath(), "hello\n".getBytes());
        // A dot file at the share root; the root listing checked in the test contains only
        // Movies/, so it is not shown.
        Files.write(new File(dir, "share/.hidden").toPath(), "x".getBytes());
        // Port 0 lets the system choose a free port; the socket is closed right after so smbd can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        String d = dir.getAbsolutePath();
        // Binds smbd to loopback on the chosen port only, turns NetBIOS off, accepts NT1 (SMB1) as
        // the lowest protocol and never maps unknown users to guest, so anonymous access fails and
        // the login dialog appears.
        String conf = "[global]\nserver role = standalone server\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n"
                + "smb ports = " + port + "\ndisable netbios = yes\nserver min protocol = NT1\nmap to guest = never\n"
                + "passdb backend = tdbsam:" + d + "/passdb.tdb\nprivate dir = " + d + "\nlock directory = " + d
                + "\nstate directory = " + d + "\ncache directory = " + d + "\npid directory = " + d
                + "\nncalrpc dir = " + d + "/ncalrpc\nlog file = " + d + "/log\n"
                + "[media]\npath = " + d + "/share\nvalid users = root\nread only = yes\n";
        // Created beforehand because the config points ncalrpc dir at this path.
        new File(dir, "ncalrpc").mkdir();
        File confFile = new File(dir, "smb.conf");
        Files.write(confFile.toPath(), conf.getBytes());
        // smbpasswd -a adds user root to the tdbsam database named in the config; with -s it reads
        // the new password twice from stdin, hence the two lines and closing the stream.
        Process passwd = new ProcessBuilder("smbpasswd", "-c", confFile.getPath(), "-a", "-s", "root").start();
        passwd.getOutputStream().write("secret\nsecret\n".getBytes());
        passwd.getOutputStream().close();
        // Exit code 0 is required, otherwise the test fails before smbd is started.
        assertEquals(0, passwd.waitFor());
        // -F keeps smbd in the foreground, so the Process handle is smbd itself and destroy stops
        // it; its output goes to out.log in the temp directory.
        smbd = new ProcessBuilder("smbd", "-F", "-s", confFile.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        // Tries to connect up to 100 times with a 100 ms timeout and a 100 ms pause after each
        // failure; the first successful connect means smbd is listening.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 100);
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("smbd did not start");
    }
}
