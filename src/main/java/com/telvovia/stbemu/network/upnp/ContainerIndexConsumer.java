/*
 * Has the same shape as ContainerIndexAltConsumer, but forwards each element, with the captured
 * path and index, to cacheContainerPath instead of cacheContainerAt.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import org.jupnp.support.model.container.Container;

final class ContainerIndexConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final String[] path;
    private final int index;

    private ContainerIndexConsumer(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        this.browser = browser;
        this.path = path;
        this.index = index;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        return new ContainerIndexConsumer(browser, path, index);
    }

    @Override
    public void accept(Object item) {
        // Every call passes the same path array and index, and only the Container changes. A
        // non-Container element fails the cast.
        browser.cacheContainerPath(path, index, (Container) item);
    }
}
