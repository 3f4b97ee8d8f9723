/*
 * Presents the UPnP media servers in an AndroidUpnpService registry as a MediaProvider tree whose
 * first path segment is a device friendly name. Listing an empty path clears both caches and
 * returns one container per remote device. A deeper path is resolved by streaming the registry's
 * devices through FriendlyNameFilter, DeviceServicesMapper, ContentDirectoryFilter and
 * BrowseServiceMapper, which calls back into browseService. Each browse posts a
 * ContentBrowser.BrowseCallback on the control point with a list to fill and waits up to 10
 * seconds. Entries found while browsing can be kept in path-keyed caches, and findItem reads the
 * item cache.
 */
package com.telvovia.stbemu.network.upnp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.network.media.MediaContainer;
import com.telvovia.stbemu.network.media.MediaEntry;
import com.telvovia.stbemu.network.media.MediaItem;
import com.telvovia.stbemu.network.media.MediaProvider;
import com.telvovia.stbemu.network.media.MediaResource;
import com.telvovia.stbemu.upnp.browse.service.UpnpServiceProvider;

import org.apache.commons.lang3.StringUtils;
import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class UpnpMediaProvider implements MediaProvider {
    /**
     * The service is requested again on every call through getUpnpService, so it can be missing at
     * any time, and each user checks for null.
     */
    private UpnpServiceProvider upnpServiceProvider;

    public UpnpMediaProvider(UpnpServiceProvider upnpServiceProvider) {
        this.upnpServiceProvider = upnpServiceProvider;
    }

    /**
     * A path-keyed map of converted entries shared by both caches; it is not synchronized.
     */
    class CacheBase<T extends MediaEntry>
    {
        protected HashMap<String,T> entries = new HashMap<String, T>();
        boolean contains( String path ) {
            return entries.containsKey( path );
        }

        T get( String path ) {
            return entries.get( path );
        }
        void clear() {
            entries.clear();
        }
    }
    class ContainerCache extends CacheBase<MediaContainer> {

        /**
         * Converts the UPnP container and stores it under path, replacing any earlier entry for
         * that path.
         */
        MediaContainer cacheContainer( String path, Container container )
        {
            MediaContainer entry = toMediaContainer( container );
            entries.put( path, entry );
            LOG.verbose( "Added path '" + path + "' to cache: " + entry.toString() );
            return entry;
        }

    }
    class ItemCache extends CacheBase<MediaItem> {

        /**
         * Converts the UPnP item and stores it under path; findItem reads these entries by the
         * same key.
         */
        MediaItem cacheItem( String path, Item item )
        {
            MediaItem entry = toMediaItem( item );
            entries.put( path, entry );
            LOG.verbose( "Added file '" + path + "' to cache: " + entry.toString() );
            return entry;
        }

    }

    static final Logger LOG = Logger.forClass(UpnpMediaProvider.class);

    /**
     * containerCache lets browseServiceFiles resume from a known container id instead of the root.
     * listDevices empties both caches.
     */
    ContainerCache containerCache = new ContainerCache();
    ItemCache itemCache = new ItemCache();

    /**
     * Rebuilding the device list starts a fresh browse session. Both caches are cleared even when
     * the service is missing, and in that case an empty list is returned.
     */
    public List<MediaContainer> listDevices()
    {
        containerCache.clear();
        itemCache.clear();

        final List<MediaContainer> containers = new ArrayList<MediaContainer>();
        if (getUpnpService() == null) {
            LOG.warn("UPnpService not available!");
        } else {
            // Each remote device is logged, then converted by addDeviceContainer into the shared
            // containers list.
            Stream.of(getUpnpService().getRegistry().getRemoteDevices()).peek(DeviceLogger.getInstance()).forEach(DeviceCollector.create(this, containers));
        }
        return containers;
    }

    static void logDevice(RemoteDevice device) {
        LOG.verbose("Device: " + device);
    }

    /**
     * Takes a raw List because DeviceCollector passes it untyped. The container's id and uri are
     * the device UDN string, and its name is the friendly name.
     */
    void addDeviceContainer(List containers, RemoteDevice remoteDevice) {
        MediaContainer container = toDeviceContainer(remoteDevice);
        containers.add(container);
    }

    /**
     * The root level holds only devices, never items, so this always returns a new empty list.
     */
    public List<MediaItem> listRootItems() {
        return new ArrayList<MediaItem>();
    }

    @Override
    public List<MediaContainer> listContainers(final String[] path)
    {
        // An empty path or an empty first segment, for example [] or [""], means the device level.
        // The double cast through a raw List only changes the static type; the elements are not
        // checked.
        return ( path.length == 0 || path[0].isEmpty() ) ? listDevices() : (List<MediaContainer>) (List) listFiles( path, false );
    }

    private List<MediaEntry> listFiles( final String[] path, boolean isItems )
    {
        LOG.verbose( "Reading files in " + StringUtils.join( path, "/" ) );
        List<MediaEntry> files = new ArrayList<MediaEntry>();

        // Without a service or a device segment nothing can be browsed, so the empty list is
        // returned.
        if( getUpnpService() == null || path.length == 0 )
        {
            return files;
        }
        // path[0] must exactly equal a device friendly name. The ContentDirectory services of
        // every matching device are browsed, and all results are concatenated in stream order.
        final String deviceName = path[ 0 ];
        files = (List) Stream.of( getUpnpService().getRegistry().getRemoteDevices() )
                .filter( FriendlyNameFilter.create( deviceName ) )
                .flatMap( DeviceServicesMapper.getInstance() )
                .filter( ContentDirectoryFilter.getInstance() )
                .flatMap( BrowseServiceMapper.create( this, path, isItems ) )
                .collect( Collectors.toList() );
        return files;
    }

    /**
     * An exact, case-sensitive comparison. name must not be null, because equals is called on it.
     */
    static boolean matchesFriendlyName(String name, RemoteDevice remoteDevice) {
        return name.equals(remoteDevice.getDetails().getFriendlyName());
    }

    static Stream<RemoteService> getDeviceServices(RemoteDevice remoteDevice) {
        return Stream.of(remoteDevice.getServices());
    }

    /**
     * Compares only the type part of the service type, ignoring namespace and version.
     */
    static boolean isContentDirectory(RemoteService s) {
        return s.getServiceType().getType().equals("ContentDirectory");
    }

    /**
     * Wraps the browse result list as a stream so that BrowseServiceMapper can be used in flatMap.
     */
    Stream<MediaEntry> browseService(final String[] path, boolean isItems, RemoteService contentService) {
        return Stream.of(browseServiceFiles(contentService, path, isItems));
    }

    /**
     * The cache key is the whole path joined with "/", so ["Dev","Music"] gives "Dev/Music". On a
     * hit, the browse starts at that cached container's id with index path.length - 1, the last
     * segment. On a miss, it starts at root container id "0" with index 0.
     */
    private List<MediaEntry> browseServiceFiles(final RemoteService contentService, final String[] path, boolean isItems)
    {
        int startIndex = 0;
        String startId = "0";
        MediaContainer start;
        List<MediaEntry> files;
        String dir = StringUtils.join( path, "/" );

        if( containerCache.contains( dir ) ) {
            start = containerCache.get( dir );
            startId = start.getId();

            LOG.verbose( "Using cached dir info " + start.toString() + " for path " + dir );
            files = getContainerFiles( contentService, startId, path, path.length - 1, isItems );
        }
        else {
            files = getContainerFiles( contentService, startId, path, startIndex, isItems );
        }
        return files;
    }


    /**
     * Blocks the caller. The callback is given list, path and index, and then its future is
     * awaited for up to 10 seconds. On interrupt, failure or timeout the trace is only printed and
     * list is returned as it stands at that moment, so a slow server yields a short or empty
     * result rather than an exception.
     */
    final List<MediaEntry> getContainerFiles( final Service service, final String containerId,
                                               final String[] path, final int index, final boolean isItems )
    {
        LOG.verbose( "getContainerFiles(" + service + ", " + containerId + ", " + StringUtils.join( path, "/" ) + "," + index + "," + isItems+ ")" );
        final ArrayList<MediaEntry> list = new ArrayList<MediaEntry>();

        if(getUpnpService() == null ) {
            return list;
        }

        Future ret = getUpnpService().getControlPoint().execute(
                new ContentBrowser.BrowseCallback( this, list, service, containerId, path, index, isItems ) );

        if( ret != null ) {
            try {
                LOG.verbose( "future:" + ret.get( 10, TimeUnit.SECONDS ) );
            } catch( InterruptedException e ) {
                e.printStackTrace();
            } catch( ExecutionException e ) {
                e.printStackTrace();
            } catch( TimeoutException e ) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Joins path[0] through path[index] inclusive with "/". For example, ["Dev","Music","Rock"]
     * with index 1 gives "Dev/Music". index must be below path.length.
     */
    String joinPath( String[] path, int index ) {
        StringBuilder b = new StringBuilder();
        for( int i = 0; i <= index; i++ ) {
            b.append( path[i] );
            if( i < index ) {
                b.append( "/" );
            }
        }
        return b.toString();
    }

    /**
     * Stored without a parent. The uri packs the parent id and the container's own id separated by
     * a newline, while id is the container id alone.
     */
    MediaContainer toMediaContainer(Container c) {
        return new MediaContainer(c.getId(), null, c.getParentID() + "\n" + c.getId(), c.getTitle());
    }

    /**
     * Uses the three-argument constructor, so the UDN string serves as both the uri and the id.
     */
    private MediaContainer toDeviceContainer(Device upnpDevice) {
        return new MediaContainer(null, upnpDevice.getIdentity().getUdn().getIdentifierString(), upnpDevice.getDetails().getFriendlyName());
    }

    /**
     * The uri packs the item id and the first resource's value, separated by a newline. Every
     * resource becomes a MediaResource that carries the item title and its duration in
     * milliseconds.
     */
    MediaItem toMediaItem(Item e) {
        MediaItem item = new MediaItem(e.getId(), null, e.getId() + "\n" + e.getFirstResource().getValue(), e.getTitle());
        for (Res res: e.getResources()) {
            MediaResource resource = new MediaResource();
            resource.bitrate = res.getBitrate();
            resource.bitsPerSample = res.getBitsPerSample();
            resource.colorDepth = res.getColorDepth();
            resource.duration = parseDuration(res.getDuration());
            resource.importUri = res.getImportUri();
            resource.audioChannels = res.getNrAudioChannels();
            resource.protection = res.getProtection();
            resource.resolution = res.getResolution();
            resource.sampleFrequency = res.getSampleFrequency();
            resource.size = res.getSize();
            resource.value = res.getValue();
            resource.title = e.getTitle();
            item.getResources().add(resource);
        }
        return item;
    }

    /**
     * Requires one or two digits in each time field and exactly three fraction digits. So
     * "100:00:00.000", with three hour digits, does not match.
     */
    private Pattern timePattern = Pattern.compile( "(\\d{1,2}):(\\d{1,2}):(\\d{1,2})\\.(\\d{3})" );

    /**
     * Parses "H:M:S.mmm" into milliseconds, e.g. "1:02:03.500" gives 3723500. Any other form, such
     * as one without millis, yields 0, as does a missing (null) duration.
     */
    private Long parseDuration( String durationStr ) {
        Long ms = 0L;
        Matcher m = timePattern.matcher( durationStr != null ? durationStr : "" );
        if(m.matches()) {
            int h = m.group(1) != null ? Integer.valueOf(m.group(1)) : 0;
            int mm = m.group(2) != null ? Integer.valueOf(m.group(2)) : 0;
            int s = m.group(3) != null ? Integer.valueOf(m.group(3)) : 0;
            int mmm = m.group(4) != null ? Integer.valueOf(m.group(4)) : 0;

            // Here mm holds minutes and mmm milliseconds. With hours capped at 99 by the pattern,
            // the int product stays within range (99 h is 356,400,000 ms) before it is widened to
            // long.
            ms = (long) (((h * 60 * 60 * 1000) + s * 1000 + mm * 1000 * 60 + mmm));
        }
        return ms;
    }

    @Override
    public List<MediaItem> listItems(final String[] path)
    {
        // The root level yields no items. Deeper paths browse with isItems true, and the raw cast
        // relabels the result as MediaItem.
        return ( path.length == 0 || path[0].isEmpty() ) ? listRootItems() : (List<MediaItem>) (List) listFiles( path, true );
    }

    @Override
    public MediaItem findItem( String uri ) {
        // A plain cache lookup with no network call. It returns null unless an item was cached
        // under exactly this uri since the last listDevices.
        return itemCache.get( uri );
    }

    /**
     * Returns null when the provider currently has no service.
     */
    private AndroidUpnpService getUpnpService() {
        return upnpServiceProvider.getService();
    }
}
