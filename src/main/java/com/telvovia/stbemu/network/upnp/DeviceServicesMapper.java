package com.telvovia.stbemu.network.upnp;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Stateless singleton mapping a remote device to a stream of its services for flattening.
 */
final class DeviceServicesMapper
        implements com.b.a.a.c_2
{

    private DeviceServicesMapper()
    {
    }

    public static com.b.a.a.c_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj)
    {
        return UpnpMediaProvider.getDeviceServices((RemoteDevice)obj);
    }

    private static final DeviceServicesMapper INSTANCE = new DeviceServicesMapper();


}
