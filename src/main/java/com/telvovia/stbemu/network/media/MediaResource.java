package com.telvovia.stbemu.network.media;

import java.net.URI;

/**
 * One playable resource of a media item: its URL in value, with the stream details a server gives.
 */
public class MediaResource
{
    /**
     * Boxed types and references, so any detail can be null when it is not set.
     */
    public Long bitrate;
    public Long bitsPerSample;
    public Long colorDepth;
    public Long duration;
    public Long audioChannels;
    public Long sampleFrequency;
    public Long size;
    public URI importUri;
    public String protection;
    public String resolution;
    public String value;
    public String title;
}
