/*
 * Binds a BrowseCallback to a target list so that each Container passed to accept is handed to
 * addContainer together with that list.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import java.util.List;

import org.jupnp.support.model.container.Container;

final class ContainerListConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final List items;

    private ContainerListConsumer(ContentBrowser.BrowseCallback browser, List items) {
        this.browser = browser;
        this.items = items;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, List items) {
        return new ContainerListConsumer(browser, items);
    }

    @Override
    public void accept(Object item) {
        // The captured list reference is the same for every element, so all calls target one list.
        browser.addContainer(items, (Container) item);
    }
}
