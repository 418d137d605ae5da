/*
 * When the more-help link is clicked, records a scene operation log and a stat event. It does no
 * navigation of its own.
 */
package com.videogo.add.device.center;

import android.view.View;

import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

final class HelpClickListener implements View.OnClickListener {

    final AutoWifiConnectingActivity activity;

    HelpClickListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
        builder.scene = AddOpt.CONFIG_CENTER_MORE_HELP;
        AddOblatixSceneLog.logOperation(builder.build());

        // This records the stat event alone; the scene log above is written first.
        HikStat.onEvent(HikAction.ACTION_Wifi_more_help);
    }

}
