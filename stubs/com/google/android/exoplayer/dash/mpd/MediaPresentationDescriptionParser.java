/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaPresentationDescriptionParser: reads the AdaptationSet/Representation tracks and the
 * ContentProtection scheme of a DASH manifest.
 */
package com.google.android.exoplayer.dash.mpd;

import android.util.Xml;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaPresentationDescriptionParser implements com.google.android.exoplayer.upstream.UriLoadable.Parser<SmoothStreamingManifest> {
    @Override
    public SmoothStreamingManifest a(String url, InputStream in) throws IOException {
        List<MediaFormat> tracks = new ArrayList<>();
        SmoothStreamingManifest.ProtectionElement protection = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            String setMimeType = null, language = null;
            for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("AdaptationSet")) {
                    setMimeType = SmoothStreamingManifestParser.attr(p, "mimeType", SmoothStreamingManifestParser.attr(p, "contentType", null));
                    if (setMimeType != null && !setMimeType.contains("/")) {
                        setMimeType = setMimeType + "/mp4";
                    }
                    language = SmoothStreamingManifestParser.attr(p, "lang", null);
                } else if (p.getName().equals("Representation")) {
                    tracks.add(new MediaFormat(SmoothStreamingManifestParser.attr(p, "id", null), SmoothStreamingManifestParser.attr(p, "mimeType", setMimeType),
                            SmoothStreamingManifestParser.num(p, "bandwidth"), SmoothStreamingManifestParser.num(p, "width"), SmoothStreamingManifestParser.num(p, "height"), -1,
                            SmoothStreamingManifestParser.num(p, "audioSamplingRate"), language));
                } else if (p.getName().equals("ContentProtection")) {
                    String scheme = SmoothStreamingManifestParser.attr(p, "schemeIdUri", "");
                    if (scheme.startsWith("urn:uuid:")) {
                        protection = new SmoothStreamingManifest.ProtectionElement(UUID.fromString(scheme.substring(9)));
                    }
                }
            }
        } catch (XmlPullParserException | IllegalArgumentException e) {
            throw new IOException(e);
        }
        return new SmoothStreamingManifest(tracks, protection);
    }
}
