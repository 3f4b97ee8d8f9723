package com.telvovia.stbemu.network.upnp;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Predicate that keeps only remote devices whose friendly name exactly equals the given name.
 */
final class FriendlyNameFilter
        implements com.b.a.a.d_2
{

    private FriendlyNameFilter(String s)
    {
        name = s;
    }

    public static com.b.a.a.d_2 create(String s)
    {
        return new FriendlyNameFilter(s);
    }

    @Override
    public boolean a(Object obj)
    {
        return UpnpMediaProvider.matchesFriendlyName(name, (RemoteDevice)obj);
    }

    private final String name;

}
