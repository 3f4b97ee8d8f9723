/*
 * Maps mount-point strings to MediaProviders and splits a request uri into the path segments a
 * provider takes. The first mount for a point wins; a later mount with the same key is logged and
 * ignored.
 */
package com.telvovia.stbemu.network.media;

import java.util.HashMap;

import com.telvovia.stbemu.libcommon.logging.Logger;

public class MountTable
{
    private static final Logger log = Logger.forClass( MountTable.class );
    HashMap<String, MediaProvider> mounts = new HashMap<String, MediaProvider>();

    /**
     * Only mountPoint's length is used, so uri must be at least that long. For example, "/upnp"
     * and "/upnp/Dev/Music" give ["", "Dev", "Music"], where the leading slash leaves an empty
     * first segment.
     */
    public String[] splitPath( String mountPoint, String uri )
    {
        String path = uri.substring( mountPoint.length() );
        String[] parts = path.split( "/" );
        if( parts[0].endsWith( "/" ) )
        {
            parts[0] = parts[0].substring( 0, parts[0].length() - 1 );
        }
        return parts;
    }

    public HashMap<String, MediaProvider> getMounts()
    {
        return mounts;
    }

    public MediaProvider getMount( String path )
    {
        return mounts.get( path );
    }

    public MountTable mount( String path, MediaProvider provider )
    {
        if( !mounts.containsKey( path ) )
        {
            mounts.put( path, provider );
        }
        else
        {
            log.warn( "Mount point " + path + " already exists!" );
        }
        return this;
    }
}
