/*
 * Asks for the SIM PIN of the device whose serial arrives in the intent and sends it to the
 * presenter for checking. initData copies the device's cached PIN info into deviceStatusPINInfo;
 * the check image and the typed code then change that copy. onCompleteClick sends the copy through
 * simPINLockEnable, and the presenter answers through simPINLockEnableSuccess or
 * simPINLockEnableFail. When the screen is opened from the add-device flow, leaving it asks for
 * confirmation and finishing leads to the main tab; otherwise the screen simply finishes.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.add.ActivityUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import unnamed.CommonDialog;
import unnamed.DeviceManager;

/**
 * Registered with ARouter under this path, so it can be opened by path as well as through the two
 * launcher methods.
 */
@Route(path = "/device/InputPINActivity", extras = 5)
public class InputPINActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {
    @BindView(R.id.title_bar)
    TitleBar                               mTitleBar;
    @BindView(R.id.input_pin_tip2)
    TextView mPinTip;
    @BindView(R.id.complete_btn)
    Button                                 mCompleteBtn;
    @BindView(R.id.no_need_uplock_sim_card_img)
    ImageView mCheckImg;
    @BindView(R.id.pin_text)
    SingleEditText mPinEditText;

    private DeviceInfoEx           mDevice;
    /**
     * Working copy of the PIN info. updateStatus displays it, and simPINLockEnable receives it.
     */
    private DeviceStatusPINInfo    deviceStatusPINInfo;
    /**
     * Read from the intent in initData. It decides the title bar buttons, the back and skip
     * behaviour, and where the screen goes after success or a lock.
     */
    private boolean isFromAddDevice;

