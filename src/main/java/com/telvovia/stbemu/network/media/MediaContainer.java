/*
 * Container node of the media tree. It adds nothing to MediaEntry and only forwards both
 * constructors; the shorter one uses uri as the id.
 */
package com.telvovia.stbemu.network.media;

public class MediaContainer extends MediaEntry
{

    public MediaContainer( String id, MediaItem parent, String uri, String name )
    {
        super( id, parent, uri, name );
    }

    public MediaContainer( MediaItem parent, String uri, String name )
    {
        super( parent, uri, name );
    }
}
