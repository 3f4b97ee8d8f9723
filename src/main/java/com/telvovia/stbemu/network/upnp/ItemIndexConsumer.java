/*
 * Binds a BrowseCallback with a path and index so that each Item passed to accept is forwarded to
 * addItemToCache.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import org.jupnp.support.model.item.Item;

final class ItemIndexConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final String[] path;
    private final int index;

    private ItemIndexConsumer(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        this.browser = browser;
        this.path = path;
        this.index = index;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, String[] path, int index) {
        return new ItemIndexConsumer(browser, path, index);
    }

    @Override
    public void accept(Object item) {
        // The cast is to Item, not Container, so this consumer only fits item elements. Any other
        // type throws ClassCastException.
        browser.addItemToCache(path, index, (Item) item);
    }
}
