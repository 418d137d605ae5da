/*
 * When the more-Wi-Fi dialog is confirmed, records a stat event and starts GatherWifiInfoActivity
 * for a result.
 */
package com.videogo.add.device.center;

import android.content.Intent;

import com.videogo.add.R;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;

import unnamed.QrCodeWifiDialog;

final class MoreWifiConfirmListener implements
        QrCodeWifiDialog.OnConfirmListener {

    final AutoWifiConnectingActivity activity;

    MoreWifiConfirmListener(AutoWifiConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);

        AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        // The result returns to the activity under request code 52, and the activity's result
        // handling must check for that value.
        activity.startActivityForResult(new Intent(activity, GatherWifiInfoActivity.class), 52);
    }

}
