/*
 * Confirms turning off a device's encryption with a verification code sent to the user. onCreate
 * reads the SMS details and device id from the intent, shows where the code was sent, and starts
 * the resend timer. The base class's next and resend callbacks then drive two background tasks.
 * CheckVerifyCodeTask sends the code with encryption flag 0 and, on success, marks the cached
 * device unencrypted and returns RESULT_OK with the incoming intent. GetVerifyCodeTask requests a
 * fresh code and restarts the timer.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblatix.R;
import com.oblatix.login.BaseVerifyActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

public class DeviceEncryptCloseActivity extends BaseVerifyActivity {
    private static final String TAG = "DeviceEncryptCloseActivity";

    private String mDeviceId = null;
  
    private SmsRespInfo smsinfo;
    private DeviceInfoEx mDeviceInfoEx;
    
    private int mShareMode = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        if (intent != null) {
            // smsinfo supplies the masked contact and whether it is a phone or an email for the
            // tip text.
            smsinfo = (SmsRespInfo) intent.getSerializableExtra("com.annkenova.EXTRA_SMSINFO");
            mDeviceId = intent.getStringExtra("device_id");
        }
        // Null if no device matches; the check task then skips its local update but still calls
        // the server.
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceId);
        initUi();
    }


    private void initUi() {
        setTitle(R.string.register_input_verify_code);
        // Picks phone or email wording; both insert the fuzzy contact from smsinfo.
        if (smsinfo.isMobile()) {
            setTip(getString(R.string.device_pwd_phone_tip, smsinfo.getFuzzyContact()));
        } else {
            setTip(getString(R.string.device_pwd_email_tip, smsinfo.getFuzzyContact()));
        }
        setNext(R.string.confirm);
        
        // Started once here; GetVerifyCodeTask restarts it after each successful resend.
        startTimer();
    }

    @Override
    public void onTitlteBackClick() {
        HikStat.onEvent(HikAction.ACTION_Share_share_back);
        onBackPressed();
    }

    @Override
    public void onNextClick() {
        // Checks run in order, empty code and then network, so the task starts only with a code
        // and a connection.
        if (getVerifyCode().equals("")) {
            showToast(R.string.hardware_fail_input_null_exception);
        } else if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.hardware_fail_network_exception);
        } else {
            new CheckVerifyCodeTask().execute();
        }
    }

    @Override
    public void regetVerifyCode() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.hardware_fail_network_exception);
        } else {
            new GetVerifyCodeTask().execute();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    class CheckVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
        private int errorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Sends encryption flag 0 with the entered code; a VideoGoNetSDKException lands in
                // the catch and its code goes to handleClosePswFail.
                DeviceOperationCtrl
                        .getInstance()
                        .updateDeviceEncrypt(mDeviceId , 0 , "" , getVerifyCode());
                // The cached device is changed on the worker thread and only after the server call
                // returned without an exception.
                if (null != mDeviceInfoEx) {
                    mDeviceInfoEx.setEncrypt(0);
                }
                return true;
            } catch (VideoGoNetSDKException e) {
                LogUtil.errorLog(TAG, "save password fail, errCode:" + e.getErrorCode());
                errorCode = e.getErrorCode();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                handleClosePswSuccess();
            } else {
                handleClosePswFail(errorCode);
            }
        }

        private void handleClosePswSuccess() {
            // Returns the caller's own intent with RESULT_OK so it can tell the switch-off
            // succeeded.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }

        private void handleClosePswFail(int errorCode) {
            // 99997 and 106002 go to shared ActivityUtils handlers; 101011 and any other code show
            // a toast that includes the code.
            switch (errorCode) {
            case 99997:
                ActivityUtils.handleSessionException(DeviceEncryptCloseActivity.this);
                break;
            case 101011:
                // 验证码错误
                showToast(R.string.register_verify_code_is_incorrect, errorCode);
                break;
            case 106002:
                // 设备错误
                ActivityUtils.handleHardwareError(DeviceEncryptCloseActivity.this, null);
                break;
            default:
                showToast(R.string.register_sms_code_fail, errorCode);
                break;
            }
        }
    }

    class GetVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean> {
        private int errorCode;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                VideoGoApi.getInstance();
                BaseInfo res = new BaseInfo();

                GetSmsCodeForDevOpResp resp = new GetSmsCodeForDevOpResp();
                GetSmsCodeForDevOpReq req = new GetSmsCodeForDevOpReq();

                // The request is built from a fresh BaseInfo and posted as a form; success means
                // only that no exception was thrown, since resp is not read afterwards.
                RestfulUtils
                        .postForm(req.buidParams(res), "/api/other/smsCode/deviceOp",
                                resp);

            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.debugLog(TAG, "errorCode:" + errorCode);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // A successful resend restarts the countdown.
                startTimer();
            } else {
                handleGetVercodeFail(errorCode);
            }
        }

        private void handleGetVercodeFail(int errorCode) {
            // Each listed code gets its own message; any other code shows a generic failure that
            // includes the code.
            switch (errorCode) {
            case 101010:
                // 获取验证码失败
                showToast(R.string.obtain_verify_code_fail);
                break;
            case 101013:
                // 用户名输入错误
                showToast(R.string.login_user_name_error);
                break;
            case 101014:
                // 密码输入错误
                showToast(R.string.password_error);
                break;
            default:
                showToast(R.string.register_get_verify_code_fail, errorCode);
                break;
            }
        }
    }

}
