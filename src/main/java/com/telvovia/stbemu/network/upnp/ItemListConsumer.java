/*
 * Pairs a BrowseCallback with a list so that each accepted Item is passed to addItem along with
 * that same list.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import java.util.List;

import org.jupnp.support.model.item.Item;

final class ItemListConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final List items;

    private ItemListConsumer(ContentBrowser.BrowseCallback browser, List items) {
        this.browser = browser;
        this.items = items;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, List items) {
        return new ItemListConsumer(browser, items);
    }

    @Override
    public void accept(Object item) {
        // The raw Object input is cast to Item before it is forwarded.
        browser.addItem(items, (Item) item);
    }
}
