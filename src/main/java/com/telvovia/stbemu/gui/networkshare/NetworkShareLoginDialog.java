/*
 * Asks the user for a login and password for a network share identified by schema and host name,
 * prefilled from CredentialStore and saved back on OK. Two static flags record progress:
 * constructing a dialog sets shown and clears canceled, OK clears both, and the cancel button, a
 * dialog cancel or the back key set canceled and clear shown. The last created dialog is kept in a
 * static field so the static cancelLogin can close it from outside. Arguments "schema" and
 * "hostName" must be attached before onCreate runs.
 */
package com.telvovia.stbemu.gui.networkshare;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.telvovia.stbemu.libcommon.CredentialStore;
import com.telvovia.stbemu.prefs.accounts.Credentials;
import com.vasilchmax.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkShareLoginDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = NetworkShareLoginDialog.class.getName();

    /**
     * Static, so the state is shared by every instance and can be read without one.
     */
    public static final AtomicBoolean shown = new AtomicBoolean(false);
    public static final AtomicBoolean canceled = new AtomicBoolean(false);

    String schema;

    String hostName;

    /**
     * Holds only the most recently created dialog, which is the one cancelLogin acts on.
     */
    static Dialog dialog;

    public NetworkShareLoginDialog() {
        prepareShow();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are attached only after construction
        Bundle args = getArguments();
        schema = args.getString("schema");
        hostName = args.getString("hostName");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.network_share_login, null);
        //noinspection ConstantConditions
        EditText usernameView = (EditText) view.findViewById(R.id.network_share_login);
        //noinspection ConstantConditions
        EditText passwordView = (EditText) view.findViewById(R.id.network_share_password);
        CredentialStore credentials = CredentialStore.getInstance();
        // Prefills both fields with the stored credentials for this schema and host; the result is
        // dereferenced, so getCredentials must not return null here.
        Credentials creds = credentials.getCredentials(schema, hostName);
        usernameView.setText(creds.login);
        passwordView.setText(creds.password);

        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.enter_network_share_login_data)
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (d, b) -> saveCredentials(usernameView, passwordView, this, d, b))
                .setNegativeButton(R.string.btn_cancel, (diagInt, id) -> onCancelClick(diagInt, id)).create();
        dialog.setOnCancelListener(d -> onDismissed(d));
        dialog.setOnKeyListener((d, kc, ke) -> onBackKey(d, kc, ke));
        return dialog;
    }

    /**
     * Stores the typed text, empty strings included, and then marks the login as finished without
     * cancellation.
     */
    static void saveCredentials(EditText usernameView, EditText passwordView, NetworkShareLoginDialog owner, final DialogInterface dialog, int which) {
        Credentials credentials = new Credentials();
        credentials.login = usernameView.getText().toString();
        credentials.password = passwordView.getText().toString();
        CredentialStore.getInstance().setCredentials(owner.schema, owner.hostName, credentials);
        finishLogin();
    }

    static void onCancelClick(final DialogInterface dialog, int id) {
        cancelLogin();
    }

    static void onDismissed(final DialogInterface dialog){
        cancelLogin();
    }

    static boolean onBackKey(final DialogInterface dialog, int keyCode, KeyEvent event){
        boolean result = false;
        // Any key other than back is left unhandled by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            cancelLogin();
            result = true;
        }
        return result;
    }

    public static void prepareShow() {
        shown.set(true);
        canceled.set(false);
    }

    public static void cancelLogin() {
        Log.d(TAG, "Canceling...");
        // Cancels the dialog only while it is on screen; the flags are set either way, so calling
        // this with no open dialog still records a cancellation.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        canceled.set(true);
        shown.set(false);
    }

    public static void finishLogin() {
        shown.set(false);
        canceled.set(false);
    }

}
