/*
 * Turns a title into a Predicate that tests each element by delegating to the static
 * BrowseCallback.titleMatches with that title.
 */
package com.telvovia.stbemu.network.upnp;

import com.annimon.stream.function.Predicate;
import org.jupnp.support.model.container.Container;

final class ContainerNamePredicate implements Predicate {

    private final String title;

    private ContainerNamePredicate(String title) {
        this.title = title;
    }

    public static Predicate create(String title) {
        return new ContainerNamePredicate(title);
    }

    @Override
    public boolean test(Object c) {
        // Elements must be Containers, or the cast throws ClassCastException.
        return ContentBrowser.BrowseCallback.titleMatches(title, (Container) c);
    }
}
