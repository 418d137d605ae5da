package com.videogo.add.device.apconfig;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scan helpers of the add-device screens.
 */
public final class WiFiUtil {
    private WiFiUtil() {
    }

    /** Starts a new scan and returns the results known so far (empty when Wi-Fi is unavailable). */
    public static List<ScanResult> getScanResults(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return new ArrayList<ScanResult>();
        }
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** True for a channel frequency (MHz) in the 5 GHz band. */
    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }
}
