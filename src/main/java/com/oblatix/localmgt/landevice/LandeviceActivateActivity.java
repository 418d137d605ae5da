/*
 * Activates a LAN device by serial number with a password the user types in. A click on the
 * activate button first checks the text through ActivateManager, then starts ActivateTask, which
 * calls ActivateManager.activate off the UI thread for up to ACTIVATE_TRY_TIME attempts. On
 * success the password is stored through DevPwdUtil, RESULT_OK goes back to the caller and the
 * screen closes. On failure the screen stays open and the button shows a retry label.
 */
package com.oblatix.localmgt.landevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

public class LandeviceActivateActivity extends RootActivity {

    private static final String TAG = LandeviceActivateActivity.class.getName();
    /**
     * Number of activate calls one task makes before it reports failure; with the 3000 ms pause
     * after each failed try, three attempts spend about 9 seconds sleeping on top of the calls
     * themselves.
     */
    private static int ACTIVATE_TRY_TIME = 3;

    private String mSeriNo;

    @BindView(R.id.passwordETV)
    EditText mPasswordETV;
    @BindView(R.id.activateBtn)
    Button mActivateBtn;

    private ActivateTask activateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landevice_activate);
        // Must follow setContentView so the annotated views already exist when the binding looks
        // them up.
        ButterKnife.bind(this);

        // Serial number from the launching intent; it is passed unchanged into every ActivateTask,
        // so a caller that omits this extra leaves it null.
        mSeriNo = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");

        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.title_activate_device);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUi() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.activateBtn)
    public void onClick() {
        // When ActivateManager.isValidatePassword returns true for the typed text, only a toast is
        // shown and no task is started.
        if (ActivateManager.getInstance().isValidatePassword(mPasswordETV.getText().toString())) {
            Utils.showToast(this, R.string.sadp_password_toast);
            return;
        }

        String password = mPasswordETV.getText().toString();
        new LandeviceActivateActivity.ActivateTask(mSeriNo, password).execute();
    }

    /**
     * Runs activation off the UI thread; the last attempt's error name and code are kept in fields
     * so onPostExecute, back on the UI thread, can choose what to show.
     */
    class ActivateTask extends HikAsyncTask<Void, Void, Boolean> {

        private String serialNo, password;
        private String activateErrorName;
        private int activateErrorCode;

        public ActivateTask(String serialNo, String password) {
            this.serialNo = serialNo;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The label and wait dialog are set before the background work starts; onPostExecute
            // removes the dialog and sets the label again on failure.
            mActivateBtn.setText(R.string.sadp_activating);
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < ACTIVATE_TRY_TIME; i++) {
                // Stops retrying once the activity is finishing and reports failure without
                // calling the device again.
                if (isFinishing()) {
                    return false;
                }
                LogUtil.errorLog("ActivateManager", "doInBackground aaa i=" + i);

                int result = ActivateManager.getInstance().activate(serialNo, password);
                // Read right after each attempt, so after the loop these describe only the last
                // attempt.
                activateErrorName = ActivateManager.getInstance().getLastErrorName();
                activateErrorCode = ActivateManager.getInstance().getLastErrorCode();

                LogUtil.errorLog("ActivateManager", "doInBackground aaa i=" + i);
                // A result of 1 counts as success; any other value falls through to the error-code
                // check and then a retry.
                if (result == 1) {
                    return true;
                }
                // error code 2021 is treated as a successful activation
                if (activateErrorCode == 2021) {
                    return true;
                }

                // This pause also runs after the final failed attempt, just before false is
                // returned; an interruption only prints the trace and the loop goes on.
                try {
                    Thread.sleep(3000l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Dismissed before the finishing check so the dialog is removed even when the screen
            // is closing.
            dismissWaitDialog();
            if (LandeviceActivateActivity.this.isFinishing()) {
                return;
            }
            LogUtil.errorLog("ActivateManager", "onPostExecute 激活结果 1111 " + result);
            if (result) {
                // The password is saved under the serial number only on success, before RESULT_OK
                // is set and the screen is closed.
                DevPwdUtil.savePassword(serialNo, password);
                setResult(RESULT_OK);
                finish();
            } else {
                // error code 2020: password too weak
                if (activateErrorCode == 2020) {
                    Utils.showToast(LandeviceActivateActivity.this, R.string.sadp_password_too_weak);
                } else if (!TextUtils.isEmpty(activateErrorName)) {
                    LogUtil.errorLog("ActivateFragment", "激活失败原因" + activateErrorName);
                }
                // The screen stays open on failure so the user can edit the password and press the
                // button again.
                mActivateBtn.setText(R.string.sadp_activate_fail_retry);
            }
        }
    }
}
