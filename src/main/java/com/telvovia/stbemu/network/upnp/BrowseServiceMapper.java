/*
 * A function for Stream.flatMap in UpnpMediaProvider.listFiles. It turns each RemoteService into
 * the stream of entries returned by provider.browseService, passing along the path and the flag
 * stored as recursive, which browseService receives as isItems.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Function;
import org.jupnp.model.meta.RemoteService;

final class BrowseServiceMapper
        implements Function
{

    private BrowseServiceMapper(UpnpMediaProvider provider, String[] path, boolean recursive)
    {
        this.provider = provider;
        this.path = path;
        this.recursive = recursive;
    }

    public static Function create(UpnpMediaProvider provider, String[] path, boolean recursive)
    {
        return new BrowseServiceMapper(provider, path, recursive);
    }

    @Override
    public Object apply(Object obj)
    {
        return provider.browseService(path, recursive, (RemoteService)obj);
    }

    private final UpnpMediaProvider provider;
    private final String path[];
    private final boolean recursive;

}
