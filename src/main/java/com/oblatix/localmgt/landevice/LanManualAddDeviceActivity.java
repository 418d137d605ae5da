/*
 * Adds a LAN device from a typed IP address, port, user name and password. The click handler
 * checks the address and port, then starts AddTask. AddTask signs in with HCNetSDK off the main
 * thread, keeping the session id in userId and filling deviceInfo. On the main thread it then does
 * one of three things: logs out again if the screen is closing, shows the SDK error, or records
 * the device in LanDeviceManage, saves its password and finishes with RESULT_OK.
 */
package com.oblatix.localmgt.landevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.LanDeviceInfo;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.widget.TitleBar;

/**
 * Adds a LAN device by address: IP, port, user and password; a successful LAN sign-in puts the
 * device at the top of LanDeviceManage's list (signed in) and returns RESULT_OK.
 */
public class LanManualAddDeviceActivity extends RootActivity {

    private EditText mIpEt;
    private EditText mPortEt;
    private EditText mUserEt;
    private EditText mPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_manual_add_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.lan_manual_add_title);
        titleBar.addBackButton();
        mIpEt = (EditText) findViewById(R.id.lan_add_ip_et);
        mPortEt = (EditText) findViewById(R.id.lan_add_port_et);
        mUserEt = (EditText) findViewById(R.id.lan_add_user_et);
        mPwdEt = (EditText) findViewById(R.id.lan_add_pwd_et);
        findViewById(R.id.lan_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = mIpEt.getText().toString().trim();
                String port = mPortEt.getText().toString().trim();
                // TextUtils.isDigitsOnly returns true for an empty string, so the separate isEmpty
                // check is what turns an empty port away. A port such as "80a" fails the digits
                // check.
                if (TextUtils.isEmpty(ip) || !TextUtils.isDigitsOnly(port) || TextUtils.isEmpty(port)) {
                    showToast(R.string.lan_manual_add_invalid);
                    return;
                }
                int portNum;
                // A string of digits can still overflow int. For example, "99999999999" is larger
                // than 2147483647, so parseInt throws and the same invalid-input toast is shown.
                try {
                    portNum = Integer.parseInt(port);
                } catch (NumberFormatException e) {
                    showToast(R.string.lan_manual_add_invalid);
                    return;
                }
                // The user name is trimmed but the password is passed exactly as typed, so leading
                // and trailing spaces count as part of it.
                new AddTask(ip, portNum, mUserEt.getText().toString().trim(),
                        mPwdEt.getText().toString()).execute();
            }
        });
    }

    class AddTask extends HikAsyncTask<Void, Void, Integer> {
        private final String ip;
        private final int port;
        private final String user;
        private final String pwd;
        /**
         * The sign-in call fills this as an output argument, and onPostExecute hands it to
         * LanDeviceManage.updateDevice.
         */
        private final NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        /**
         * Starts at -1 and is set on the background thread; any negative value means sign-in
         * failed. onPostExecute reads it to choose between logout, error and success.
         */
        private int userId = -1;

        AddTask(String ip, int port, String user, String pwd) {
            this.ip = ip;
            this.port = port;
            this.user = user;
            this.pwd = pwd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            userId = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, pwd, deviceInfo);
            // The result is 0 on success, otherwise the SDK's last error code, read right after
            // the failed call on the same thread.
            return userId < 0 ? HCNetSDK.getInstance().NET_DVR_GetLastError() : 0;
        }

        @Override
        protected void onPostExecute(Integer error) {
            super.onPostExecute(error);
            dismissWaitDialog();
            // A session opened while the screen was closing must be closed here, since nothing
            // kept after return holds on to userId.
            if (isFinishing()) {
                if (userId >= 0) {
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
                }
                return;
            }
            // On failure, error holds the SDK code; for example, SDK error 7 is shown as 330007.
            if (userId < 0) {
                // same codes as the list's sign-in: SDK error + 330000
                showToast(R.string.hc_net_error, error + 330000);
                return;
            }
            LanDeviceManage manage = LanDeviceManage.getInstance();
            // updateDevice turns the signed-in session into the LanDeviceInfo that is returned.
            // Its address and credentials are then overwritten with what the user typed.
            LanDeviceInfo info = manage.updateDevice(deviceInfo, userId);
            info.ip = ip;
            info.port = port;
            info.userName = user;
            info.password = pwd;
            // Remove-then-insert moves the entry to the top without a duplicate. If the entry was
            // not in the list, remove does nothing and the add still puts it first.
            manage.getLandeviceList().remove(info);
            manage.getLandeviceList().add(0, info);
            // The password is stored under the device serial that updateDevice filled in.
            DevPwdUtil.savePassword(info.serial, pwd);
            setResult(RESULT_OK);
            finish();
        }
    }
}
