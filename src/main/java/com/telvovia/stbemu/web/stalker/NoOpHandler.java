/*
 * HandlerFactory returns this for unrecognised URLs, so callers always get a handler whose calls
 * do nothing.
 */
package com.telvovia.stbemu.web.stalker;

/**
 * Null object implementation
 */
public class NoOpHandler extends HandlerBase {

    @Override
    public void handleUrl(String url) {
        // noop
    }

    @Override
    public void handleData(String url, String data) {
        // noop
    }

}
