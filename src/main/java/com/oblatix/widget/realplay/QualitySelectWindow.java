/*
 * Offers the camera's supported video qualities in a BottomMenuDialog and turns a chosen item into
 * a video-mode change. The constructor parses the supported-definition string into two parallel
 * lists, levelList with level codes and stringArray with their labels, marks the current level and
 * shows the dialog at once. onSelect maps the picked position back through levelList to
 * setQualityMode, which shows a wait dialog that callers close with closeWaitDialog.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomMenuDialog;
import unnamed.WaitDialog;

public class QualitySelectWindow implements BottomMenuDialog.OnSelectListener {
    private Context mContext;
    private RealPlayerControl mPlayerControl;
    private WaitDialog mWaitDialog = null;
    private Handler mHandler = null;
    private BottomMenuDialog dialog;
    /**
     * Level codes in menu order; menu position i maps to levelList.get(i).
     */
    private List<Integer> levelList;

    public QualitySelectWindow(Context context, RealPlayerControl playControl, Handler handler) {
        this.mContext = context;
        mPlayerControl = playControl;
        mHandler = handler;
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setCancelable(false);
        levelList = new ArrayList<>();
        String supportDefinition = playControl.getmCameraInfoEx().getSupportDefinition();
        // An empty string leaves dialog null, so this close call does nothing and no menu is
        // shown.
        if (TextUtils.isEmpty(supportDefinition)) {
            closeQualityPopupWindow();
            return;
        } else {
            List<String> stringArray = new ArrayList<>();
            // Only a part equal to 1 adds fluent, balanced or HD. Super HD is added when there are
            // fewer than four parts or the fourth part is 1; e.g. "1-0-1" gives levels [0, 2, 3].
            String[] definitions = supportDefinition.split("-");
            // 流畅
            if (definitions.length > 0 && (Integer.parseInt(definitions[0]) == 1)) {
                levelList.add(0);
                stringArray.add(context.getString(R.string.fluency_definition));
            }
            // 均衡
            if (definitions.length > 1 && (Integer.parseInt(definitions[1]) == 1)) {
                levelList.add(1);
                stringArray.add(context.getString(R.string.standard_definition));
            }
            // 高清
            if (definitions.length > 2 && (Integer.parseInt(definitions[2]) == 1)) {
                levelList.add(2);
                stringArray.add(context.getString(R.string.high_definition));
            }
            // 超清
            if (definitions.length <= 3 || (Integer.parseInt(definitions[3]) == 1)) {
                levelList.add(3);
                stringArray.add(context.getString(R.string.video_level_super_hd));
            }
            String[] strings = new String[stringArray.size()];
            // Index in levelList of the camera's current level, or -1 when that level is not
            // offered; e.g. level 2 with [0, 2, 3] gives 1.
            int currentDefinition = -1;
            for (int i = 0; i < levelList.size(); i++) {
                if (playControl.getmCameraInfoEx().getVideoLevel() == levelList.get(i))
                    currentDefinition = i;
            }
            for (int i = 0; i < stringArray.size(); i++) {
                strings[i] = stringArray.get(i);
            }
            dialog = new BottomMenuDialog(context, strings, this, currentDefinition);
            dialog.show();
        }

    }

    @Override
    public void onSelect(BottomMenuDialog dialog, int position) {
        setQualityMode(levelList.get(position));
    }

    /**
     * Shows a toast when there is no network and returns silently without a real-play manager.
     * Otherwise it shows the wait dialog and passes the request and mHandler to the player helper.
     */
    private void setQualityMode(int qualityMode) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
            return;
        }
        if (mPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        mWaitDialog.setMessage(mContext.getString(R.string.setting_video_level));
        mWaitDialog.show();
        mPlayerControl.getmRealPlayerHelper().setVideoMode(mPlayerControl.getmRealPlayMgr(), mHandler, qualityMode);
    }

    public void closeQualityPopupWindow() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void closeWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }
}
