/*
 * Runs on a pool thread to start the send for a SmartConfigSadpFragment, working directly on the
 * fragment's package-private fields. On first use, or after stopConfig has dropped it, it builds
 * the manager from the phone's masked IP. It then calls startConfig with the stored SSID and
 * password and logs whether the return value is 2.
 */
package com.videogo.add.device;

import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.util.LogUtil;

final class UdpSendTask implements Runnable {

    final SmartConfigSadpFragment fragment;

    UdpSendTask(SmartConfigSadpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.configManager == null) {
            fragment.deviceIp = BaseUtil.getMaskIpAddress(fragment.getActivity().getApplicationContext());
            fragment.configManager = new OneStepWifiConfigurationManager(fragment.getActivity(), fragment.deviceIp);
        }
        int ret =  fragment.configManager.startConfig(fragment.wifiSsid, fragment.wifiPassword, 5, 200, 0,
                        10, 20, 10, 20, 200, 1000, 200, 1000);
        if (ret == 2) {
            LogUtil.debugLog("smartConfigSadpFragment", "发送udp成功...wifiSSID=" + fragment.wifiSsid);
        } else {
            LogUtil.debugLog("smartConfigSadpFragment", "发送udp失败...");
        }
    }
}
