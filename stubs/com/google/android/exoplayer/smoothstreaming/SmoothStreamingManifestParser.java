/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * SmoothStreamingManifestParser: reads the StreamIndex/QualityLevel tracks and the protection
 * header of a SmoothStreamingMedia document.
 */
package com.google.android.exoplayer.smoothstreaming;

import android.util.Xml;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.ProtectionElement;
import com.google.android.exoplayer.upstream.UriLoadable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Every QualityLevel goes into one flat list with Type plus lowercased FourCC as its MIME type, so
 * H264 video gives video/h264 where ExoPlayer maps it to video/avc; missing numbers become -1
 * instead of failing.
 */
public class SmoothStreamingManifestParser implements UriLoadable.Parser<SmoothStreamingManifest> {
    @Override
    public SmoothStreamingManifest parse(String url, InputStream in) throws IOException {
        List<MediaFormat> tracks = new ArrayList<>();
        ProtectionElement protection = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            String type = "", subType = "", language = null, name = null;
            for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("StreamIndex")) {
                    type = attr(p, "Type", "").toLowerCase(Locale.US);
                    subType = attr(p, "Subtype", "").toLowerCase(Locale.US);
                    language = attr(p, "Language", null);
                    name = attr(p, "Name", null);
                } else if (p.getName().equals("QualityLevel")) {
                    String fourCc = attr(p, "FourCC", subType).toLowerCase(Locale.US);
                    tracks.add(new MediaFormat(name, (type.equals("text") ? "text/" : type + "/") + fourCc,
                            num(p, "Bitrate"), num(p, "MaxWidth"), num(p, "MaxHeight"),
                            num(p, "Channels"), num(p, "SamplingRate"), language));
                } else if (p.getName().equals("ProtectionHeader")) {
                    protection = new ProtectionElement(
                            UUID.fromString(attr(p, "SystemID", "").replaceAll("[{}]", "")));
                }
            }
        } catch (XmlPullParserException | IllegalArgumentException e) {
            throw new IOException(e);
        }
        return new SmoothStreamingManifest(tracks, protection);
    }

    public static String attr(XmlPullParser p, String name, String fallback) {
        String value = p.getAttributeValue(null, name);
        return value == null ? fallback : value;
    }

    public static int num(XmlPullParser p, String name) {
        String value = p.getAttributeValue(null, name);
        return value == null ? -1 : Integer.parseInt(value);
    }
}
