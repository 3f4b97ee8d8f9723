/*
 * Runs the app once and turns the result into a text report and an image. start() launches
 * MainActivity through MainActivityTest.launch and advances the main looper. It then walks the
 * window's view tree twice: describe() appends an indented line per visible view to the shared out
 * buffer, and paint() draws the same views into a BufferedImage. Showing dialogs are added to both
 * after the main window, followed by toasts and the top web view's URL.
 */
package com.telvovia.stbemu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvovia.stbemu.gui.WebViewManager;
import com.vasilchmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import portalserver.PortalServer;

/**
 * The start: runs the app under Robolectric (the host) as a device would and prints what the screen
 * shows. Not a test; run it with
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 * It starts the portal stand-in server on 127.0.0.1, points the current profile at it through the
 * app's database, gives the device an ANDROID_ID, launches MainActivity from the launcher intent,
 * runs the main looper for a few seconds, prints the screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {
    /**
     * Filled in the order start() visits things and written to standard output once, after the PNG
     * is saved.
     */
    private final StringBuilder out = new StringBuilder();

    @Test
    public void start() throws Exception {
        PortalServer server = new PortalServer(0, new File("stubs/portalserver"));
        MainActivity activity = MainActivityTest.launch(server);
        // Fifty rounds of 100 ms of looper time plus 100 ms of real sleep give about 5 seconds of
        // each; the sleep lets work on other threads progress while Robolectric's clock stands
        // still.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        out.append("Toolbar: ").append(toolbar.getTitle()).append('\n');
        View root = activity.getWindow().getDecorView();
        describe(root, 1);
        // The image matches the decor view's size; TYPE_INT_RGB drops alpha, and any area no view
        // paints stays black.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        paint(g, root);
        // Dialogs that were shown and later dismissed are skipped by the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("Dialog:\n");
                View decor = dialog.getWindow().getDecorView();
                describe(decor, 1);
                // a dialog window sits centred on the screen
                Graphics2D d = (Graphics2D) g.create((root.getWidth() - decor.getWidth()) / 2,
                        (root.getHeight() - decor.getHeight()) / 2, decor.getWidth(), decor.getHeight());
                // d is a clipped copy with its origin at the centred corner, for example (280,
                // 170) for a 400×200 decor on a 960×540 root; filling it white keeps the screen
                // beneath from showing through.
                d.setColor(Color.WHITE);
                d.fillRect(0, 0, decor.getWidth(), decor.getHeight());
                paint(d, decor);
            }
        }
        out.append("Toasts: ").append(ShadowToast.shownToastCount());
        out.append(ShadowToast.shownToastCount() > 0 ? ", last: " + ShadowToast.getTextOfLatestToast() : "").append('\n');
        try {
            // getTopWebView signals that no web view exists by throwing IllegalStateException,
            // which the report writes as a line of its own.
            WebView top = WebViewManager.getInstance().getTopWebView();
            out.append("Top web view URL: ").append(shadowOf(top).getLastLoadedUrl()).append('\n');
        } catch (IllegalStateException e) {
            out.append("No web view\n");
        }
        // the build directory: target/ (or the one given with -Dbuild.dir)
        File png = new File(new File(AppStart.class.getClassLoader().getResource("robolectric.properties").toURI())
                .getParentFile().getParentFile(), "start-screen.png");


        ImageIO.write(image, "png", png);
        out.append("Screenshot: ").append(png.getAbsolutePath()).append('\n');
        System.out.print(out);
        server.stop();
    }

    private void describe(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Two spaces per level: at depth 3 the class name is indented by six spaces.
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        // Views without an id report View.NO_ID, -1, so only positive ids are looked up; an id
        // with no resource entry makes getResourceEntryName throw.
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        // A WebView is a ViewGroup, but its children are not walked.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    /** Draws each visible view as its background colour or outline, with its text. */
    private static void paint(Graphics2D g, View view) {
        // An invisible or zero-width view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        int[] at = new int[2];
        // Screen coordinates are absolute, so children need no offset from their parent.
        view.getLocationOnScreen(at);
        if (view.getBackground() instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        } else if (!(view instanceof ViewGroup)) {
            g.setColor(Color.GRAY);
            g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView) {
            g.setColor(new Color(((TextView) view).getCurrentTextColor(), true));
            String[] lines = String.valueOf(((TextView) view).getText()).split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Lines are 16 px apart and centred as a block, with a 12 px baseline drop and a 4
                // px left inset. Two lines in a 48 px view start at (48 - 32) / 2 = 8, so their
                // baselines fall at 20 and 36 below the view's top.
                g.drawString(lines[i], at[0] + 4, at[1] + (view.getHeight() - lines.length * 16) / 2 + 12 + 16 * i);
            }

        }
        // Children are drawn after their parent, so they cover its background.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(g, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
