/*
 * Edits the APN name, user name and password of the device whose serial arrives in the intent.
 * initData looks the device up in DeviceManager and closes the screen if the device, its status or
 * its APN info is missing. onResume fills the fields from that cached info. The save button packs
 * the trimmed fields into a DeviceStatusAPNInfo for the presenter, and setApnInfoSuccess closes
 * the screen.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

public class APNSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {
    @BindView(R.id.title_bar)
    TitleBar                               mTitleBar;
    @BindView(R.id.apn_text)
    EditText                               mApnEt;
    @BindView(R.id.username_text)
    EditText                               mUsernameEt;
    @BindView(R.id.password_text)
    EditText                               mPasswordEt;

    private DeviceInfoEx mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnsetting);
        ButterKnife.bind(this);
        setPresenter(new OperatorSettingPresenter(this, this));
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.sim_apn_setting);
        mTitleBar.addRightTextButton(getResources().getString(R.string.save_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apn = mApnEt.getText().toString().trim();
                String username = mUsernameEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                // Save is ignored while the APN or the user name is empty after trimming; an empty
                // password is sent as it is.
                if (TextUtils.isEmpty(apn) || TextUtils.isEmpty(username)) {
                    return;
                }
                DeviceStatusAPNInfo info = new DeviceStatusAPNInfo();
                info.setApn(apn);
                info.setUser(username);
                info.setPasswd(password);
                // The screen stays open until the presenter calls setApnInfoSuccess.
                getPresenter().setApnInfo(mDevice.getDeviceSerial(), info);
            }
        });
        mTitleBar.addDefaultBackButton();
    }

    private void initData() {
        final String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // If the device, its status or its APN info is missing, a toast is shown and the screen
        // finishes.
        if (mDevice == null || mDevice.deviceStatus == null || mDevice.deviceStatus.getDeviceStatusAPNInfo() == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    /**
     * Runs on every resume, so the fields are reset to the cached values each time the screen
     * returns to the foreground.
     */
    private void updateStatus() {
        mApnEt.setText(mDevice.deviceStatus.getDeviceStatusAPNInfo().getApn());
        mUsernameEt.setText(mDevice.deviceStatus.getDeviceStatusAPNInfo().getUser());
        mPasswordEt.setText(mDevice.deviceStatus.getDeviceStatusAPNInfo().getPasswd());
        // Each cursor is placed at the end of its prefilled text.
        mApnEt.setSelection(mApnEt.getText().length());
        mUsernameEt.setSelection(mUsernameEt.getText().length());
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatus();
    }

    /**
     * These OperatorSettingContract.View callbacks are not used by this screen and stay empty.
     */
    @Override
    public void mobileCellularNetworkEnableSuccess(int vaule) {

    }

    @Override
    public void dataRoamingEnableSuccess(int value) {

    }

    @Override
    public void simPINLockEnableSuccess() {

    }

    @Override
    public void simPINLockEnableFail(Throwable ex, boolean isNetworkException) {

    }

    @Override
    public void setApnInfoSuccess() {
        finish();
    }
}
