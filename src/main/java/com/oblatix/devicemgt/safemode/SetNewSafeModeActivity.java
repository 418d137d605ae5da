/*
 * Collects a new video encryption password for the device named in the intent, checks it on the
 * phone and sends it to the device. onCreate looks the device up in DeviceManager and finishes at
 * once if the serial is unknown. onClick checks the two fields and the old password, then starts
 * SetPasswordTask. Only after the server accepts the change does the task write the new password
 * into the shared DeviceInfoEx and close the page.
 */
package com.oblatix.devicemgt.safemode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LocalValidate;
import com.videogo.util.MD5Util;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;

/**
 * Second step of changing the video encryption password, after CheckOldSafeModeActivity checked
 * the old one (EXTRA_OLD_SAFE_PWD): the new password is typed twice and sent with
 * /api/device/updateEncrypt; on success the page returns RESULT_OK so the first step closes too.
 */
public class SetNewSafeModeActivity extends RootActivity implements View.OnClickListener {

    private String mDeviceSerial;
    private String mOldPassword;
    private DeviceInfoEx mDeviceInfoEx;

    private EditText mNewPasswordEt;
    private EditText mConfirmPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_set_new_safe_mode);
        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        // The old password is used only to reject a new password equal to it. When the extra is
        // absent this is null, and equals(null) is false, so no new password is rejected as old.
        mOldPassword = getIntent().getStringExtra("com.annkenova.EXTRA_OLD_SAFE_PWD");
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        if (mDeviceInfoEx == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        mNewPasswordEt = (EditText) findViewById(R.id.new_safemode_passwd_et);
        mConfirmPasswordEt = (EditText) findViewById(R.id.confirm_safemode_passwd_et);
        ((Button) findViewById(R.id.cancel_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.complete_btn)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
            return;
        }
        // The checks run in a fixed order: length, then match, then differs from old. The first
        // failure shows its toast and nothing is sent. A password one character shorter than
        // PASSWORD_MIN_LENGTH fails here before the confirm field is even read.
        String password = mNewPasswordEt.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < LocalValidate.PASSWORD_MIN_LENGTH
                || password.length() > LocalValidate.PASSWORD_MAX_LENGTH) {
            showToast(R.string.safe_mode_password_length_error);
            return;
        }
        if (!password.equals(mConfirmPasswordEt.getText().toString())) {
            showToast(R.string.safe_mode_password_not_same);
            return;
        }
        if (password.equals(mOldPassword)) {
            showToast(R.string.safe_mode_password_same_as_old);
            return;
        }
        new SetPasswordTask(password).execute();
    }

    private class SetPasswordTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String password;
        /**
         * Set only when the update throws, and read by onPostExecute for the failure toast.
         */
        private int errorCode;

        SetPasswordTask(String password) {
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Sends the plain new password with 1 and null as the other arguments. Any
                // VideoGoNetSDKException turns into a false result, and its error code is kept.
                DeviceOperationCtrl.getInstance().updateDeviceEncrypt(mDeviceSerial, 1, password, null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (!result) {
                showToast(R.string.modify_safemode_fail, errorCode);
                return;
            }
            // The cached password, its double MD5 hash and the saved copy change only after a
            // successful request. A failed request leaves all three as they were.
            mDeviceInfoEx.setPassword(password, false);
            mDeviceInfoEx.setPasswordMd5(MD5Util.md5(MD5Util.md5(password)));
            mDeviceInfoEx.saveEncryptPassword(password);
            showToast(R.string.modify_safemode_success);
            // RESULT_OK tells the calling step that the change went through, so it can close too.
            setResult(RESULT_OK);
            finish();
        }
    }
}
