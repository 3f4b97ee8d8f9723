/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * HlsPlaylistParser: reads the variants (EXT-X-STREAM-INF) and the audio and subtitle renditions
 * (EXT-X-MEDIA) of a master playlist, into the SmoothStreamingManifest that this stand-in's chunk
 * source reads. A media playlist lists no tracks.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifest;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsPlaylistParser implements UriLoadable.Parser<SmoothStreamingManifest> {
    @Override
    public SmoothStreamingManifest parse(String url, InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<MediaFormat> tracks = new ArrayList<>();
        String line = reader.readLine();
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + url);
        }
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String resolution = attr(line, "RESOLUTION");
                String[] size = resolution == null ? new String[]{"-1", "-1"} : resolution.split("x");
                String bandwidth = attr(line, "BANDWIDTH");
                tracks.add(new MediaFormat(null, "video/mp2t",
                        bandwidth == null ? -1 : Integer.parseInt(bandwidth),
                        Integer.parseInt(size[0]), Integer.parseInt(size[1]), -1, -1, null));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attr(line, "TYPE");
                String mimeType = "AUDIO".equals(type) ? "audio/mp4a-latm"
                        : "SUBTITLES".equals(type) ? "text/vtt" : null;
                if (mimeType != null) {
                    tracks.add(new MediaFormat(attr(line, "NAME"), mimeType, -1, -1, -1, -1, -1,
                            attr(line, "LANGUAGE")));
                }
            }
        }
        return new SmoothStreamingManifest(tracks, null);
    }

    private static String attr(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|([^,]*))").matcher(line);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(3);
    }
}
