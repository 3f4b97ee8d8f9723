/*
 * Stand-in for cling's Android service interface (cling is not served): what the binder of
 * AndroidUpnpServiceImpl hands out, backed by a running jUPnP service.
 */
package org.fourthline.cling.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
