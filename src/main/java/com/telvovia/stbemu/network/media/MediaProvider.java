/*
 * Media source contract: list containers or items at a path given as segments, or find one item by
 * uri.
 */
package com.telvovia.stbemu.network.media;

import java.util.List;

public interface MediaProvider
{
    public List<MediaContainer> listContainers (String[] path);
    public List<MediaItem> listItems (String[] path);
    public MediaItem findItem (String uri);
}
