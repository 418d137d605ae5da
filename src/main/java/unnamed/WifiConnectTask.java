package unnamed;

import android.content.Context;

/**
 * Puts the phone back on a Wi-Fi network in the background (for example the router's, after
 * the device's hotspot), until stopped.
 */
public class WifiConnectTask {
    private final WifiConnector connector;

    public WifiConnectTask(Context context) {
        connector = new WifiConnector(context);
    }

    /** Joins ssid (password null: a network the phone knows); the listener may be null. */
    public void start(String ssid, String password, WifiConnector.ConnectListener listener) {
        connector.connect(ssid, password, listener);
    }

    public void stop() {
        connector.cancel();
    }
}
