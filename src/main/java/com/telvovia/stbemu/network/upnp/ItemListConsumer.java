package com.telvovia.stbemu.network.upnp;

import java.util.List;

import org.fourthline.cling.support.model.item.Item;

/**
 * Appends each element it receives to a fixed list through the browser, casting it to Item; the
 * list is shared, not copied.
 */
final class ItemListConsumer implements com.b.a.a.b_2 {

    private final ContentBrowser.BrowseCallback browser;
    private final List items;

    private ItemListConsumer(ContentBrowser.BrowseCallback browser, List items) {
        this.browser = browser;
        this.items = items;
    }

    public static com.b.a.a.b_2 create(ContentBrowser.BrowseCallback browser, List items) {
        return new ItemListConsumer(browser, items);
    }

    @Override
    public void a(Object item) {
        browser.addItem(items, (Item) item);
    }
}
