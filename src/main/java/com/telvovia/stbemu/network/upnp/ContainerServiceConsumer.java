/*
 * Captures everything addChildFiles needs: the output list, the Service, the path and index, and
 * the recursive flag. Each accepted Container is then forwarded in a single call with those fixed
 * arguments.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Consumer;
import java.util.List;

import org.jupnp.model.meta.Service;
import org.jupnp.support.model.container.Container;

final class ContainerServiceConsumer implements Consumer {

    private final ContentBrowser.BrowseCallback browser;
    private final List items;
    private final Service service;
    private final String[] path;
    private final int index;
    private final boolean recursive;

    private ContainerServiceConsumer(ContentBrowser.BrowseCallback browser, List items, Service service,
            String[] path, int index, boolean recursive) {
        this.browser = browser;
        this.items = items;
        this.service = service;
        this.path = path;
        this.index = index;
        this.recursive = recursive;
    }

    public static Consumer create(ContentBrowser.BrowseCallback browser, List items, Service service,
            String[] path, int index, boolean recursive) {
        return new ContainerServiceConsumer(browser, items, service, path, index, recursive);
    }

    @Override
    public void accept(Object item) {
        // All six captured values are passed unchanged for every element, and only the Container
        // varies between calls. An element that is not a Container throws ClassCastException.
        browser.addChildFiles(items, service, path, index, recursive, (Container) item);
    }
}