    /**
     * Marks the start as part of the add-device flow.
     */
    public static void LauncherActivityFromAddDevice(Context context,String deviceSerial){
        Intent intent=new Intent(context,InputPINActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID",deviceSerial);
        intent.putExtra("com.annkenova.EXTRA_IS_FROM_ADD_DEVICE",true);
        context.startActivity(intent);
    }

    /**
     * Leaves the flag out, so isFromAddDevice reads false.
     */
    public static void LauncherActivity(Context context,String deviceSerial){
        Intent intent=new Intent(context,InputPINActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID",deviceSerial);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pin);
        ButterKnife.bind(this);
        setPresenter(new OperatorSettingPresenter(this, this));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示键盘
        imm.showSoftInput(mPinEditText,0);
        initView();
        // initData must run before initTitleBar, because the buttons chosen there depend on
        // isFromAddDevice.
        initData();
        initTitleBar();

    }

    private void initView() {
        mPinEditText.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the complete button only for 4 to 8 characters: "123" disables it,
                // "1234" and "12345678" enable it, and a ninth character disables it again.
                if(!TextUtils.isEmpty(s)&&s.length()>=4&&s.length()<=8){
                    mCompleteBtn.setEnabled(true);
                    mCompleteBtn.setBackgroundResource(R.drawable.redbtn_register);
                    mCompleteBtn.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mCompleteBtn.setBackgroundResource(R.drawable.button_dis);
                    mCompleteBtn.setTextColor(getResources().getColor(R.color.gray));
                    mCompleteBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Sends the system back key through the same path as the skip button.
     */
    @Override
    public void onBackPressed() {
        onSkipFinish();
    }

    private void onSkipFinish(){
        if (isFromAddDevice) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this)
                    .setMessage(R.string.skip_sim_setting_tip);
            // Not cancelable, so the dialog closes only through its buttons.
            builder.cancelable = false;
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.skip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Skipping leaves for the main tab instead of returning to the
                            // previous screen.
                            ActivityUtil.toMainTabActivity();
                            finish();
                        }
                    }).show();
        }else{
            finish();
        }
    }


    private void initTitleBar() {
        mTitleBar.setTitle(R.string.sim_card_setting);
        // The back button appears only outside the add-device flow and the skip button only inside
        // it.
        if(!isFromAddDevice) {
            mTitleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if(isFromAddDevice) {
            mTitleBar.addRightTextButton(getResources().getString(R.string.skip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onSkipFinish();
                }
            });
        }
    }

    private void initData() {
        final String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        isFromAddDevice = getIntent().getBooleanExtra("com.annkenova.EXTRA_IS_FROM_ADD_DEVICE", false);
        mDevice = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // Returns early, leaving deviceStatusPINInfo null; finishing inside onCreate skips
        // onResume, where updateStatus would read it.
        if (mDevice == null || mDevice.deviceStatus == null || mDevice.deviceStatus.getDeviceStatusPINInfo() == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        // A separate object is filled, so toggling and code entry change the copy rather than the
        // device's cached status. The remaining-attempt count shown later is the value copied
        // here.
        deviceStatusPINInfo = new DeviceStatusPINInfo();
        deviceStatusPINInfo.setLeftunlock(mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock());
        deviceStatusPINInfo.setCode(mDevice.deviceStatus.getDeviceStatusPINInfo().getCode());
        deviceStatusPINInfo.setStatus(mDevice.deviceStatus.getDeviceStatusPINInfo().getStatus());
        deviceStatusPINInfo.setEnable(mDevice.deviceStatus.getDeviceStatusPINInfo().getEnable());
        // Enable starts at 0 whatever the cached value was; onCheckClicked toggles it.
        deviceStatusPINInfo.setEnable(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatus();
    }

    private void updateStatus() {
        // Shows the remaining attempts formatted into input_sim_pin_count, wrapped in parentheses.
        mPinTip.setText( "(" + getResources().getString(R.string.input_sim_pin_count, deviceStatusPINInfo.getLeftunlock()) + ")");
        // An enable value of 1 shows select_icon; any other value shows selected_icon.
        mCheckImg.setImageResource(deviceStatusPINInfo.getEnable() == 1 ? R.drawable.select_icon : R.drawable.selected_icon);
    }

    @OnClick(R.id.no_need_uplock_sim_card_img)
    void onCheckClicked(){
        // XOR with 1 flips 0 to 1 and 1 to 0.
        deviceStatusPINInfo.setEnable(deviceStatusPINInfo.getEnable() ^ 1);
        updateStatus();
    }

    @OnClick(R.id.complete_btn)
    void onCompleteClick() {
        // Checks the device's cached PIN info, not the copy, and refuses to send when it reports
        // no attempts left.
        if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()<=0){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this)
                    .setMessage(R.string.sim_card_locked_tip);
            builder.cancelable = false;
            builder.setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        // The trimmed code is stored in the copy right before sending.
        deviceStatusPINInfo.setCode(mPinEditText.editText.getText().toString().trim());
        showWaitingDialog(getResources().getString(R.string.checking_pin_code));
        getPresenter().simPINLockEnable(mDevice.getDeviceSerial(), deviceStatusPINInfo);
    }

    /**
     * These contract callbacks are not used by this screen and stay empty.
     */
    @Override
    public void mobileCellularNetworkEnableSuccess(int vaule) {

    }

    @Override
    public void dataRoamingEnableSuccess(int value) {

    }

    @Override
    public void simPINLockEnableSuccess() {
        showToast(R.string.check_pin_success);
        // After a successful check in the add-device flow, the app moves on to the main tab.
        if(isFromAddDevice){
            ActivityUtil.toMainTabActivity();
        }
        finish();
    }

    @Override
    public void simPINLockEnableFail(Throwable ex, boolean isNetworkException) {
        updateStatus();
        // On a lock, a dialog appears. Its OK button leaves for the main tab only in the
        // add-device flow; otherwise it just closes the dialog and the screen stays.
        if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()<=0){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.cancelable = false;
            builder.setMessage(R.string.sim_card_locked_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(isFromAddDevice){
                                ActivityUtil.toMainTabActivity();
                                finish();
                            }
                        }
                    }).show();
            return;
        }
        // A network failure shows the error tip with the cached remaining count, and an SDK
        // exception is handled by its error code. Any other exception type gets no message.
        if (isNetworkException) {
            showToast(getResources().getString(R.string.input_sim_pin_error_tip, mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()));
        } else if (ex instanceof VideoGoNetSDKException) {
            int errorCode = ((VideoGoNetSDKException) ex).getErrorCode();
            ((VideoGoNetSDKException) ex).getResultDes();
            switch (((VideoGoNetSDKException) ex).getErrorCode()) {
                // Code 99997 goes to ActivityUtils.handleSessionException and 106002 to
                // handleHardwareError; any other code shows operational_fail with the code.
                case 99997:
                    ActivityUtils.handleSessionException(this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(this, null);
                    break;
                default:
                    showToast(R.string.operational_fail, errorCode);
                    break;
            }
        }
    }

    @Override
    public void setApnInfoSuccess() {

    }
}
