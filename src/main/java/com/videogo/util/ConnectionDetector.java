/*
 * Reports what the phone is connected through, starting from the ConnectivityManager's active
 * network. getConnectionType sorts it into wifi, mobile by generation, other or none.
 * isWifiConnected, getNetworkType, getP2PNetworkType and getNetworkName all build on that one
 * answer. There are two code sets, connection types (-1 to 5) and network types (10 to 13), and
 * they cannot be swapped for each other. Each call reads the system state again; nothing is
 * cached.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;

/**
 * What the phone is connected through.
 */
public final class ConnectionDetector {

    /** Connection types (getConnectionType). */
    public static final int NONE = -1;
    public static final int MOBILE_2G = 1;
    public static final int MOBILE_3G = 2;
    public static final int WIFI = 3;
    public static final int MOBILE_4G = 4;
    public static final int OTHER = 5;

    /** Network types (getNetworkType), as the scene log counts them. */
    public static final int NET_2G = 10;
    public static final int NET_3G = 11;
    public static final int NET_4G = 12;
    public static final int NET_WIFI = 13;

    private ConnectionDetector() {
    }

    /**
     * A null context or a missing connectivity service gives null, which every caller treats as
     * not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network counts only once it is connected, so one still connecting gives false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectionType(context) == WIFI;
    }

    /**
     * NONE (-1), WIFI (3), MOBILE_2G/3G/4G, or OTHER (e.g. ethernet).
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Every connected type other than TYPE_WIFI and TYPE_MOBILE ends here as OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return OTHER;
        }
        // mobileGeneration sends any subtype it does not list to 4. For example, NETWORK_TYPE_LTE
        // is not listed, so it falls to the default and is reported as MOBILE_4G.
        switch (mobileGeneration(info.getSubtype())) {
            case 2:
                return MOBILE_2G;
            case 3:
                return MOBILE_3G;
            default:
                return MOBILE_4G;
        }
    }

    /**
     * NET_WIFI, NET_4G, NET_3G, NET_2G, or 0 when not connected (or another link).
     */
    public static int getNetworkType(Context context) {
        // Maps the connection codes to the network codes. For example, MOBILE_3G (2) gives NET_3G
        // (11). OTHER and NONE both fall to 0.
        switch (getConnectionType(context)) {
            case WIFI:
                return NET_WIFI;
            case MOBILE_4G:
                return NET_4G;
            case MOBILE_3G:
                return NET_3G;
            case MOBILE_2G:
                return NET_2G;
            default:
                return 0;
        }
    }

    /**
     * The network type for the P2P link to a device: the connection type, or 0 when there is
     * no connection (the caller then uses its preset).
     */
    public static int getP2PNetworkType(Context context, String deviceSerial) {
        // Returns the connection-type codes, so WIFI gives 3, not NET_WIFI's 13. Only NONE (-1) is
        // changed, to 0.
        int type = getConnectionType(context);
        return type == NONE ? 0 : type;
    }

    /** The WiFi name, or the mobile operator's name, or "" when not connected. */
    public static String getNetworkName(Context context) {
        int type = getConnectionType(context);
        if (type == WIFI) {
            WifiInfo wifi = wifiInfo(context);
            String ssid = wifi == null ? null : wifi.getSSID();
            // Every double quote is stripped, so a reported "Home" with quotes becomes Home.
            // Quotes inside the name are removed as well.
            return ssid == null ? "" : ssid.replace("\"", "");
        } else if (type != NONE) {
            // Any connected link other than wifi takes this branch, OTHER included, and reports
            // the operator name.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        }
        return "";
    }

    public static String getWifiMacAddress(Context context) {
        WifiInfo wifi = wifiInfo(context);
        String mac = wifi == null ? null : wifi.getMacAddress();
        // A null or empty MAC becomes "". This is read even when the phone is not on wifi.
        return TextUtils.isEmpty(mac) ? "" : mac;
    }

    /** The address of a host name, or the name itself when it can't be resolved. */
    public static String resolveHost(String host) {
        try {
            // getByName may block on a name lookup. Any failure, such as an unknown host, returns
            // the input unchanged.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }

    private static WifiInfo wifiInfo(Context context) {
        // Unlike activeNetwork, this does not check for a null context, so getWifiMacAddress needs
        // a non-null one.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * Sorts a TelephonyManager subtype into generation 2, 3 or 4 by listing the 2G and 3G
     * subtypes. Every other subtype, NETWORK_TYPE_UNKNOWN included, counts as 4.
     */
    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 4;
        }
    }
}
