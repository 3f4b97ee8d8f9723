/*
 * Carries the Android ID and the lowercased MAC address from the background check to the UI
 * thread, where run shows the device-not-registered dialog. The ID comes first in create and in
 * the dialog call.
 */
package com.telvovia.iptvpanel;

final class DialogRunnable implements Runnable {
    private final String serial;
    private final String deviceInfo;

    private DialogRunnable(String androidID, String macAddress) {
        this.serial = androidID;
        this.deviceInfo = macAddress;
    }

    public static Runnable create(String androidID, String macAddress) {
        return new DialogRunnable(androidID, macAddress);
    }

    @Override
    public void run() {
        ServerChecker.showDeviceNotRegisteredDialog(serial, deviceInfo);
    }
}
