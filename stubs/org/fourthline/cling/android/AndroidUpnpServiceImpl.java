/*
 * Stand-in for cling's Android UPnP service (cling is not served): an Android Service that runs a
 * jUPnP UpnpService while it exists and hands it out through its binder.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    protected UpnpService upnpService;
    protected final IBinder binder = new LocalBinder();

    /** The jUPnP configuration the service runs with (jUPnP's runtime check refuses Android). */
    protected UpnpServiceConfiguration createConfiguration() {
        return new DefaultUpnpServiceConfiguration(false) {
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cling builds an Android router that follows connectivity changes; this starts jUPnP's
        // default network stack instead.
        upnpService = new UpnpServiceImpl(createConfiguration());
        upnpService.startup();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    class LocalBinder extends Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
