/*
 * Exposes the Cling AndroidUpnpService instance to code that needs it.
 */
package com.telvovia.stbemu.upnp.browse.service;

import org.fourthline.cling.android.AndroidUpnpService;

public interface UpnpServiceProvider {
    AndroidUpnpService getService();
}
