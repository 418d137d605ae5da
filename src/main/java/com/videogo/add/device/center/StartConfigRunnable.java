/*
 * Runs one pass of one-step Wi-Fi configuration, reading and writing fields shared with
 * AutoWifiConnectingActivity. It creates the configuration manager on first use and starts sending
 * the SSID and password. It then logs the returned state and starts Bonjour discovery, which
 * reports to the activity's deviceDiscoveryListener.
 */
package com.videogo.add.device.center;

import android.os.Looper;
import android.text.TextUtils;

import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

final class StartConfigRunnable implements Runnable {

    final AutoWifiConnectingActivity activity;

    StartConfigRunnable(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only logs whether the current thread is the main thread; the code below runs the same on
        // either.
        LogUtil.infoLog("AutoWifiConnectingActivity",
                "searchCameraBySN(3)当前线程是否在主线程 = "
                        + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        // The manager is created once and kept on the activity, so later runs reuse it;
        // maskIpAddress is stored next to it for the state-2 log.
        if (activity.oneStepConfigManager == null) {
            activity.maskIpAddress = BaseUtil.getMaskIpAddress(activity.getApplicationContext());
            activity.oneStepConfigManager = new OneStepWifiConfigurationManager(activity, activity.maskIpAddress);
        }

        // An empty Wi-Fi password is replaced by a fixed fallback value
        int state = activity.oneStepConfigManager.startConfig(
                activity.configParams.getWiwiSSid(),
                TextUtils.isEmpty(activity.configParams.getWifiPassword()) ? "smile" : activity.configParams.getWifiPassword(),
                5, 200, 0, 10, 20, 10, 20, 200, 1000, 200, 1000);

        // State 2 logs the time since configStartTime, so a start 350 ms earlier logs 350ms.
        // States 3 and 1 are only logged, and any other value falls through with no log.
        if (state == 2) {
            LogUtil.debugLog("AutoWifiConnectingActivity", "开始向网关地址: " + activity.maskIpAddress + "发送数据.");
            LogUtil.debugLog("AutoWifiConnectingActivity",
                    "T1  = " + System.currentTimeMillis()
                            + ",开始配置到开始发送udp耗费时间 ："
                            + (System.currentTimeMillis() - activity.configStartTime) + "ms");
        } else if (state == 3) {
            LogUtil.debugLog("AutoWifiConnectingActivity",
                    "调用发送接口: 参数异常");
        } else if (state == 1) {
            LogUtil.debugLog("AutoWifiConnectingActivity",
                    "正在发送，请稍候...");
        }

        // Discovery starts only while the activity is not finishing and the connection is Wi-Fi.
        // Exceptions from startBonjour are printed and swallowed, so they do not end the run.
        if (!activity.isFinishing() && ConnectionDetector.getConnectionType(activity) == ConnectionDetector.WIFI) {
            if (activity.oneStepConfigManager != null) {
                try {
                    activity.oneStepConfigManager.startBonjour(activity.deviceDiscoveryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This message is logged in every case, including when discovery was skipped or threw.
        LogUtil.debugLog("AutoWifiConnectingActivity", "startBonjour....成功");

    }

}
