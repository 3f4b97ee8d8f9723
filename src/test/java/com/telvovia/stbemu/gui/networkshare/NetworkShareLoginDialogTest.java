/*
 * Shows NetworkShareLoginDialog in a bare FragmentActivity and checks both ways out of it: the
 * positive button stores the typed login and password under the dialog's schema and host, clears
 * the shown flag and leaves canceled false, while the negative button sets canceled. Both flags
 * are static, so they are read through the class rather than through a dialog instance.
 */
package com.telvovia.stbemu.gui.networkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.telvovia.stbemu.libcommon.CredentialStore;
import com.telvovia.stbemu.prefs.accounts.Credentials;
import com.vasilchmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkShareLoginDialogTest {

    private static AlertDialog show(String host) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NetworkShareLoginDialog dialog = new NetworkShareLoginDialog();
        Bundle args = new Bundle();
        // The schema and hostName arguments are the pair the stored credentials are later looked
        // up by.
        args.putString("schema", "00:1A:79:00:08:08");
        args.putString("hostName", host);
        dialog.setArguments(args);
        // The dialog is shown through the support fragment manager under its TAG, and the looper
        // is idled so the alert dialog exists before it is fetched.
        dialog.show(activity.getSupportFragmentManager(), NetworkShareLoginDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loginIsStoredForTheHostAndCancelIsReported() {
        AlertDialog dialog = show("share8");
        // shown is already true while the dialog is on screen, before any button is pressed.
        assertTrue(NetworkShareLoginDialog.shown.get());
        ((EditText) dialog.findViewById(R.id.network_share_login)).setText("guest");
        ((EditText) dialog.findViewById(R.id.network_share_password)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NetworkShareLoginDialog.shown.get());
        assertFalse(NetworkShareLoginDialog.canceled.get());
        // The credential lookup uses the same schema and host that were passed to the dialog.
        Credentials stored = CredentialStore.getInstance().getCredentials("00:1A:79:00:08:08", "share8");
        assertEquals("guest", stored.login);
        assertEquals("secret", stored.password);

        // A second dialog for the same host, closed with the negative button, sets canceled to
        // true.
        show("share8").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkShareLoginDialog.canceled.get());
    }
}
