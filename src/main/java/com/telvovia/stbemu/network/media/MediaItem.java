/*
 * A media entry that also carries a mutable list of playable resources. Callers fill that list
 * through the live list returned by getResources.
 */
package com.telvovia.stbemu.network.media;

import java.util.ArrayList;
import java.util.List;

public class MediaItem extends MediaEntry
{
    private List<MediaResource> resources = new ArrayList<MediaResource>();

    public MediaItem( String id, MediaItem parent, String uri, String name )
    {
        super( id, parent, uri, name );
    }

    public List<MediaResource> getResources()
    {
        return resources;
    }

}
