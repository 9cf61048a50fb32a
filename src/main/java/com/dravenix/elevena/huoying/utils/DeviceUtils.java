/*
 * Static helpers that read device details: Build.SERIAL serves as both the serial number and the
 * device id, getIpAddress walks every network interface for an IPv4 address, and getChannel reads
 * one manifest meta-data value. None of them keeps state between calls.
 */
package com.dravenix.elevena.huoying.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtils {
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Gives the same value as getSerialNumber.
     */
    public static String getDeviceId() {
        return getSerialNumber();
    }

    /**
     * The first IPv4 address of the device that is not a loopback one, or "" when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // A 4-byte address is IPv4 and a 16-byte one is IPv6, so IPv6 addresses are
                    // skipped; the first match in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when listing the interfaces throws a SocketException.
        return "";
    }

    /**
     * The CHANNEL_VALUE meta-data of the manifest.
     */
    public static String getChannel(Context context) {
        try {
            // Returns "" only when the package lookup throws NameNotFoundException; a missing key
            // gives Bundle.getString's null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL_VALUE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
