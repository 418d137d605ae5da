/*
 * Runs a safe-mode plan update for one device off the main thread while a non-cancelable wait
 * dialog is showing, then reports the outcome with toasts or error handlers. The constructor fixes
 * the context, device serial and operation. onPreExecute builds and shows the dialog, and
 * doInBackground sends the first list passed to execute and records any SDK error code.
 * onPostExecute then dismisses the dialog before choosing a message. The operation value changes
 * only the wording of messages, never the request itself.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.content.Context;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;

/**
 * 配置安全模式计划 ,加一个删除的操作
 */
public class SetSafeModePlanTask extends HikAsyncTask<List, Void, Boolean> {
    private Context mContext;
    private String mDeviceId;
    /**
     * Zero means no SDK error was recorded; it is written in doInBackground and read in
     * onPostExecute.
     */
    private int mErrorCode = 0;
    // 1: save plan, 3: delete plan
    private int mOper = 1;
    private WaitDialog mWaitDialog;

    /**
     * An oper of 3 selects the delete wording; any other value gets the save wording.
     */
    public SetSafeModePlanTask(Context context, String deviceId, int oper) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mOper = oper;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        if (mOper == 3) {
            mWaitDialog.setMessage(mContext.getString(R.string.deleting));
        } else {
            mWaitDialog.setMessage(mContext.getString(R.string.saving));
        }

        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }

    @Override
    protected Boolean doInBackground(List... planList) {
        boolean result = true;
        try {
            DeviceOperationCtrl.getInstance();
            DeviceOperationCtrl.configSafeMode(mDeviceId, planList[0]);
            result = true;
        } catch (VideoGoNetSDKException e) {
            mErrorCode = e.getErrorCode();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mWaitDialog.dismiss();
        if (result) {
            if (mOper == 3) {
                Utils.showToast(mContext, R.string.iamges_detail_delete_file_seccess);
            } else {
                Utils.showToast(mContext,
                        R.string.account_head_upload_success);
            }
        }
        // Codes are checked only when nonzero, which happens only after the exception path; for
        // example 99991 with oper 3 shows the network delete-failure toast, and with oper 1 the
        // network save-failure toast.
        if (mErrorCode != 0) {
            switch (mErrorCode) {
                // The session handler needs an Activity, so with a plain Context this case shows
                // nothing.
                case 99997:
                    if (mContext instanceof Activity) {
                        ActivityUtils.handleSessionException((Activity) mContext);
                    }

                    break;
                case 99991:// 网络异常
                    if (mOper == 3) {
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_network_exception);
                    } else {
                        Utils.showToast(mContext, R.string.save_fail_networkexception);
                    }

                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(mContext, null);
                    break;
                default:
                    if (mOper == 3) {
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_txt);
                    } else {
                        Utils.showToast(mContext, R.string.save_fail);
                    }
                    break;
            }
        }
    }
}
