package com.telvovia.stbemu.network.upnp;

import java.util.List;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Callback that converts each remote device into a container and appends it to the shared list
 * given at creation.
 */
final class DeviceCollector
        implements com.b.a.a.b_2
{

    private DeviceCollector(UpnpMediaProvider provider, List devices)
    {
        this.provider = provider;
        this.devices = devices;
    }

    public static com.b.a.a.b_2 create(UpnpMediaProvider provider, List devices)
    {
        return new DeviceCollector(provider, devices);
    }

    @Override
    public void a(Object obj)
    {
        provider.addDeviceContainer(devices, (RemoteDevice)obj);
    }

    private final UpnpMediaProvider provider;
    private final List devices;

}
