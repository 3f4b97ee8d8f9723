/*
 * Runs one ContentDirectory Browse for one level of a slash-separated path and carries on one
 * level down until the last level is reached. At an intermediate level, received keeps only the
 * containers whose title equals the next path element and hands each to ContainerServiceConsumer
 * with the next index. At the last level it collects either items or containers into the shared
 * list. The helper methods cache containers and items under a key built from the joined path and
 * the title, turn them into media objects for the list, or recurse through
 * provider.getContainerFiles. Failures and status changes are only logged.
 */
package com.telvovia.stbemu.network.upnp;

import java.util.List;

import com.annimon.stream.Stream;
import com.telvovia.stbemu.network.media.MediaItem;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * The ContentDirectory Browse that UpnpMediaProvider runs for one path level.
 */
final class ContentBrowser
{
    private ContentBrowser() {
    }

    /**
     * One instance per browsed container. Its provider, list, service and path are passed on
     * unchanged to deeper levels, so every level of one walk appends to the same list.
     */
    static class BrowseCallback extends Browse {
        private final UpnpMediaProvider provider;
        /**
         * Raw list that receives this level's results, or the deeper levels' results; it is never
         * cleared here.
         */
        private final List list;
        private final Service service;
        private final String[] path;
        /**
         * Position in path of the container being browsed; path.length - 1 marks the level whose
         * children are the answer.
         */
        private final int index;
        /**
         * Chooses what the last level collects: items when true, containers when false.
         * Intermediate levels only look at containers either way.
         */
        private final boolean isItems;

        BrowseCallback( UpnpMediaProvider provider, List list, Service service, String containerId,
                        String[] path, int index, boolean isItems ) {
            // DIRECT_CHILDREN asks only for the immediate children of containerId, which is why
            // one browse covers exactly one path level.
            super( service, containerId, BrowseFlag.DIRECT_CHILDREN );
            this.provider = provider;
            this.list = list;
            this.service = service;
            this.path = path;
            this.index = index;
            this.isItems = isItems;
        }

        // Each browse handles one path level; the last level collects items or containers
        @Override
        public void received( ActionInvocation invocation, final DIDLContent didl ) {
            // Example: for path {"srv", "Music", "Rock"}, the browse at index 2 is the last one;
            // the browses at index 0 and 1 take the else branch.
            if( index == path.length - 1 ) {
                if( isItems ) {
                    Stream.of( didl.getItems() )
                            .peek( ItemIndexConsumer.create( this, path, index ) )
                            .forEach( ItemListConsumer.create( this, list ) );
                }
                else {
                    Stream.of( didl.getContainers() )
                            .peek( ContainerIndexAltConsumer.create( this, path, index ) )
                            .forEach( ContainerListConsumer.create( this, list ) );
                }

                // no more path to analyze, add content of dirs or files
            }
            else {
                // Example: at index 0 of {"srv", "Music", "Rock"}, next is 1 and name is "Music",
                // so only a child container titled "Music" is followed.
                int next = index + 1;
                String name = path[ next ];
                // Only containers can lead deeper, so items found at an intermediate level are
                // dropped. If several containers share the title, each of them is followed.
                Stream.of( didl.getContainers() )
                        .peek( ContainerIndexConsumer.create( this, path, next ) )
                        .filter( ContainerNamePredicate.create( name ) )
                        .forEach( ContainerServiceConsumer.create( this, list, service, path, next, isItems ) );
            }
        }

        /**
         * Final entry point that delegates to cacheContainerAt.
         */
        final void cacheContainerPath(String[] path, int index, Container c) {
            cacheContainerAt(path, index, c);
        }

        void cacheContainerAt(String[] path, int index, Container c) {
            // The cache key is joinPath(path, index) followed by "/" and the container title, so a
            // container is found again by its full path string.
            provider.containerCache.cacheContainer(provider.joinPath(path, index) + "/" + c.getTitle(), c);
        }

        final void addChildFiles(List list, Service service, String[] path, int index, boolean isItems, Container c) {
            // Continues the walk inside container c through the provider, with the same index,
            // isItems flag and service, and appends whatever that returns to list.
            list.addAll(provider.getContainerFiles(service, c.getId(), path, index, isItems));
        }

        static boolean titleMatches( String name, Container c ) {
            // Exact, case-sensitive comparison; a container with a null title throws
            // NullPointerException here.
            return c.getTitle().equals( name );
        }

        void addContainer(List list, Container c) {
            // The provider converts the jupnp container into the app's media container before it
            // is added.
            list.add(provider.toMediaContainer(c));
        }

        void addItem(List list, Item e) {
            // The provider turns the jupnp item into a MediaItem; the raw item is not kept in the
            // list.
            MediaItem item = provider.toMediaItem(e);
            list.add(item);
        }

        void addItemToCache(String[] path, int index, Item e) {
            // Same key scheme as cacheContainerAt, using the item title as the last segment.
            provider.itemCache.cacheItem(provider.joinPath(path, index) + "/" + e.getTitle(), e);
        }

        @Override
        public void failure( ActionInvocation invocation, UpnpResponse operation, String defaultMsg ) {
            // A failed browse only logs the message; the list keeps whatever earlier levels added,
            // and nothing is rethrown to the caller.
            UpnpMediaProvider.LOG.warn(defaultMsg);
        }

        @Override
        public void updateStatus(Status status) {
            // Every status change is logged at warn level, not just errors.
            UpnpMediaProvider.LOG.warn( "UPnP status: " + status );
        }
    }
}

