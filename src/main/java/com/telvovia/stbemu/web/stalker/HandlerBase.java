/*
 * Abstract base for handlers of portal URLs and response bodies; handledActions is the shared
 * action list, filled by StalkerHandler's static initializer.
 */
package com.telvovia.stbemu.web.stalker;

import java.util.ArrayList;
import java.util.List;

public abstract class HandlerBase {

    static List<String> handledActions = new ArrayList<>();

    HandlerBase() {
    }

    public abstract void handleUrl(String url);

    public abstract void handleData(final String urlStr, final String data);
}
