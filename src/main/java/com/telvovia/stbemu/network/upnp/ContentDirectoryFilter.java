package com.telvovia.stbemu.network.upnp;

import org.fourthline.cling.model.meta.RemoteService;

/**
 * Stateless singleton predicate that keeps only services of type ContentDirectory.
 */
final class ContentDirectoryFilter
        implements com.b.a.a.d_2
{

    private ContentDirectoryFilter()
    {
    }

    public static com.b.a.a.d_2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean a(Object obj)
    {
        return UpnpMediaProvider.isContentDirectory((RemoteService)obj);
    }

    private static final ContentDirectoryFilter INSTANCE = new ContentDirectoryFilter();
}
