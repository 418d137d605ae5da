/*
 * Handles a choice in the config-method bottom menu by comparing the chosen item's text with two
 * string resources. The line-connect entry logs a scene operation and opens the line-connect
 * prepare page. The scan entry logs a scene operation, records a stat event and starts QR-code
 * Wi-Fi config.
 */
package com.videogo.add.device.center;

import com.videogo.add.R;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.stat.HikStat;

import unnamed.BottomMenuDialog;

final class ConfigMethodSelectListener implements BottomMenuDialog.OnSelectListener {

    final AutoWifiConnectingActivity activity;
    final String[] items;

    ConfigMethodSelectListener(AutoWifiConnectingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onSelect(BottomMenuDialog dialog, int index) {
        // Items are matched by their displayed text, so they must hold exactly these localized
        // strings. index must lie within items, and any other text is ignored.
        if (items[index].equals(activity.getString(R.string.auto_wifi_line_connect))) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.CONFIG_CENTER_CHOOSE_WIRELESS;
            AddOblatixSceneLog.logOperation(builder.build());

            activity.showLineConnectPrepare();
        } else if (items[index].equals(activity.getString(R.string.scan_wifi_config))) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.CONFIG_CENTER_CHOOSE_SCAN_QRCODE;
            AddOblatixSceneLog.logOperation(builder.build());

            HikStat.onEvent(14021);
            activity.startQrCodeWifiConfig();
        }
    }

}
