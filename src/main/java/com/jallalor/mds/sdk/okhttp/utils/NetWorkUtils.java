/*
 * Queries connectivity and local addresses. One call classifies the active network as none, WiFi,
 * mobile or other. A second reduces that to a yes/no check. A third finds the first non-loopback
 * IPv4 address on the device's interfaces.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态工具
 */
public class NetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * 当前网络类型：0 无网络，1 WiFi，2 移动网络，3 其他
     */
    public static int isNetworkAvailable(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other connected transport, such as Ethernet, counts as `NETWORK_OTHER`, which
            // `isAvailable` still treats as online.
            default:
                return NETWORK_OTHER;
        }
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context) != NETWORK_NONE;
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时返回空串
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are scanned in the order the platform lists them, and the
            // first match is returned, so with several interfaces the result depends on that
            // order. Loopback and IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also returned after a `SocketException`, so callers cannot tell an error from having no
        // address.
        return "";
    }
}
