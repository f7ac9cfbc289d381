/*
 * Returns one address of this device as text, chosen by walking the network interfaces and their
 * addresses in order.
 */
package com.pellebex.oklife.SMS;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class UtilsIpAddress {
    // the device's first non-loopback address, "" if none
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The flag picks the family: true takes the first non-loopback IPv4 address,
                    // false the first non-loopback address that is not IPv4.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text can carry a zone after '%', e.g. "fe80::1%wlan0" comes back as
                        // "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
