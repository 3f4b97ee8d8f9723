/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaPresentationDescriptionParser: reads the AdaptationSet/Representation tracks and the
 * ContentProtection scheme of a DASH manifest, into the SmoothStreamingManifest that this
 * stand-in's chunk source reads.
 */
package com.google.android.exoplayer.dash.mpd;

import android.util.Xml;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest.ProtectionElement;
import com.google.android.exoplayer.upstream.UriLoadable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser.attr;
import static com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser.num;

/**
 * Unlike ExoPlayer's parser, which builds a MediaPresentationDescription of periods and adaptation
 * sets, this stub ignores Period and segment elements, flattens every Representation into one
 * track list, keeps only the last urn:uuid ContentProtection scheme, and turns a bare contentType
 * such as audio into audio/mp4.
 */
public class MediaPresentationDescriptionParser implements UriLoadable.Parser<SmoothStreamingManifest> {
    @Override
    public SmoothStreamingManifest parse(String url, InputStream in) throws IOException {
        List<MediaFormat> tracks = new ArrayList<>();
        ProtectionElement protection = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            String setMimeType = null, language = null;
            for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("AdaptationSet")) {
                    setMimeType = attr(p, "mimeType", attr(p, "contentType", null));
                    if (setMimeType != null && !setMimeType.contains("/")) {
                        setMimeType = setMimeType + "/mp4";
                    }
                    language = attr(p, "lang", null);
                } else if (p.getName().equals("Representation")) {
                    tracks.add(new MediaFormat(attr(p, "id", null), attr(p, "mimeType", setMimeType),
                            num(p, "bandwidth"), num(p, "width"), num(p, "height"), -1,
                            num(p, "audioSamplingRate"), language));
                } else if (p.getName().equals("ContentProtection")) {
                    String scheme = attr(p, "schemeIdUri", "");
                    if (scheme.startsWith("urn:uuid:")) {
                        protection = new ProtectionElement(UUID.fromString(scheme.substring(9)));
                    }
                }
            }
        } catch (XmlPullParserException | IllegalArgumentException e) {
            throw new IOException(e);
        }
        return new SmoothStreamingManifest(tracks, protection);
    }
}
