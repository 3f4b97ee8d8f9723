package com.telvovia.stbemu.network.upnp;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Stateless singleton callback that logs each remote device during device listing.
 */
final class DeviceLogger
        implements com.b.a.a.b_2
{

    private DeviceLogger()
    {
    }

    public static com.b.a.a.b_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void a(Object obj)
    {
        UpnpMediaProvider.logDevice((RemoteDevice)obj);
    }

    private static final DeviceLogger INSTANCE = new DeviceLogger();

}
