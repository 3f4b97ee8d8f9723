/*
 * Checks whether this device is registered on the portal's server. checkServerResponse derives a
 * magLoad.php address from the profile's portal URL and starts ServerCheckTask, which sends the
 * MAC and Android ID in the query and compares the reply body with an MD5 hex value derived from
 * the Android ID. On a match, CheckFinishedRunnable runs hideProgress on the UI thread to open the
 * portal. On a mismatch or a failure, the progress dialog is hidden and DialogRunnable shows a
 * dialog that cannot be cancelled. Its buttons route to dismissAndExit or saveServerUrl.
 */
package com.telvovia.iptvpanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;

import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.NetworkUtils;
import com.vasilchmax.R;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServerChecker {
    private static final Logger log = Logger.forClass(ServerChecker.class);

    /**
     * Fallback used when the request fails or no reply can be compared.
     */
    void showDefaultAuthFailedDialog() {
        showClientAuthFailedDialog2("", "");
    }

    void showClientAuthFailedDialog2(String expectedSerial, String serverResponse) {
        log.verbose("showClientAuthFailedDialog()");

        String macAddress = NetworkUtils.getFirstMacAddress().toLowerCase();
        String androidID = AndroidUtils.getAndroidId();

        AndroidUtils.hideProgressDialog();
        // Dialogs must be built on the UI thread, and this method is reached from doInBackground,
        // so the dialog is posted rather than shown directly.
        AndroidUtils.runOnUiThread(DialogRunnable.create(androidID, macAddress));
    }

    static void showDeviceNotRegisteredDialog(String androidID, String macAddress) {
        try {
            log.verbose("dialog()");
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            AlertDialog d = new AlertDialog.Builder(AndroidUtils.getCurrentActivity()).create();
            d.setTitle(AndroidUtils.getString2(R.string.warning_title));
            // The back key cannot close the dialog, so only one of its buttons can close it.
            d.setCancelable(false);
            // Device id shown in groups of four characters separated by dashes
            StringBuilder androidIdGrouped = new StringBuilder();
            int androidIDLen = androidID.length();
            // A dash follows every fourth character except the last one. For example, a
            // 10-character ID gets dashes after indexes 3 and 7, giving 4-4-2, and an 8-character
            // ID gives 4-4 with no trailing dash.
            for (int i = 0; i < androidIDLen; i++) {
                androidIdGrouped.append(androidID.charAt(i));
                if ((i + 1) % 4 == 0 && i < androidIDLen - 1) {
                    androidIdGrouped.append("-");
                }
            }

            // The format string receives the MAC first and the grouped ID second. An empty MAC is
            // shown as " - N/A -".
            String msg = String.format(AndroidUtils.getString2(R.string.device_not_registered_on_server_msg), macAddress.isEmpty() ? " - N/A -" : macAddress, androidIdGrouped.toString());

            EditText viewOfPortalUrl = new EditText(AndroidUtils.getCurrentActivity());
            // The field is prefilled with the current portal URL, so the user edits it rather than
            // typing it again.
            viewOfPortalUrl.setText(AppConfigManager.getInstance().getProfile().getPortalUrl());

            if ("examplebrand".startsWith("iptvpanel")) {
                d.setView(viewOfPortalUrl);
            }
            d.setMessage(msg);
            d.setButton(AlertDialog.BUTTON_POSITIVE, AndroidUtils.getString2(R.string.btn_exit), ExitClickListener.getInstance());

            if ("examplebrand".startsWith("iptvpanel")) {
                d.setButton(AlertDialog.BUTTON_NEUTRAL, AndroidUtils.getString2(R.string.save_new_portal_url_btn), SaveUrlClickListener.create(viewOfPortalUrl));
            }

            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is dismissed before the process exits. The button index is not used.
     */
    static void dismissAndExit(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AndroidUtils.exitProcess();
    }

    /**
     * The new URL is written into the profile and saved through DatabaseManager before the dialog
     * closes and the main menu is shown. Nothing happens when getText returns null.
     */
    static void saveServerUrl(EditText viewServerUrl, DialogInterface d, int i) {
        if (viewServerUrl.getText() != null) {
            String newUrl = viewServerUrl.getText().toString();
            DBProfile profile = AppConfigManager.getInstance().getProfile();
            profile.setPortalUrl(newUrl);
            DatabaseManager.updateRecord(profile);
            d.dismiss();

            AndroidUtils.showMainMenu();
        }
    }

    public void checkServerResponse(String serverResponse) {
        try {
            ServerCheckTask serverCheckTask = new ServerCheckTask(serverResponse);
            // An unparseable portal URL skips the network check and goes straight to the fallback
            // dialog.
            URL portalUrl = new URL(AppConfigManager.getInstance().getProfile().getPortalUrl());
            // Only the scheme, host and port of the portal URL are kept. Its path and query are
            // replaced by /magLoad.php, which doInBackground receives as magLoadUrl[0].
            serverCheckTask.execute(new URL(portalUrl.getProtocol() + "://" + portalUrl.getHost() + ":" + portalUrl.getPort() + "/magLoad.php"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            showDefaultAuthFailedDialog();
        }
    }

    class ServerCheckTask extends AsyncTask<URL, Integer, Void> {
        String serverResponse;

        public ServerCheckTask(String serverResponse) {
            this.serverResponse = serverResponse;
        }

        @Override
        protected Void doInBackground(URL... magLoadUrl) {
            log.verbose("Checking if client registered on IPTV PANEL server...");
            try {
                AndroidUtils.showProgressDialog("Requesting server...", "Checking device information...");

                StringBuilder serialNumber = new StringBuilder();
                String macAddress = NetworkUtils.getFirstMacAddress().toLowerCase();
                String androidID = AndroidUtils.getAndroidId();
                // The MAC and Android ID are appended without URL encoding.
                String checklicParams = "?deviceMac=" + macAddress + "&deviceSn=" + androidID + "&action=getTkn";
                // The server must return exactly this hex string for the device to count as
                // registered.
                String expectedServerValue = AndroidUtils.md5Hex(androidID + "SALT_PLACEHOLDER");

                if ("examplebrandArmv7".equals("iptvpanel_demo")) {
                    checklicParams += "&expected=" + expectedServerValue;
                }

                URL server = null;
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    server = new URL(magLoadUrl[0].toString() + checklicParams);
                    log.verbose("request url:" + server);

                    urlConnection = (HttpURLConnection) server.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());

                    // The whole body is read and compared with equals, so any extra whitespace or
                    // newline counts as a mismatch.
                    String response = IOUtils.toString(in);
                    log.verbose("Server response:" + response + ", expected:" + expectedServerValue + "|");

                    if (expectedServerValue.equals(response)) {
                        log.verbose("Server checking result: " + "OK");
                        AndroidUtils.runOnUiThread(CheckFinishedRunnable.getInstance());
                    } else {
                        log.verbose("Server checking result: " + "FAILED");
                        showClientAuthFailedDialog2(expectedServerValue, response);
                    }
                } catch (FileNotFoundException fileNotFound) {
                    showDefaultAuthFailedDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    showDefaultAuthFailedDialog();
                } finally {
                    // This runs on every path. An exception from close skips disconnect and lands
                    // in the outer catch.
                    AndroidUtils.hideProgressDialog();
                    if (in != null) {
                        in.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception err) {
                // failures while closing the connection are ignored
            }

            return null;
        }
    }

    /**
     * The device is registered: leave the progress state and load the profile's portal.
     */
    static void hideProgress() {
        // The cast requires the current activity to be a MainActivity. Fullscreen state is cleared
        // before the portal is initialised.
        AndroidUtils.showFullscreenState(false);
        ((MainActivity) AndroidUtils.getCurrentActivity()).initPortal(false);
    }
}
