// Stand-in for com.hikvision.wifi.configuration.OneStepWifiConfigurationManager (sends the Wi-Fi name and password
// to a device in set-up mode and listens for devices announcing themselves). Nothing is sent: once both config and
// discovery run, each device of stubs/lan-devices.json in set-up mode ("setupMode") that sees the network (its
// "accessPoints", with a matching password where one is given) joins it, registers with the stand-in cloud and is
// reported as joined (WIFI), then as on the platform (PLAT).
package com.hikvision.wifi.configuration;

import android.content.Context;

import standin.StandInData;

public class OneStepWifiConfigurationManager {
    /** startConfig results: already sending / sending started / bad parameters. */
    public static final int CONFIG_SENDING = 1;
    public static final int CONFIG_STARTED = 2;
    public static final int CONFIG_PARAM_ERROR = 3;

    private final String maskIpAddress;
    private String ssid;
    private String password;
    private boolean configuring;
    private DeviceDiscoveryListener listener;

    public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
        this.maskIpAddress = maskIpAddress;
    }

    public int startConfig(String ssid, String password) {
        return startConfig(ssid, password, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /** The timing arguments shape the real broadcast; nothing is broadcast here. */
    public int startConfig(String ssid, String password, int t1, int t2, int t3, int t4, int t5, int t6, int t7,
                           int t8, int t9, int t10, int t11) {
        synchronized (this) {
            if (ssid == null || ssid.isEmpty() || password == null) {
                return CONFIG_PARAM_ERROR;
            }
            if (configuring && ssid.equals(this.ssid) && password.equals(this.password)) {
                return CONFIG_SENDING;
            }
            this.ssid = ssid;
            this.password = password;
            configuring = true;
        }
        announce();
        return CONFIG_STARTED;
    }

    public synchronized boolean stopConfig() {
        configuring = false;
        return true;
    }

    public void startBonjour(DeviceDiscoveryListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        announce();
    }

    public synchronized void stopBonjour() {
        listener = null;
    }

    private void announce() {
        DeviceDiscoveryListener target;
        String network;
        String key;
        synchronized (this) {
            if (!configuring || listener == null) {
                return;
            }
            target = listener;
            network = ssid;
            key = password;
        }
        for (StandInData.LanDevice device : StandInData.lanDevices()) {
            if (StandInData.join(device, network, key)) {
                target.onDeviceFound(new DeviceInfo(device.serial, DeviceInfo.DeviceState.WIFI));
                target.onDeviceFound(new DeviceInfo(device.serial, DeviceInfo.DeviceState.PLAT));
            }
        }
    }
}
