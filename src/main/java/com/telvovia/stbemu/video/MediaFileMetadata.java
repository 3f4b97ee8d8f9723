/*
 * Describes one media source: mainly its URL, plus optional details such as duration, resume
 * position, bitrate and resolution, which callers set directly through public fields.
 * detectSourceType() derives a numeric source type from the URL prefix when none was given,
 * updateSourceType() stores that result, and toString() renders the fields as a JSON object.
 */
package com.telvovia.stbemu.video;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MediaFileMetadata {
    public String   mediaTitle    = null;
    public String   mediaAuthor   = null;
    public String   url;
    public Long     duration;
    /**
     * Resume point; MainVideoPlayer seeks to it after preparation when it is set and above 0.
     */
    public Long     position;
    /**
     * 0 means not set, and in that case detectSourceType() derives a type from url.
     */
    public Integer  sourceType;
    public Long     bitrate;
    public Long     colorDepth;
    public String   resolution;
    public Integer  resolutionX;
    public Integer  resolutionY;
    public Long     sampleFrequency;
    public Long     size;
    public URI      importUri;
    public Long     nrAudioChannels;
    public String   protocol;

    /**
     * protocol always starts as "auto", and every other optional field stays null.
     */
    public MediaFileMetadata(final String url, final long duration, final int sourceType) {
        this.url = url;
        this.duration = duration;
        this.sourceType = sourceType;
        this.protocol = "auto";
    }

    /**
     * An empty url with source type 0 detects as type 0, since no known prefix matches it.
     */
    public MediaFileMetadata() {
        this("", 0, 0);
    }

    public MediaFileMetadata(final String url) {
        this(url, 0, 0);
    }

    /**
     * Returns the source type set at initialization, or, when that is 0, one detected from {@link #url}.
     * The start of the lower-cased url is compared against the known prefixes.
     * @return a recognized source type; 0 if it cannot be recognized
     */
    public int detectSourceType() {
        // Starting value that only the samba prefixes keep, because their case just breaks.
        int type = 5;
        if (sourceType != 0) {
            type = sourceType;
        } else {
            // The lowercased URL is matched by the first known prefix it starts with, so the
            // /media/ folders are tried before the bare "/". No known prefix falls to default.
            String lowerUrl = url.toLowerCase();
            String prefix = "";
            for (String known : new String[]{"/media/upnp/", "/media/samba/", "smb://", "/media/usb-",
                    "/", "rtp://", "udp://", "rtsp://"}) {
                if (lowerUrl.startsWith(known)) {
                    prefix = known;
                    break;
                }
            }
            switch (prefix) {
                case "/media/upnp/":
                    type = 6;
                    break;
                case "/media/samba/":
                case "smb://":
                    break;
                case "/media/usb-":
                    type = 7;
                    break;
                case "/":
                    type = 1;
                    break;
                case "rtp://":
                    type = 2;
                    break;
                case "udp://":
                    type = 3;
                    break;
                case "rtsp://":
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    /**
     * A non-zero sourceType comes back from detectSourceType() unchanged, so only a 0 type is
     * replaced here.
     */
    public void updateSourceType() {
        sourceType = detectSourceType();
    }

    /**
     * Fields that are null are left out, because JSONObject.put() removes the key for a null
     * value; mediaTitle and mediaAuthor are never written.
     */
    public String toString() {
        final JSONObject result = new JSONObject();
        try {
            result.put("url",               url);
            result.put("duration",          duration);
            result.put("position",          position);
            result.put("sourceType",        sourceType);
            result.put("bitrate",           bitrate);
            result.put("colorDepth",        colorDepth);
            result.put("resolution",        resolution);
            result.put("resolutionX",       resolutionX);
            result.put("resolutionY",       resolutionY);
            result.put("sampleFrequency",   sampleFrequency);
            result.put("size",              size);
            result.put("importUri",         importUri);
            result.put("nrAudioChannels",   nrAudioChannels);
            result.put("protocol",          protocol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
