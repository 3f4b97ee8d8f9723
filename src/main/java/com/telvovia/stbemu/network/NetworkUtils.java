/*
 * Static helpers that read MAC addresses and choose a network interface, using either the java.net
 * interface list or the Android WifiManager, and that hold one Wi-Fi multicast lock. Each MAC
 * lookup walks NetworkInterface.getNetworkInterfaces() in the order it is given and formats the
 * hardware bytes as colon-separated uppercase hex. When nothing fits or an exception is raised, a
 * lookup returns an empty string, an empty MacInfo, or null for the interface search. The two lock
 * methods share the static multicastLock field, so release acts only on the lock that acquire
 * stored there.
 */
package com.telvovia.stbemu.network;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils
{
    protected static final Logger LOG = Logger.forClass( NetworkUtils.class );

    /**
     * Result holder for getFirstMacInfo. Both fields stay null when no interface with a hardware
     * address is found.
     */
    public static class MacInfo
    {
        public String macAddress;
        public String interfaceName;
    }
    /**
     * Shared by acquireMulticastLock and releaseMulticastLock. It is null until the first acquire,
     * and afterwards it keeps the last lock created, even once that lock is released.
     */
    private static WifiManager.MulticastLock multicastLock = null;

    /**
     * When iface is null, the first interface in the list decides the result, loopback included;
     * otherwise it is the first whose name equals iface, ignoring case. Reaching a chosen
     * interface always returns, so a match without a hardware address gives "" rather than trying
     * later interfaces.
     */
    public static String getMacAddress(String iface)
    {
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if( iface != null && !intf.getName().equalsIgnoreCase(iface) ) {
                    continue;
                }
                byte[] macBytes = intf.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                // Each byte prints as two uppercase hex digits plus a colon, with negative bytes
                // shown as their unsigned value. For example, {0x00, 0x1A, (byte)0xFF} builds
                // "00:1A:FF:" before the trailing colon is cut.
                for (byte aMac : macBytes) {
                    buf.append(String.format("%02X:", aMac));
                }
                // Guards against an empty hardware address, which yields "".
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Reached when no interface name matches or the enumeration throws; the exception is only
        // printed.
        return "";
    }

    /**
     * Unlike getMacAddress, this skips loopback interfaces and interfaces with no hardware
     * address, and returns the MAC of the first one left. Any exception is swallowed and "" is
     * returned.
     */
    public static String getFirstMacAddress()
    {
        LOG.verbose("Looking for first available MAC address..");
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                LOG.verbose("Checking interface " + intf.getName() + ": " + intf.getName());
                if (intf.isLoopback()) {
                    LOG.verbose("........Skipping loopback interface");
                    continue;
                }
                byte[] macBytes = intf.getHardwareAddress();
                if( macBytes==null ) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for( byte aMac : macBytes )
                {
                    buf.append( String.format( "%02X:", aMac ) );
                }
                if( buf.length() > 0 )
                {
                    buf.deleteCharAt( buf.length() - 1 );
                }
                String macAddress = buf.toString();
                LOG.verbose("Found MAC:" + macAddress);
                return macAddress;
            }
        }
        catch( Exception ex )
        {
        }
        return "";
    }
    /**
     * Same search as getFirstMacAddress, but it also reports the interface name. The returned
     * object is never null; only its fields are null when nothing is found.
     */
    public static MacInfo getFirstMacInfo()
    {
        LOG.verbose("Looking for first available MAC address..");
        MacInfo minfo = new MacInfo();
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for( NetworkInterface intf : interfaces )
            {
                LOG.verbose("Checking interface " + intf.getName() + ": " + intf.getName());
                if (intf.isLoopback()) {
                    LOG.verbose("........Skipping loopback interface");
                    continue;
                }
                byte[] macBytes = intf.getHardwareAddress();
                if( macBytes==null ) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for( byte aMac : macBytes )
                {
                    buf.append( String.format( "%02X:", aMac ) );
                }
                if( buf.length() > 0 )
                {
                    buf.deleteCharAt( buf.length() - 1 );
                }
                String macAddress = buf.toString();
                LOG.verbose("Found MAC:" + macAddress);
                minfo.macAddress = macAddress;
                minfo.interfaceName = intf.getName();
                return minfo;
            }
        }
        catch( Exception ex )
        {
        }
        return minfo;
    }
    /**
     * Picks the first non-loopback interface whose name begins with "eth" or "wlan", a
     * case-sensitive prefix test. Returns null if none matches or on any exception.
     */
    public static NetworkInterface getFirstNetworkInterface()
    {
        LOG.verbose("Looking for first available network interface..");
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for( NetworkInterface intf : interfaces )
            {
                LOG.verbose("Interface " + intf + ", " + intf.getName() + ", " + intf.getDisplayName());
                if (intf.isLoopback()) {
                    continue;
                }
                if  (intf.getName().startsWith("eth") || intf.getName().startsWith("wlan")) {
                    return intf;
                }
            }
        }
        catch( Exception ex )
        {
        }
        return null;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info through the context from
     * STBEmulator.getInstance(). It does not use the java.net interface list that the methods
     * above use.
     */
    public static String getWifiMacAddress()
    {
        WifiManager wim = (WifiManager) STBEmulator.getInstance().getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo wInfo = wim.getConnectionInfo();
        return wInfo.getMacAddress();
    }


    /**
     * Looks up interface eth0 through getMacAddress, so the name match ignores case and a missing
     * interface gives "".
     */
    public static String getEthernetMacAddress()
    {
        return getMacAddress("eth0");
    }

    /**
     * Does nothing while a lock is already held, so repeated calls do not add references.
     * Otherwise a new reference-counted lock replaces the stored one and is acquired once.
     */
    public static void acquireMulticastLock() {
        if( multicastLock==null || !multicastLock.isHeld() ) {
            WifiManager wifi = (WifiManager) AndroidUtils.getSystemService(android.content.Context.WIFI_SERVICE);
            multicastLock = wifi.createMulticastLock("IPTV MainActivity Emulator MultiCast Lock");
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
            LOG.info( "Wi-Fi MultiCast Locked: " + multicastLock.isHeld() );
            // After acquiring, the caller is blocked for 500 ms. An interrupt ends the pause early
            // and is only printed, not re-raised.
            try {
                Thread.sleep(500);
            }
            catch( InterruptedException e ) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Releases once, which drops the single reference taken by acquireMulticastLock. A null or
     * already released lock is left alone.
     */
    public static void releaseMulticastLock() {
        if( multicastLock!=null ) {
            if( multicastLock.isHeld() ) {
                multicastLock.release();
                LOG.info( "Wi-Fi MultiCast Unlocked" );
            }
        }
    }
}
