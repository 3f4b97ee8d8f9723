/*
 * Returns a StalkerHandler when the URL contains a registered action, otherwise a NoOpHandler.
 */
package com.telvovia.stbemu.web.stalker;

public class HandlerFactory {

    public static HandlerBase create(String urlStr) {
        return StalkerHandler.isHandled(urlStr) ? new StalkerHandler() : new NoOpHandler();
    }

}
