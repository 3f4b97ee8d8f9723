/*
 * Consumer that hands each RemoteDevice to provider.addDeviceContainer, which appends one device
 * container to the list given at creation. listDevices uses it to gather its result.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import java.util.List;

import org.jupnp.model.meta.RemoteDevice;

final class DeviceCollector
        implements Consumer
{

    private DeviceCollector(UpnpMediaProvider provider, List devices)
    {
        this.provider = provider;
        this.devices = devices;
    }

    public static Consumer create(UpnpMediaProvider provider, List devices)
    {
        return new DeviceCollector(provider, devices);
    }

    @Override
    public void accept(Object obj)
    {
        provider.addDeviceContainer(devices, (RemoteDevice)obj);
    }

    private final UpnpMediaProvider provider;
    private final List devices;

}
