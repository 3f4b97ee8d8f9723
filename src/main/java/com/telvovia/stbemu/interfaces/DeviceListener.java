/*
 * Callbacks for a device, given by its name, connecting or disconnecting.
 */
package com.telvovia.stbemu.interfaces;

public interface DeviceListener extends BaseListener {
    void onDeviceConnected(String deviceName);

    void onDeviceDisconnected(String deviceName);
}
