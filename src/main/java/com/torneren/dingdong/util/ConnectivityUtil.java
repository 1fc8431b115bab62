/*
 * Reports whether WiFi is connected or the phone's hotspot is on, and gives this device's WiFi
 * address and subnet mask as dotted strings taken from the WiFi DHCP info. Each call queries the
 * system services again, and nothing is cached.
 */
package com.torneren.dingdong.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * WiFi 状态和本机在 WiFi 中的地址，用于发现车叮咚设备
 */
public class ConnectivityUtil {

    private ConnectivityUtil() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * 手机是否开着 WiFi 热点（系统隐藏接口，取不到时视为没开）
     */
    public static boolean isWifiApEnabled(Context context) {
        try {
            // Looked up by reflection because the method is not in the public SDK. Any failure,
            // including a missing method or a null result on unboxing, is caught and reads as
            // false.
            Method method = WifiManager.class.getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager(context));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 本机 WiFi 地址，如 "192.168.1.23"
     */
    public static String getIpAddress(Context context) {
        DhcpInfo dhcp = wifiManager(context).getDhcpInfo();
        return toDotted(dhcp == null ? 0 : dhcp.ipAddress);
    }

    /**
     * WiFi 子网掩码，如 "255.255.255.0"
     */
    public static String getSubnetMask(Context context) {
        DhcpInfo dhcp = wifiManager(context).getDhcpInfo();
        return toDotted(dhcp == null ? 0 : dhcp.netmask);
    }

    /**
     * DhcpInfo 的地址以小端序存放：最低字节是第一段
     */
    private static String toDotted(int address) {
        return (address & 0xFF) + "." + (address >> 8 & 0xFF) + "." + (address >> 16 & 0xFF) + "." + (address >> 24 & 0xFF);
    }
}
