/*
 * Lists the Wi-Fi access points a device reports and lets the user join one. LoadWifiTask logs
 * into the device, reads the AP list into mApList and gives it to WifiListAdapter together with
 * the phone's current SSID. A row tap opens a password dialog, and SetWifiTask writes the chosen
 * AP's SSID, mode, security and key to the device. While that runs the row is marked as being set;
 * afterwards it is marked as succeeded, or the mark is cleared. Adapter positions index directly
 * into mApList, which both tasks share.
 */
package com.oblatix.devicemgt.wificonfig;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_AP_INFO;
import com.hikvision.netsdk.NET_DVR_AP_INFO_LIST;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DeviceManager;

/**
 * The Wi-Fi networks a device on the local network sees ("deviceId"; read through the device SDK
 * after a LAN login, command 305). Tapping one asks for its password and sends it to the device
 * (command 306); the row then shows the success mark.
 */
public class DeviceWifiListActivity extends RootActivity implements WifiListAdapter.WifiItemListener {

    private DeviceInfoEx mDevice;
    private WifiListAdapter mAdapter;
    /**
     * Refilled by LoadWifiTask. The dialog and SetWifiTask read entries from it by adapter
     * position.
     */
    private final List<NET_DVR_AP_INFO> mApList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_wifi_list_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wifi_setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDevice = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("deviceId"));
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        mAdapter = new WifiListAdapter(this);
        ((ListView) findViewById(R.id.wifi_list)).setAdapter(mAdapter);
        new LoadWifiTask().execute();
    }

    private String phoneSsid() {
        // A missing WifiManager or connection info gives an empty string instead of null.
        // WifiInfo.getSSID may wrap the name in double quotes, and the value is passed on
        // unchanged.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    @Override
    public void onWifiItemClicked(final int pos) {
        final EditText password = new EditText(this);
        // Masked single-line input. Its text is read only when confirm is pressed; cancel starts
        // nothing.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(ssid(mApList.get(pos))).setView(password)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SetWifiTask(pos, password.getText().toString()).execute();
                    }
                }).show();
    }

    /**
     * Reads a fixed-size, zero-terminated byte field: the bytes before the first 0, or the whole
     * array if it has no 0, decoded as UTF-8. For example {'H','o','m','e',0,0,...} gives "Home".
     */
    static String ssid(NET_DVR_AP_INFO ap) {
        int len = 0;
        while (len < ap.sSsid.length && ap.sSsid[len] != 0) {
            len++;
        }
        return new String(ap.sSsid, 0, len, StandardCharsets.UTF_8);
    }

    private class LoadWifiTask extends HikAsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // An HCNetSDKException from the login or the query becomes a false result.
                int userId = mDevice.login();
                NET_DVR_AP_INFO_LIST list = new NET_DVR_AP_INFO_LIST();
                // If the read of the AP list fails, false is returned before mApList is touched,
                // so the earlier entries stay.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, HCNetSDK.NET_DVR_GET_AP_INFO_LIST, 0, list)) {
                    return false;
                }
                mApList.clear();
                // dwAPNum gives the number of valid entries, capped at the array size. For
                // example, dwAPNum 40 with a 32-slot array keeps 32 entries.
                mApList.addAll(Arrays.asList(list.struApInfo).subList(0, Math.min(list.dwAPNum, list.struApInfo.length)));
                return true;
            } catch (HCNetSDKException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (!result) {
                showToast(R.string.get_wifi_list_fail);
                return;
            }
            // The count is passed separately from the list. The phone's SSID lets the adapter
            // compare rows with the network the phone is on.
            mAdapter.setWifiList(mApList, mApList.size(), phoneSsid());
            mAdapter.notifyDataSetChanged();
        }
    }

    private class SetWifiTask extends HikAsyncTask<Void, Void, Boolean> {
        private final int pos;
        private final String password;

        SetWifiTask(int pos, String password) {
            this.pos = pos;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the row as being set before the call. On failure onPostExecute clears the mark
            // with -1.
            mAdapter.setSetWifi(pos);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                NET_DVR_AP_INFO ap = mApList.get(pos);
                NET_DVR_WIFI_CFG cfg = new NET_DVR_WIFI_CFG();
                // The SSID bytes are copied up to the shorter of the two buffers, terminating
                // zeros included, so the device gets the same zero-terminated name.
                System.arraycopy(ap.sSsid, 0, cfg.sEssid, 0, Math.min(ap.sSsid.length, cfg.sEssid.length));
                cfg.dwMode = ap.dwMode;
                cfg.dwSecurity = ap.dwSecurity;
                // The key is the password's UTF-8 bytes, cut to the size of the key buffer.
                // dwKeyLength records how many were copied, so a 10-byte password gives 10.
                byte[] key = password.getBytes(StandardCharsets.UTF_8);
                cfg.wpa_psk.dwKeyLength = Math.min(key.length, cfg.wpa_psk.sKeyInfo.length);
                System.arraycopy(key, 0, cfg.wpa_psk.sKeyInfo, 0, cfg.wpa_psk.dwKeyLength);
                // Logs in again for this call. The SDK's boolean answer becomes the task's result.
                return HCNetSDK.getInstance().NET_DVR_SetDVRConfig(mDevice.login(), HCNetSDK.NET_DVR_SET_WIFI_CFG, 0, cfg);
            } catch (HCNetSDKException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                mAdapter.setWifiSuccess(pos);
            } else {
                mAdapter.setSetWifi(-1);
                showToast(R.string.set_wifi_fail);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
