/*
 * Stateless singleton predicate that keeps only ContentDirectory services. It casts each element
 * to RemoteService and passes the test to UpnpMediaProvider.isContentDirectory.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Predicate;
import org.jupnp.model.meta.RemoteService;

final class ContentDirectoryFilter
        implements Predicate
{

    private ContentDirectoryFilter()
    {
    }

    public static Predicate getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj)
    {
        return UpnpMediaProvider.isContentDirectory((RemoteService)obj);
    }

    private static final ContentDirectoryFilter INSTANCE = new ContentDirectoryFilter();
}
