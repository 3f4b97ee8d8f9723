package com.telvovia.stbemu.network.upnp;

import java.util.List;

import org.fourthline.cling.support.model.container.Container;

final class ContainerListConsumer implements com.b.a.a.b_2 {

    private final ContentBrowser.BrowseCallback browser;
    private final List items;

    private ContainerListConsumer(ContentBrowser.BrowseCallback browser, List items) {
        this.browser = browser;
        this.items = items;
    }

    public static com.b.a.a.b_2 create(ContentBrowser.BrowseCallback browser, List items) {
        return new ContainerListConsumer(browser, items);
    }

    @Override
    public void a(Object item) {
        browser.addContainer(items, (Container) item);
    }
}
