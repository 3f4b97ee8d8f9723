package com.telvovia.stbemu.network.upnp;

import org.fourthline.cling.support.model.container.Container;

/**
 * Filter that accepts a Container when the browser's titleMatches check succeeds against the title
 * given at creation; other element types throw ClassCastException.
 */
final class ContainerNamePredicate implements com.b.a.a.d_2 {

    private final String title;

    private ContainerNamePredicate(String title) {
        this.title = title;
    }

    public static com.b.a.a.d_2 create(String title) {
        return new ContainerNamePredicate(title);
    }

    @Override
    public boolean a(Object c) {
        return ContentBrowser.BrowseCallback.titleMatches(title, (Container) c);
    }
}
