/*
 * Predicate that keeps only devices whose friendly name exactly equals the name given at creation,
 * using UpnpMediaProvider.matchesFriendlyName as the test.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Predicate;
import org.jupnp.model.meta.RemoteDevice;

final class FriendlyNameFilter
        implements Predicate
{

    private FriendlyNameFilter(String name)
    {
        this.name = name;
    }

    public static Predicate create(String name)
    {
        return new FriendlyNameFilter(name);
    }

    @Override
    public boolean test(Object obj)
    {
        return UpnpMediaProvider.matchesFriendlyName(name, (RemoteDevice)obj);
    }

    private final String name;

}
