/*
 * lunch starts the page with a device serial and a target page. onCreate looks up the device,
 * builds the base station's network name and password from WifiConfigUtil's prefixes, and shows
 * the tip for the target page. onResume refreshes the phone's current network each time the page
 * returns, for example back from the Wi-Fi settings. routerPassword is kept so the copy button
 * puts the shown text on the clipboard.
 */
package com.oblatix.devicelist.w2s;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.DeviceManager;

/**
 * The Wi-Fi of a W2S base station: its network name ("<prefix><SERIAL>") and password
 * ("<prefix><verify code>") for the phone or a camera to join, the phone's current Wi-Fi, and the
 * tip of the page it was opened for (setting up with or without the MAC, or connecting a camera).
 */
public class RouterConfigWifiActivity extends RootActivity {
    /**
     * Key for the base station's serial, which feeds both the network name and the lookup of the
     * verify code.
     */
    public static final String EXTRA_DEVICE_ID = "com.annkenova.EXTRA_DEVICE_ID";
    /**
     * Key for TAGET_PAGE_LAN_SUPER_CONFIG or TAGET_PAGE_CONNET_IPC; when it is missing, the LAN
     * set-up page is used.
     */
    public static final String EXTRA_TARGET_PAGE = "com.annkenova.EXTRA_TARGET_PAGE";
    /** Opened from the device settings: LAN set-up, the MAC tip. */
    public static final int TAGET_PAGE_LAN_SUPER_CONFIG = 1;
    /** Opened to connect a camera to the base station: the no-MAC tip. */
    public static final int TAGET_PAGE_CONNET_IPC = 2;

    TextView mRouterWifiName;
    TextView mRouterWifiPwd;
    LinearLayout mCurrentWifiLly;
    TextView mCurrentWifi;
    Button mChangeNet;
    LinearLayout llyWifiConfigMac;
    TextView tipWifiConfigMac;
    LinearLayout llyWifiConfigNoMac;
    TextView tipWifiConfigNoMac;
    LinearLayout llyRegisterServer;
    TextView tipRegisterServer;
    ProgressBar mProgressBar;

    private Unbinder unbinder;
    private String routerPassword;

    public static void lunch(Context context, String deviceSerial, int targetPage) {
        Intent intent = new Intent(context, RouterConfigWifiActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceSerial);
        intent.putExtra(EXTRA_TARGET_PAGE, targetPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_config_wifi_activity);
        // ButterKnife looks views up in the inflated layout, so this must follow setContentView.
        // The Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        String serial = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // With no serial or an unknown device, the name and password come out empty instead of
        // failing.
        DeviceInfoEx device = serial == null ? null : DeviceManager.getInstance().getDeviceBySerial(serial);
        String verifyCode = device == null ? null : device.getVerifyCode();
        // The serial is upper-cased after the prefix, so abc123 becomes the prefix followed by
        // "ABC123".
        mRouterWifiName.setText(serial == null ? "" : WifiConfigUtil.getRouterNamePrefix(null) + serial.toUpperCase());
        // An empty or missing verify code gives an empty password, and the copy button then copies
        // an empty string.
        routerPassword = TextUtils.isEmpty(verifyCode) ? "" : WifiConfigUtil.getRouterPasswordPrefix(null) + verifyCode;
        mRouterWifiPwd.setText(routerPassword);

        // Only the block matching the target page shows, and any other value hides both. The
        // register-server tip and the progress bar stay hidden on this page.
        int targetPage = getIntent().getIntExtra(EXTRA_TARGET_PAGE, TAGET_PAGE_LAN_SUPER_CONFIG);
        llyWifiConfigMac.setVisibility(targetPage == TAGET_PAGE_LAN_SUPER_CONFIG ? View.VISIBLE : View.GONE);
        llyWifiConfigNoMac.setVisibility(targetPage == TAGET_PAGE_CONNET_IPC ? View.VISIBLE : View.GONE);
        llyRegisterServer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone's network may have changed in the system settings meanwhile.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports a readable SSID in double quotes, so "Home" becomes Home. The length
        // check leaves a lone quote character as it is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The system answers "<unknown ssid>" when the name can't be read. That, or an empty name,
        // hides the current Wi-Fi row.
        boolean connected = !TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid);
        mCurrentWifiLly.setVisibility(connected ? View.VISIBLE : View.GONE);
        mCurrentWifi.setText(connected ? ssid : "");
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.copy_pwd) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("password", routerPassword));
            showToast(R.string.router_wifi_pwd_copied);
        } else if (id == R.id.change_net) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.connect_done) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach the binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
