/*
 * Stand-in for ExoPlayer r1 (com.google.android.a.*, the obfuscated names the app calls), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaPresentationDescriptionParser: reads the AdaptationSet/Representation tracks and the
 * ContentProtection scheme of a DASH manifest.
 */
package com.google.android.a.c;

import android.util.Xml;

import com.google.android.a.h.c_2;
import com.google.android.a.h.d_2;
import com.google.android.a.s;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaPresentationDescriptionParser implements com.google.android.a.k.g.a_2<c_2> {
    @Override
    public c_2 a(String url, InputStream in) throws IOException {
        List<s> tracks = new ArrayList<>();
        c_2.a protection = null;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            String setMimeType = null, language = null;
            for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("AdaptationSet")) {
                    setMimeType = d_2.attr(p, "mimeType", d_2.attr(p, "contentType", null));
                    if (setMimeType != null && !setMimeType.contains("/")) {
                        setMimeType = setMimeType + "/mp4";
                    }
                    language = d_2.attr(p, "lang", null);
                } else if (p.getName().equals("Representation")) {
                    tracks.add(new s(d_2.attr(p, "id", null), d_2.attr(p, "mimeType", setMimeType),
                            d_2.num(p, "bandwidth"), d_2.num(p, "width"), d_2.num(p, "height"), -1,
                            d_2.num(p, "audioSamplingRate"), language));
                } else if (p.getName().equals("ContentProtection")) {
                    String scheme = d_2.attr(p, "schemeIdUri", "");
                    if (scheme.startsWith("urn:uuid:")) {
                        protection = new c_2.a(UUID.fromString(scheme.substring(9)));
                    }
                }
            }
        } catch (XmlPullParserException | IllegalArgumentException e) {
            throw new IOException(e);
        }
        return new c_2(tracks, protection);
    }
}
