/*
 * Shows a device's cellular data, data roaming and SIM PIN lock settings, lets the user toggle
 * them, and links to the APN settings screen. The device is looked up by the serial passed in the
 * intent. Its flag fields drive each button's on/off image in updateStatus, which runs on every
 * resume and after every presenter callback. Clicks confirm through dialogs and pass the flipped
 * value to the presenter. The cellular and roaming success callbacks write the new value into the
 * device object before redrawing; the PIN lock callbacks only redraw from whatever PIN info the
 * device holds.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.CommonDialog;
import unnamed.DeviceManager;

public class OperatorSettingActivity extends BaseActivity<OperatorSettingContract.Presenter> implements OperatorSettingContract.View {

    @BindView(R.id.error_setting_mobile_cellular_network_tip_tv)
    LinearLayout mErrorSettingTipLayout;

    @BindView(R.id.mobile_cellular_network_btn)
    Button mMobileCellularNetWorkBtn;
    @BindView(R.id.data_roaming_btn)
    Button mDataRoamingBtn;
    @BindView(R.id.sim_pin_lock_btn)
    Button mSIMPINLockBtn;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.data_roaming_layout)
    LinearLayout mDataRoamingLayout;
    @BindView(R.id.apn_setting_layout)
    LinearLayout mApnSettingLayout;


    /**
     * Looked up once in initData; the cellular and roaming success callbacks write new flag values
     * into this object directly, and every redraw reads from it.
     */
    private DeviceInfoEx mDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_setting);
        ButterKnife.bind(this);
        // The presenter is created before initData, so it exists even when the device lookup fails
        // and the activity finishes.
        setPresenter(new OperatorSettingPresenter(this, this));
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.carrier_network_setup);
        mTitleBar.addBackButton();
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");

        mDevice = DeviceManager.getInstance().getDeviceBySerial(deviceId);

        // finish() does not return from onCreate, so initTitleBar still runs; Android then skips
        // onResume for an activity finished in onCreate, which keeps updateStatus from reading the
        // null device.
        if (mDevice==null){
            showToast(R.string.device_have_not_added);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatus();
    }

    /**
     * Redraws every toggle from the device's current values; flags are compared to 1, so 0 or any
     * other value shows as off.
     */
    private void updateStatus() {
        if (mDevice.cellularNetworkEnable == 1) {
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_on);
            // The data roaming row is shown only while cellular data is on.
            mDataRoamingLayout.setVisibility(View.VISIBLE);
        } else {
            mMobileCellularNetWorkBtn.setBackgroundResource(R.drawable.autologin_off);
            mDataRoamingLayout.setVisibility(View.GONE);
        }

        mDataRoamingBtn.setBackgroundResource(mDevice.dataRoamingEnable == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);

        // With no device status or no PIN info, the PIN lock button keeps whatever image it had
        // before.
        if (mDevice.deviceStatus != null && mDevice.deviceStatus.getDeviceStatusPINInfo() != null) {
            mSIMPINLockBtn.setBackgroundResource(mDevice.deviceStatus.getDeviceStatusPINInfo().getEnable() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        }

        // With no net info, or a net type other than "wire" or "4G", the tip keeps its current
        // visibility.
        if (mDevice.netInfo!=null&&mDevice.netInfo.netType.equalsIgnoreCase("wire")){
            mErrorSettingTipLayout.setVisibility(View.GONE);
        }else if (mDevice.netInfo!=null&&mDevice.netInfo.netType.equalsIgnoreCase("4G")){
            mErrorSettingTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.apn_setting_layout)
    void onApnSettingClicked() {
        Intent intent = new Intent(this, APNSettingActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
        startActivity(intent);
    }

    @Override
    public void setApnInfoSuccess() {
    }

    @Override
    public void mobileCellularNetworkEnableSuccess(int status) {
        // The reported status is stored before redrawing so updateStatus shows it and later clicks
        // flip from it.
        mDevice.cellularNetworkEnable = status;
        updateStatus();
    }

    @Override
    public void dataRoamingEnableSuccess(int status) {
        mDevice.dataRoamingEnable = status;
        updateStatus();
    }

    @Override
    public void simPINLockEnableSuccess() {
        updateStatus();
    }


    /**
     * Redraws first so the PIN button shows the device's stored state. It then picks one message:
     * a lock dialog once no unlock attempts remain, otherwise a retry-count toast for a wrong PIN,
     * or a response chosen by the SDK error code.
     */
    @Override
    public void simPINLockEnableFail(Throwable e, boolean pinCodeError) {
        updateStatus();
        // Reads the PIN info without null checks; onSimPinLockClicked only reaches the request
        // when deviceStatus and its PIN info are present.
        if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.sim_card_locked_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE,
                            android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            // A PIN error takes precedence over the exception type; a failure that is neither a
            // PIN error nor an SDK exception shows no message.
            if (pinCodeError){
                showToast(getResources().getString(R.string.input_sim_pin_error_tip
                        , mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()));
            }else if (e instanceof VideoGoNetSDKException) {
                int code = ((VideoGoNetSDKException) e).getErrorCode();
                String result = ((VideoGoNetSDKException) e).getResultDes();
                switch (((VideoGoNetSDKException) e).getErrorCode()) {
                    // 99997 goes to the shared session handler and 106002 to the hardware error
                    // handler; any other code shows a toast that includes the code.
                    case 99997:

                        ActivityUtils.handleSessionException(this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(this, null);
                        break;
                    default:showToast(R.string.operational_fail, code);break;
                }
            }
        }
    }

    /**
     * The message depends on whether the switch is turning on or off. XOR with 1 turns 0 into 1
     * and 1 into 0, so the presenter receives the target state.
     */
    @OnClick(R.id.mobile_cellular_network_btn)
    void onMobileCellularNetworkClicked() {
        CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
        dialogBuilder.cancelable = false;
        dialogBuilder
                .setMessage(this.mDevice.cellularNetworkEnable == 0 ? R.string.mobile_cellular_network_on_tip
                        : R.string.mobile_cellular_network_off_tip)
                .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current value is read when OK is pressed, not when the dialog
                        // opened.
                        getPresenter().mobileCellularNetworkEnable(mDevice.getDeviceSerial(), mDevice.cellularNetworkEnable ^ 1);
                    }
                }).show();
    }


    /**
     * Only turning roaming on asks for confirmation; turning it off goes straight to the presenter
     * with 1 ^ 1 = 0.
     */
    @OnClick(R.id.data_roaming_btn)
    void onDataRoamingClicked() {
        if (mDevice.dataRoamingEnable == 0) {
            CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
            dialogBuilder.cancelable = false;
            dialogBuilder.setMessage(R.string.data_roaming_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().dataRoamingEnable(mDevice.getDeviceSerial(), mDevice.dataRoamingEnable ^ 1);
                                }
                            }).show();
        } else {
            getPresenter().dataRoamingEnable(mDevice.getDeviceSerial(), mDevice.dataRoamingEnable ^ 1);
        }
    }


    @OnClick(R.id.sim_pin_lock_btn)
    void onSimPinLockClicked() {
        // Without PIN info there is nothing to toggle, so the click is ignored.
        if (mDevice.deviceStatus == null || mDevice.deviceStatus.getDeviceStatusPINInfo() == null) {
            return;
        }
        // With zero or fewer unlock attempts left, only an OK dialog about the locked card
        // appears; otherwise the PIN entry dialog opens.
        if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
            dialogBuilder.cancelable = false;
            dialogBuilder.setMessage(R.string.sim_card_locked_tip)
                    .setButton(DialogInterface.BUTTON_POSITIVE,
                            android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            showPin();
        }
    }

    /**
     * Builds the PIN entry dialog. The button labelled cancel is the positive button and confirm
     * is the negative one, so the length check below enables and disables BUTTON_NEGATIVE.
     */
    private void showPin(){

        final DeviceStatusPINInfo deviceSIMLockCurrentStatusInfo = new DeviceStatusPINInfo();
        deviceSIMLockCurrentStatusInfo.setLeftunlock(mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock());
        deviceSIMLockCurrentStatusInfo.setCode(mDevice.deviceStatus.getDeviceStatusPINInfo().getCode());
        deviceSIMLockCurrentStatusInfo.setStatus(mDevice.deviceStatus.getDeviceStatusPINInfo().getStatus());
        deviceSIMLockCurrentStatusInfo.setEnable(0);
        View v = LayoutInflater.from(this).inflate(R.layout.input_sim_pin_dialog_layout,null);
        ButterKnife.bind(v);
        final EditText codeEt = (EditText) v.findViewById(R.id.pin_text);
        // The row for skipping the unlock is hidden in this dialog.
        v.findViewById(R.id.layout_check_unlock).setVisibility(View.GONE);
        v.findViewById(R.id.no_need_unlock_sim_card_img);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);

        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);

        builder.setTitle(R.string.input_sim_pin);
        builder.setMessage(getResources().getString(R.string.input_sim_pin_count

                ,mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()));
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds a fresh PIN info rather than editing the device's. It asks for the
                // opposite enable state (1 becomes 0, 0 becomes 1) and carries the trimmed entered
                // code with the current attempt count and status.
                String code = codeEt.getText().toString().trim();
                DeviceStatusPINInfo currentPinInfo =  mDevice.deviceStatus.getDeviceStatusPINInfo();
                DeviceStatusPINInfo simLockInfo = new DeviceStatusPINInfo();
                simLockInfo.setEnable(currentPinInfo.getEnable()^1);
                simLockInfo.setLeftunlock(currentPinInfo.getLeftunlock());
                simLockInfo.setStatus(currentPinInfo.getStatus());
                simLockInfo.setCode(code);

                showWaitingDialog("");
                // The presenter's result comes back through simPINLockEnableSuccess or
                // simPINLockEnableFail, which both redraw the PIN button.
                getPresenter().simPINLockEnable(mDevice.getDeviceSerial(),simLockInfo);
            }
        });

        // AlertDialog creates its buttons only when shown, so getButton below must run after
        // show() or it gets no button to disable.
        AlertDialog dialog = builder.create();
        dialog.show();
        final AlertDialog alertDialog = dialog;

        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Asks the dialog window to keep the soft keyboard visible once the PIN field
                    // has focus.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        final Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setEnabled(false);

        // The confirm button is only enabled for a PIN of 4 to 8 characters
        codeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For example, "123" keeps confirm disabled, "1234" enables it, and a ninth
                // character disables it again. Spaces count toward the length here even though the
                // submitted code is trimmed.
                if (TextUtils.isEmpty(s) || s.length()<4 || s.length()>8) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
