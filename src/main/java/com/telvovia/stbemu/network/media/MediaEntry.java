/*
 * Common base for containers and items, holding an id, a display name, a uri and a parent item.
 * The three-argument constructor makes the uri double as the id. Name, uri and parent are
 * package-visible, while id is read through getId.
 */
package com.telvovia.stbemu.network.media;

public abstract class MediaEntry
{
    private String id;
    String name;
    String uri;
    MediaItem parent;

    public MediaEntry( String id, MediaItem parent, String uri, String name )
    {
        this.id = id;
        this.parent = parent;
        this.uri = uri;
        this.name = name;
    }
    public MediaEntry( MediaItem parent, String uri, String name )
    {
        this.parent = parent;
        this.uri = uri;
        this.name = name;
        this.id = uri;
    }

    public String getName()
    {
        return name;
    }
    public String getId() {
        return id;
    }

    @Override
    public String toString()
    {
        return "{id: " + id + ", name: " + name + ", uri: " + uri + '}';
    }
}
