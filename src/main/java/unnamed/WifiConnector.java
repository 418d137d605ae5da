package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * Moves the phone onto a Wi-Fi network (the device's hotspot, or back to the router) through
 * WifiManager and waits until the phone is on it. The listener hears, on the main thread,
 * onStarted, then onSuccess or onFailure, then onFinished.
 */
public class WifiConnector {
    /** How long to wait for the phone to be on the network. */
    static final long TIMEOUT_MS = 20000;
    private static final long POLL_MS = 500;

    public interface ConnectListener {
        void onStarted(String ssid);

        void onSuccess(WifiInfo connectionInfo);

        void onFailure();

        void onFinished(boolean isSuccessed);
    }

    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;
    private int attempts;

    public WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Joins ssid with password (null: a network the phone already knows, or an open one; empty:
     * an open one).
     */
    public void connect(final String ssid, String password, final ConnectListener listener) {
        cancelled = false;
        final int attempt = ++attempts;
        if (listener != null) {
            listener.onStarted(ssid);
        }
        if (!isOn(ssid)) {
            wifiManager.setWifiEnabled(true);
            int networkId = password == null ? findNetwork(ssid) : -1;
            if (networkId < 0) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = quote(ssid);
                if (TextUtils.isEmpty(password)) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    config.preSharedKey = quote(password);
                }
                networkId = wifiManager.addNetwork(config);
            }
            if (networkId >= 0) {
                wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();
            }
        }
        final long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || attempt != attempts) {
                    return;
                }
                if (isOn(ssid)) {
                    if (listener != null) {
                        listener.onSuccess(wifiManager.getConnectionInfo());
                        listener.onFinished(true);
                    }
                } else if (System.currentTimeMillis() >= deadline) {
                    if (listener != null) {
                        listener.onFailure();
                        listener.onFinished(false);
                    }
                } else {
                    handler.postDelayed(this, POLL_MS);
                }
            }
        });
    }

    /** Stops waiting; the listener hears nothing more. */
    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isOn(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && ssid != null && ssid.equals(unquote(info.getSSID()));
    }

    private int findNetwork(String ssid) {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration network : networks) {
                if (quote(ssid).equals(network.SSID)) {
                    return network.networkId;
                }
            }
        }
        return -1;
    }

    private static String quote(String text) {
        return "\"" + text + "\"";
    }

    static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
