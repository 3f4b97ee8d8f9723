/*
 * Mirrors Stalker portal traffic into the current VideoModule's playlist. For channel or VOD list
 * responses, handleData parses the JSON body with Gson into ResponseWrapper and ResultList and
 * replaces the playlist with the listed items. For play-log request URLs, handleUrl extracts
 * content_id and marks it as the playlist's current entry. Both entry points match the URL against
 * handledActions by substring and dispatch once per matching action. Nothing happens when no
 * VideoModule is current, and exceptions inside the check methods are printed rather than
 * propagated.
 */
package com.telvovia.stbemu.web.stalker;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telvovia.stbemu.libcommon.VideoModule;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.web.stalker.response.ResponseWrapper;
import com.telvovia.stbemu.web.stalker.response.channel.ChannelItem;
import com.telvovia.stbemu.web.stalker.response.movie.MovieItem;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StalkerHandler extends HandlerBase {

    private static final Logger log = Logger.forClass(StalkerHandler.class);
    /**
     * Captures the first run of digits after content_id=, so ...&content_id=1234&... yields 1234.
     * COMMENTS mode only ignores whitespace, and this pattern contains none.
     */
    private static final Pattern contentIdPattern = Pattern.compile("content_id=(\\d+)", Pattern.COMMENTS);

    static {
        // These strings are also the case labels in checkData and checkUrl, so they must stay
        // identical. Calling the static isHandled runs this initializer before the list is first
        // searched through this class.
        handledActions.add("?type=itv&action=get_all_channels");
        handledActions.add("?type=itv&action=get_ordered_list");
        handledActions.add("?type=vod&action=get_ordered_list");
        handledActions.add("?type=stb&action=log&real_action=play");
    }

    private Gson gson = new GsonBuilder().create();

    /**
     * Substring test, so extra parameters may follow. A URL ending in
     * ?type=vod&action=get_ordered_list&p=2 matches, but the parameters must appear in this exact
     * order right after the question mark.
     */
    static boolean isHandled(String urlStr) {
        for (String action : handledActions) {
            if (urlStr.contains(action)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleUrl(String url) {
        // Only the play-log action has a case in checkUrl; list actions reach it but do nothing
        // there.
        Stream.of(handledActions)
                .filter(url::contains)
                .forEach(action -> dispatchUrl(url, action));
    }

    final void dispatchUrl(String url, String action) { checkUrl(url, action); }

    @Override
    public void handleData(String url, String data) {
        // Only the three list actions have cases in checkData; the play-log action matches none.
        Stream.of(handledActions)
                .filter(url::contains)
                .forEach(action -> dispatchData(url, data, action));
    }

    final void dispatchData(String url, String data, String action) { checkData(url, action, data); }

    private void checkData(String url, String action, String data) {
        log.verbose("checkData(" + url + ", " + action + ")");
        try {
            VideoModule vm = VideoModule.getCurrent();
            if (vm != null) {
                switch (action) {
                    case "?type=itv&action=get_all_channels":
                    case "?type=itv&action=get_ordered_list":
                        // Clearing comes before parsing, so an unparsable body leaves the playlist
                        // empty rather than stale.
                        vm.getPlaylist().clear();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds ChannelItem objects instead of maps.
                        Type type = new TypeToken<ResponseWrapper<ChannelItem>>() {
                        }.getType();
                        // Gson returns null for a null or empty body, which is handled just below;
                        // malformed JSON throws and reaches the outer catch.
                        ResponseWrapper<ChannelItem> response = gson.fromJson(data, type);
                        if (response == null) {
                            log.warn("Cannot parse stalker answer");
                            return;
                        }
                        try {
                            // A missing js or data field throws a NullPointerException here,
                            // caught below. An item that fails partway leaves the earlier items in
                            // the playlist.
                            log.verbose("Found " + response.getPayload().getData().size() + " channels");
                            // forEach is the terminal step that drives peek, so each item is added
                            // and then logged before the next.
                            Stream.of(response.getPayload().getData())
                                    .peek(stalkerItem -> addChannel(vm, stalkerItem))
                                    .forEach(StalkerHandler::logChannel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "?type=vod&action=get_ordered_list":
                        vm.getPlaylist().clear();
                        Type type_movies = new TypeToken<ResponseWrapper<MovieItem>>() {
                        }.getType();
                        ResponseWrapper<MovieItem> response_movies = gson.fromJson(data, type_movies);
                        if (response_movies == null) {
                            log.warn("Cannot parse stalker answer");
                            return;
                        }
                        try {
                            log.verbose("Found " + response_movies.getPayload().getData().size() + " moview");
                            Stream.of(response_movies.getPayload().getData())
                                    .peek(stalkerItem -> addMovie(vm, stalkerItem))
                                    .forEach(StalkerHandler::logMovie);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addChannel(VideoModule vm, ChannelItem stalkerItem) {
        addChannelToPlaylist(vm.getPlaylist(), stalkerItem);
    }

    private static void logChannel(ChannelItem stalkerItem) {
        log.verbose("    " + stalkerItem.getId() + " -> " + stalkerItem.getName());
    }

    private void addMovie(VideoModule vm, MovieItem stalkerItem) {
        addMovieToPlaylist(vm.getPlaylist(), stalkerItem);
    }

    private static void logMovie(MovieItem stalkerItem) {
        log.verbose("    " + stalkerItem.getId() + " -> " + stalkerItem.getName());
    }

    private void addChannelToPlaylist(VideoModule.Playlist playlist, ChannelItem channelItem) {
        playlist.addItem(channelItem.getId(), channelItem.getName(), resolveArtwork(channelItem));
    }

    private String resolveArtwork(ChannelItem channelItem) {
        String logo;
        if (channelItem.getLogo() != null && !channelItem.getLogo().isEmpty()) {
            logo = channelItem.getLogo();
        } else {
            logo = null;
        }
        if (logo == null) {
            return null;
        }
        if (logo.startsWith("http") || logo.startsWith("/")) {
            return logo;
        }
        // bare file names refer to the portal's logo directory
        return "/stalker_portal/misc/logos/320/" + logo;
    }

    private void addMovieToPlaylist(VideoModule.Playlist playlist, MovieItem movieItem) {
        playlist.addItem(movieItem.getId(), movieItem.getName(), resolveCover(movieItem));
    }

    /**
     * Falls back to the poster when the cover is null or empty; the poster itself may still be
     * null.
     */
    private String resolveCover(MovieItem movieItem) {
        if (movieItem.getCover() != null && !movieItem.getCover().isEmpty()) {
            return movieItem.getCover();
        }
        return movieItem.getPoster();
    }

    private void checkUrl(String url, String action) {
        log.verbose("checkUrl(" + url + ", " + action + ")");
        try {
            VideoModule vm = VideoModule.getCurrent();
            if (vm != null) {
                switch (action) {
                    case "?type=stb&action=log&real_action=play":
                        Matcher matcher = contentIdPattern.matcher(url);
                        // find searches anywhere in the URL and uses the first content_id
                        // occurrence.
                        if (matcher.find()) {
                            // A digit run beyond the int range, such as 3000000000, throws
                            // NumberFormatException into the outer catch, leaving the current id
                            // unchanged.
                            Integer contentId = Integer.valueOf(matcher.group(1));
                            log.verbose("Playing content id: " + contentId);
                            vm.getPlaylist().setCurrentId(contentId);
                        } else {
                            // Without an id, the current id is reset to 0 rather than kept from
                            // the previous play.
                            vm.getPlaylist().setCurrentId(0);
                            log.warn("Content id not found!");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
