/*
 * Stateless singleton function for flatMap that expands a RemoteDevice into a stream of its
 * services via UpnpMediaProvider.getDeviceServices.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Function;
import org.jupnp.model.meta.RemoteDevice;

final class DeviceServicesMapper
        implements Function
{

    private DeviceServicesMapper()
    {
    }

    public static Function getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj)
    {
        return UpnpMediaProvider.getDeviceServices((RemoteDevice)obj);
    }

    private static final DeviceServicesMapper INSTANCE = new DeviceServicesMapper();


}
