/*
 * Runs a jUPnP media server with one ContentDirectory service on loopback, and supplies the
 * configuration used by both it and the app-side AppService. The constructor chooses the shared
 * static search port before AppService builds its configuration, so the server must exist first.
 * configuration combines a Loopback address factory with datagram IO that redirects multicast
 * sends. Directory answers browse requests from a fixed tree, and stop shuts the server down.
 */
package com.telvovia.stbemu.network.upnp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Iterator;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.ImageItem;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.transport.impl.DatagramIOConfigurationImpl;
import org.jupnp.transport.impl.DatagramIOImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamServer;

/**
 * A UPnP media server on 127.0.0.1 for the tests ("Test Media Server": Movies/Clip, and a Broken
 * folder whose browse fails), and the loopback-only setting both sides run with: no network
 * interface (so no multicast group is joined), and what jUPnP sends to the multicast group goes to
 * a port on 127.0.0.1 instead: the app's searches to the server's port.
 */
public class LocalMediaServer {
    public static final String NAME = "Test Media Server";
    /**
     * The port is static because AppService has no constructor argument to receive it. The
     * server's constructor sets it, and AppService reads it when it builds its configuration.
     */
    static int searchPort;
    final UpnpService upnp;

    public LocalMediaServer() throws Exception {
        // configuration takes the multicast port first and the response port second. The server
        // sends its own announcements to a fresh port and uses searchPort as its response port.
        // The app later uses searchPort as its multicast port, so the app's searches reach the
        // server.
        searchPort = freePort();
        upnp = new UpnpServiceImpl(configuration(freePort(), searchPort, true));
        upnp.startup();
        // The binder reads the action annotations from the abstract base class, and the manager
        // then creates Directory instances to serve them.
        LocalService<Directory> service = new AnnotationLocalServiceBinder().read(AbstractContentDirectoryService.class);
        service.setManager(new DefaultServiceManager<>(service, Directory.class));
        // The friendly name NAME is what the tests look for in listings.
        upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN("test-media-server")),
                new UDADeviceType("MediaServer", 1), new DeviceDetails(NAME), service));
    }

    public void stop() {
        upnp.shutdown();
    }

    /**
     * Binding port 0 lets the system pick a free UDP port on loopback. The socket closes on
     * return, so jUPnP can bind the port again.
     */
    static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /**
     * The same is done for TCP; this port is used by the HTTP stream server of the serving side.
     */
    static int freeTcpPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** The app's UPnP service as a device would run it, pointed at this machine's test server. */
    public static class AppService extends AndroidUpnpServiceImpl {
        @Override
        protected UpnpServiceConfiguration createConfiguration() {
            try {
                // The multicast port is the server's searchPort and the response port is 0, so the
                // system picks one. false gives the app side no stream server.
                return configuration(searchPort, 0, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static UpnpServiceConfiguration configuration(int searchPort, int responsePort, boolean serve) throws Exception {
        // Only the serving side needs a TCP port. The 0 given to the app side goes unused because
        // it gets no stream server.
        int streamPort = serve ? freeTcpPort() : 0;
        return new DefaultUpnpServiceConfiguration(false) {
            @Override
            public NetworkAddressFactory createNetworkAddressFactory() {
                return new Loopback(searchPort, responsePort, streamPort);
            }

            @Override
            public DatagramIO createDatagramIO(NetworkAddressFactory factory) {
                return new DatagramIOImpl(new DatagramIOConfigurationImpl()) {
                    @Override
                    public void send(DatagramPacket packet) {
                        // jUPnP addresses SSDP to the multicast group itself: send it here instead.
                        if (packet.getAddress().isMulticastAddress()) {
                            packet.setAddress(factory.getMulticastGroup());
                            packet.setPort(factory.getMulticastPort());
                        }
                        super.send(packet);
                    }
                };
            }

            @Override
            public StreamServer createStreamServer(NetworkAddressFactory factory) {
                // null leaves the app side without an HTTP server; only the media server answers
                // description and control requests.
                return serve ? super.createStreamServer(factory) : null;
            }
        };
    }

    static class Loopback implements NetworkAddressFactory {
        final int searchPort, responsePort, streamPort;

        Loopback(int searchPort, int responsePort, int streamPort) {
            this.searchPort = searchPort;
            this.responsePort = responsePort;
            this.streamPort = streamPort;
        }

        public InetAddress getMulticastGroup() { return InetAddress.getLoopbackAddress(); }
        public int getMulticastPort() { return searchPort; }
        public int getMulticastResponsePort() { return responsePort; }
        public int getStreamListenPort() { return streamPort; }
        public Iterator<NetworkInterface> getNetworkInterfaces() { return Collections.emptyIterator(); }
        public Iterator<InetAddress> getBindAddresses() { return Collections.singleton(InetAddress.getLoopbackAddress()).iterator(); }
        public boolean hasUsableNetwork() { return true; }
        public Short getAddressNetworkPrefixLength(InetAddress address) { return 8; }
        /**
         * Loopback has no hardware or broadcast address, so both methods return null.
         */
        public byte[] getHardwareAddress(InetAddress address) { return null; }
        public InetAddress getBroadcastAddress(InetAddress address) { return null; }
        public InetAddress getLocalAddress(NetworkInterface ni, boolean ipv6, InetAddress remote) { return InetAddress.getLoopbackAddress(); }
        public void logInterfaceInformation() { }
    }

    /**
     * Serves a fixed tree. Object "0" is the root with two folders and "1" holds a video and an
     * image. Every other id, including the Broken folder "2", fails with NO_SUCH_OBJECT.
     */
    public static class Directory extends AbstractContentDirectoryService {
        @Override
        public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                                   long maxResults, SortCriterion[] orderby) throws ContentDirectoryException {
            DIDLContent didl = new DIDLContent();
            if ("0".equals(objectID)) {
                didl.addContainer(new StorageFolder("1", "0", "Movies", null, 1, null));
                // Broken is listed with a child count of 0, and browsing it throws.
                didl.addContainer(new StorageFolder("2", "0", "Broken", null, 0, null));
            } else if ("1".equals(objectID)) {
                // The Res carries size 5000, duration 0:01:02.500 and bitrate 800. The tests
                // expect the duration as 62 s plus 500 ms, which is 62500.
                didl.addItem(new VideoItem("11", "1", "Clip", null, new Res(new ProtocolInfo("http-get:*:video/mp4:*"),
                        5000L, "0:01:02.500", 800L, "http://127.0.0.1/clip.mp4")));
                // an image resource carries no duration
                didl.addItem(new ImageItem("12", "1", "Photo", null, new Res(new ProtocolInfo("http-get:*:image/jpeg:*"),
                        2000L, "http://127.0.0.1/photo.jpg")));
            } else {
                throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT);
            }
            try {
                // Both the returned and the total count are the full count, so firstResult and
                // maxResults do not page the result.
                return new BrowseResult(new DIDLParser().generate(didl), didl.getCount(), didl.getCount());
            } catch (Exception e) {
                // Any failure while generating the DIDL XML becomes ACTION_FAILED carrying the
                // exception text.
                throw new ContentDirectoryException(ErrorCode.ACTION_FAILED, e.toString());
            }
        }
    }
}
