/*
 * Stateless singleton consumer used with Stream.peek. It logs each remote device through
 * UpnpMediaProvider.logDevice without changing the stream.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import org.jupnp.model.meta.RemoteDevice;

final class DeviceLogger
        implements Consumer
{

    private DeviceLogger()
    {
    }

    public static Consumer getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj)
    {
        UpnpMediaProvider.logDevice((RemoteDevice)obj);
    }

    private static final DeviceLogger INSTANCE = new DeviceLogger();

}
