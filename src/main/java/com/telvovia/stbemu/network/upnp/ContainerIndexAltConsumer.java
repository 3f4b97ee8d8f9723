/*
 * Wraps a BrowseCallback together with a fixed path array and index so it can be passed where a
 * Consumer is expected, forwarding each element to cacheContainerAt.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import org.jupnp.support.model.container.Container;

final class ContainerIndexAltConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final String[] path;
    private final int index;

    private ContainerIndexAltConsumer(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        this.browser = browser;
        this.path = path;
        this.index = index;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        return new ContainerIndexAltConsumer(browser, path, index);
    }

    @Override
    public void accept(Object item) {
        // The raw Consumer receives Object, so each element is cast to Container. Any other type
        // throws ClassCastException here.
        browser.cacheContainerAt(path, index, (Container) item);
    }
}
