/*
 * Runs the add-device search page, where the user types a device serial or arrives from a QR scan.
 * The search is handed to a presenter, and the presenter's results come back through startSearch,
 * addDevice and addDeviceWithIndex, which switch between four layouts: input, searching, error and
 * camera card. Adding a device runs CameraMgtCtrl.addCamera on a background pool and posts the
 * outcome to MsgHandler on the main thread. MsgHandler then opens the next step or re-prompts for
 * a password or verify code. mDeviceConfigPrama carries the device id, type, verify code and
 * configuration through every step and into Wi-Fi configuration.
 */
package com.videogo.add.device.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.exception.ExtraException;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import unnamed.AddFlowState;
import unnamed.AppSettings;
import unnamed.CommonDialog;
import unnamed.DeviceManager;
import unnamed.DevicePicManager;
import unnamed.SeriesNumSearchPresenter;
import unnamed.TextWrapper;

/**
 * 通过序列号或二维码添加设备的入口页面
 */
@Route(path = "/adddevice/SeriesNumSearchActivity", extras = 5)
public class SeriesNumSearchActivity extends BaseActivity<SeriesNumSearchContract.View> implements SeriesNumSearchContract.Presenter {
    private final static String TAG = SeriesNumSearchActivity.class.getSimpleName();

    /**
     * 为true时在onCreate/onResume中重新进行查询
     */
    public static boolean isQRCodeBack = false;
    /**
     * 资源定义
     */
    private View mInputLayout;

    /**
     * The four page layouts are input, searching, error and camera card. Each show* method and
     * startSearch makes one of them visible and hides the others that it touches.
     */
    private View mSearchingLayout;

    private View mErrorLayout;

    private View mCameraListLayout;

    private TextView mTitleTv;

    /**
     * 手动输入的序列号
     */
    private EditText mDeviceSerialEd = null;

    /**
     * 消息更新handler
     */
    private MsgHandler mHandler = null;

    /**
     * Replaced on every search, but the serial check below calls the static
     * LocalValidate.checkSerialNo, so this instance holds no state the search needs.
     */
    private LocalValidate mLocalValidate = null;

    // 摄像机图标
    private ImageView mDeviceLogoImg = null;

    /**
     * 摄像机名称
     */
    private TextView mDeviceNameText = null;

    /**
     * Status line on the camera card, for example the already-added or added-by-others text. It is
     * blank for a new device.
     */
    private TextView mStatusText = null;

    /**
     * Add button, made visible only when the search result has addStatus above zero.
     */
    private Button mDeviceAddBtn = null;

    /**
     * Next button, shown for a new device. It leads to Wi-Fi configuration.
     */
    private Button mNextBtn = null;

    private TextView mErrorTv = null;

    /**
     * Activation hint, shown only when the device configuration reports
     * getSupportDeviceActivation() == 1.
     */
    private View mActivateHint = null;

    /**
     * 摄像机信息
     */
    private SearchDeviceInfo mSearchDeviceInfo = null;

    /**
     * 用户信息
     */
    private AppSettings mUserInfo = null;

    /**
     * 已添加的设备信息
     */
    private DeviceInfoEx mDeviceInfoEx = null;

    /**
     * Added-device tip layout. Every branch in the code hides it.
     */
    private View added_tip_layout;

    /**
     * Wi-Fi setup button, shown for an already-added device that is offline. Tapping it opens
     * Wi-Fi configuration with the from-setting flag set.
     */
    private View mWifiSetBtn;

    /**
     * Shared state for the whole add flow: device id, type, version, verify code, configuration
     * and the QR and wired-connect flags. The same object is passed to
     * WifiConfigUtil.startConfigActivity.
     */
    private DeviceConfigPrama mDeviceConfigPrama;

    /**
     * Model used to pick the fallback icon and the Next button label. Null means unknown, and
     * loadDeviceIcon then treats it as OTHER.
     */
    private DeviceModel mDeviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_by_series_number_page);
        // Binding must come after setContentView, so that the @OnClick handlers can find their
        // views.
        ButterKnife.bind(this);

        init();
    }

    /**
     * Builds the state, wires the views and picks the first page. It ends by starting a search at
     * once when the page came from a QR scan or when isQRCodeBack is set.
     */
    private void init() {
        mLocalValidate = new LocalValidate();
        mHandler = new MsgHandler();

        // If the intent carries no parameters, an empty DeviceConfigPrama is used. The getters
        // later in this class are then called on that object and not on null.
        mDeviceConfigPrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        if (mDeviceConfigPrama == null) {
            mDeviceConfigPrama = new DeviceConfigPrama();
        }
        mUserInfo = AppSettings.getInstance();
        if (mUserInfo != null) {
            // The saved account password becomes the default verify code that onAddBtnClicked
            // tries first for DEFAULT-type passwords.
            mDefaultVerifyCode = mUserInfo.getSavedPassword();
        }
        // Early model guess from the incoming type. showCameraList replaces it once a local record
        // or a search result gives a better type.
        mDeviceModel = DeviceModel.getDeviceModel(mDeviceConfigPrama.getDeviceType());
        // EventBus throws if a subscriber registers twice, so this check keeps a repeated init
        // from failing. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  // 动态注册
        }

        TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
        mTitleTv = tb.setTitle(R.string.result_txt);
        tb.addBackButton(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                SeriesNumSearchActivity.this.onBackPressed();
            }
        });
        mDeviceSerialEd = (EditText) findViewById(R.id.seriesNumberEt);
        // 初始化设备序列号
        if (mDeviceConfigPrama.getDeviceId() != null) {
            mDeviceSerialEd.setText(mDeviceConfigPrama.getDeviceId());
        }
        mInputLayout = findViewById(R.id.inputLinearlayout);
        mSearchingLayout = findViewById(R.id.queryingCameraRyt);
        mErrorLayout = findViewById(R.id.errorPage);
        mCameraListLayout = findViewById(R.id.cameraListLy);
        mDeviceLogoImg = (ImageView) findViewById(R.id.deviceIcon);
        mDeviceNameText = (TextView) findViewById(R.id.deviceName);
        mStatusText = (TextView) findViewById(R.id.tvStatus);
        mDeviceAddBtn = (Button) findViewById(R.id.addBtn);
        mNextBtn = (Button) findViewById(R.id.btnNext);
        mErrorTv = (TextView) findViewById(R.id.failedMsg);
        mActivateHint = findViewById(R.id.activateHint);
        added_tip_layout = findViewById(R.id.device_added_tip_layout);
        mWifiSetBtn = findViewById(R.id.btnWifiSet);
        // In the QR flow the serial is already filled from the intent, so the input page stays
        // hidden and the search starts directly.
        if (mDeviceConfigPrama.isAddFromQRcode()) {
            // 二维码添加时不显示输入页面
            mInputLayout.setVisibility(View.GONE);
        } else {
            showInputPage();
        }
        // Limits the serial to 9 characters. A pasted 11-character string keeps only its first 9.
        mDeviceSerialEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // The presenter must be set before searchIfNeeded, because searchBySerialNo calls
        // getPresenter().
        setPresenter(new SeriesNumSearchPresenter(this, this));
        // For example, in the QR flow with isQRCodeBack true, init clears the flag and searches.
        // The later onResume then sees false and does not search a second time.
        searchIfNeeded();
    }

    /**
     * Clears the static flag before searching, so each request for a repeat search triggers only
     * one search.
     */
    private void searchIfNeeded() {
        if (mDeviceConfigPrama.isAddFromQRcode() || isQRCodeBack) {
            isQRCodeBack = false;
            searchBySerialNo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要重新开始搜索
        if (isQRCodeBack) {
            // Lets a return to this page re-run the search when another screen has set
            // isQRCodeBack while this activity stayed alive.
            searchIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog(TAG, "onDestroy");
        // Matches the guarded register in init, so the destroyed activity no longer receives
        // picture or wired-connect events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Validates the typed serial, then checks the network, then hands the serial and current
     * device type to the presenter. It returns early at the first failure.
     */
    private void searchBySerialNo() {
        hideKeyboard();
        String serial = mDeviceSerialEd.getText().toString().trim();
        mLocalValidate = new LocalValidate();
        try {
            LocalValidate.checkSerialNo(serial);
        } catch (ExtraException e) {
            // Local validation errors go through MsgHandler case 8, which turns the error code
            // into a toast.
            sendMessageWithArg(8, e.getErrorCode());
            LogUtil.errorLog(TAG, "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode());
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            // An errorCode of 0 means no code is appended to the message on the error page.
            showErrorPage(R.string.query_camera_fail_network_exception, 0);
        } else {
            getPresenter().showMessage(serial, mDeviceConfigPrama.getDeviceType());
        }

    }

    /**
     * 发送消息给消息处理handler
     */
    private void sendMessageWithArg(int msgId, int arg1) {
        // Wraps the id and one integer argument in a pooled Message. This works from the
        // background add thread too, because the handler was created on the main thread in init.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = msgId;
            msg.arg1 = arg1;
            mHandler.sendMessage(msg);
        } else {
            LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }


    /**
     * Lets only the first picture event that matches the device type refresh the icon. Nothing
     * sets it back to true, so later matching events are ignored.
     */
    boolean iconPending = true;

    /**
     * 监听界面图片下载
     *
     * @param picEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextWrapper picEvent) {
        LogUtil.debugLog(TAG, "DevicePicEvent:" + picEvent.value + ", mDeviceType:" + mDeviceConfigPrama.getDeviceType());
        if (mDeviceLogoImg != null) {
            // Events for other device types are skipped. The icon is reloaded from
            // DevicePicManager once the picture for this type is available.
            if (TextUtils.equals(picEvent.value, mDeviceConfigPrama.getDeviceType()) && iconPending) {
                iconPending = false;
                Drawable logoDrawable = loadDeviceIcon();
                mDeviceLogoImg.setImageDrawable(logoDrawable);
            }
        }
    }

    /**
     * 监听有线连接模式事件
     *
     * @param addLineConnectModeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLineConnectModeEvent addLineConnectModeEvent) {
        // The wired-connect flag is set before goWifiConfig, so the configuration screen receives
        // it in mDeviceConfigPrama.
        mDeviceConfigPrama.setFoceLineConnect(true);
        goWifiConfig();
    }

    /**
     * 密码错误弹出框
     */
    private void showPasswordDialog() {
        // Dialog for a rejected or missing device password. An empty entry reopens the dialog, and
        // a non-empty entry becomes the verify code and retries addCamera.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        final SingleEditText mEditPsdEd = (SingleEditText) dialogView.findViewById(R.id.new_password);
        mEditPsdEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView messageView = (TextView) dialogView.findViewById(R.id.message1);
        messageView.setText(this.getString(R.string.realplay_password_error_message1));
        // Clears the old code first, so a cancelled dialog does not leave the rejected password to
        // be reused by onAddBtnClicked.
        mDeviceConfigPrama.setVerifycode(null);
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setTitle(R.string.serial_add_password_error_title);
        builder.setContentView(dialogView);
        builder.setButton(Dialog.BUTTON_POSITIVE, R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.cancelListener = new DialogInterface.OnCancelListener() {

            @Override

            public final void onCancel(DialogInterface dialog) {

            }
        };
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override

            public final void onClick(DialogInterface dialog, int which) {
                String pswStr = mEditPsdEd.editText.getText().toString();
                // equalsIgnoreCase("") is simply an empty check here. Spaces count as input and
                // are not trimmed.
                if (pswStr.equalsIgnoreCase("")) {
                    showPasswordDialog();
                } else {
                    mDeviceConfigPrama.setVerifycode(mEditPsdEd.editText.getText().toString());
                    addCamera();
                }
            }
        });
        // A dialog shown on a finishing activity would have no valid window to attach to, so
        // nothing is shown in that case.
        if (!isFinishing()) {
            Dialog dialog = builder.build();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        }

    }

    // 添加摄像机
    private void addCamera() {
        // Without a network the add stops with a toast before the wait dialog is shown.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.add_camera_fail_network_exception);
            return;
        }
        showWaitDialog(getString(R.string.device_add_wait));
        // The add request runs off the main thread. Its result returns through MsgHandler: case 10
        // on success, case 12 with the error code on failure. The wait dialog is dismissed in
        // either case.
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            int errorCode = 0;

            @Override
            public final void run() {
                try {
                    // mDeviceInfoEx is assigned before message 10 is sent, so case 10 and
                    // openNextPage can read it on the main thread.
                    mDeviceInfoEx = CameraMgtCtrl.addCamera(mSearchDeviceInfo.serial, mDeviceConfigPrama.getVerifycode());
                    // The password is stored per device serial only when a non-empty code was used
                    // and both the user info and the returned device exist.
                    if (!TextUtils.isEmpty(mDeviceConfigPrama.getVerifycode()) && mUserInfo != null && mDeviceInfoEx != null) {
                        mDeviceInfoEx.verifyCode = mDeviceConfigPrama.getVerifycode();
                        DevPwdUtil.savePassword(SeriesNumSearchActivity.this, mDeviceInfoEx.getDeviceSerial(), mDeviceConfigPrama.getVerifycode(), mUserInfo.realUserName, mDeviceInfoEx.getSupportValue("support_modify_pwd"));
                    }
                    // Flag on the shared AppSettings, set after any successful add.
                    if (mUserInfo != null) {
                        mUserInfo.unusedFlagL = true;
                    }
                    // Same null check as sendMessageWithArg, but this message carries no argument.
                    if (mHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 10;
                        mHandler.sendMessage(msg);
                    } else {
                        LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
                    }
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                    sendMessageWithArg(12, e.getErrorCode());
                    LogUtil.errorLog(TAG, "add camera:" + mSearchDeviceInfo.serial + " fail");
                } catch (ExtraException e) {
                    errorCode = e.getErrorCode();
                    sendMessageWithArg(12, e.getErrorCode());
                    LogUtil.errorLog(TAG, "add camera:" + mSearchDeviceInfo.serial + " fail");
                }
                // Records the add attempt. errorCode stays 0 on success and holds the exception's
                // code on failure.
                HikStat.onEvent(6003, 1, System.currentTimeMillis(), errorCode);
            }
        });
    }

    /**
     * 强制显示序列号输入界面
     */
    private void showInputPage() {
        // 焦点
        mDeviceSerialEd.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
        // SHOW_FORCED keeps the keyboard up for the serial field when this page is shown again
        // after a search.
        inputManager.showSoftInput(mDeviceSerialEd, InputMethodManager.SHOW_FORCED);
        mTitleTv.setText(R.string.device_add_device_setup);
        mErrorLayout.setVisibility(View.GONE);
        mCameraListLayout.setVisibility(View.GONE);
        mSearchingLayout.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);

    }

    private void hideKeyboard() {
        // 隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Both steps are used: the window state stops the keyboard from reopening on focus, and
        // the direct hide closes it if it is already up.
        InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(mDeviceSerialEd.getWindowToken(), 0);
    }

    /**
     * 表示成功获取到要添加的摄像机
     */
    private void showCameraList() {
        // Shows only the camera card. The status text, buttons and Wi-Fi button are set afterwards
        // by the caller.
        mTitleTv.setText(R.string.oblatix_add_a_device);
        mActivateHint.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mCameraListLayout.setVisibility(View.VISIBLE);
        mSearchingLayout.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.GONE);
        // 设置设备类型
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceConfigPrama.getDeviceId());
        if (deviceInfoEx != null) {
            mDeviceModel = deviceInfoEx.getDeviceModel();
            mDeviceConfigPrama.setDeviceType(deviceInfoEx.getDeviceType());
        }
        // The model built from the search type also takes the support_related_device value, so it
        // can differ from the model stored on the local record.
        if (mSearchDeviceInfo != null && !TextUtils.isEmpty(mSearchDeviceInfo.deviceType)) {
            mDeviceConfigPrama.setDeviceType(mSearchDeviceInfo.deviceType);
            mDeviceModel = DeviceModel.getDeviceModel(mSearchDeviceInfo.deviceType, mSearchDeviceInfo.getSupportValue("support_related_device"));
        }
        LogUtil.debugLog(TAG, "showCameraList other mDeviceType:" + mDeviceConfigPrama.getDeviceType());
        // 设置摄像机图标
        Drawable logoDrawable = loadDeviceIcon();
        mDeviceLogoImg.setImageDrawable(logoDrawable);
        // 设置摄像机名字
        if (mSearchDeviceInfo != null && !TextUtils.isEmpty(mSearchDeviceInfo.name)) {
            mDeviceNameText.setText(mSearchDeviceInfo.name);
        } else {
            // With no name from the search, the card shows the serial label followed by the
            // trimmed typed serial.
            mDeviceNameText.setText(getResources().getString(R.string.scan_device_serial_no) + mDeviceSerialEd.getText().toString().trim());
        }
    }

    /**
     * 显示出错界面
     */
    private void showErrorPage(int errorRes, int errorCode) {
        // Unlike the other page switches, the title is left as it was.
        mInputLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // A non-positive resource id keeps the previous error text.
        if (errorRes > 0)
            mErrorTv.setText(errorRes);
        // For example, showErrorPage(query_camera_fail, 120001) shows the failure text followed by
        // ",120001". A code of 0 appends nothing.
        if (errorCode > 0) {
            mErrorTv.append("," + errorCode);
        }
        mCameraListLayout.setVisibility(View.GONE);
        mSearchingLayout.setVisibility(View.GONE);

    }

    /**
     * 设备添加状态显示
     */
    private void showNewDeviceState() {
        // Camera card for a device that is not yet added: only Next and an empty status line are
        // shown, and the activation hint is shown when the configuration supports it.
        showCameraList();
        mNextBtn.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.VISIBLE);
        mDeviceAddBtn.setVisibility(View.GONE);
        added_tip_layout.setVisibility(View.GONE);
        mStatusText.setText("");
        mWifiSetBtn.setVisibility(View.GONE);
        if (mDeviceConfigPrama.getDeviceConfigration() != null && mDeviceConfigPrama.getDeviceConfigration().getSupportDeviceActivation() == 1) {
            mActivateHint.setVisibility(View.VISIBLE);
        } else {
            mActivateHint.setVisibility(View.GONE);
        }
        // The doorbell models get the plain Next label. All other models get the connect-network
        // label, and both lead to goWifiConfig.
        if (mDeviceModel == DeviceModel.DOORBELL || mDeviceModel == DeviceModel.DOORBELL_BATTERY || mDeviceModel == DeviceModel.DOORBELL_HIK) {
            mNextBtn.setText(R.string.next_button_txt);
        } else {
            mNextBtn.setText(R.string.scan_connet_network);
        }
    }


    /**
     * 弹出 验证码 验证框
     */
    private void showVerifyCodeDialog() {
        // Same flow as showPasswordDialog, for devices whose password type is not DEFAULT. The
        // field is cleared up front, and an empty confirm reopens the dialog.
        mDeviceConfigPrama.setVerifycode(null);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.verifycode_layout, null);
        final SingleEditText mEditVerifyCodeEd = (SingleEditText) dialogView.findViewById(R.id.new_password);
        mEditVerifyCodeEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView messageView = (TextView) dialogView.findViewById(R.id.message1);
        messageView.setText(R.string.realplay_verifycode_error_message0);

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setTitle(R.string.new_safe_password_hint_txt);
        builder.setContentView(dialogView);
        // 点击取消按钮的处理
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.cancelListener = new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
            }
        };

        builder.setButton(Dialog.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // The code is stored before the empty check. An empty entry is then replaced by
                // null when the dialog reopens.
                mDeviceConfigPrama.setVerifycode(mEditVerifyCodeEd.editText.getText().toString());
                String verifyCode = mDeviceConfigPrama.getVerifycode();
                if (verifyCode.equalsIgnoreCase("")) {
                    showVerifyCodeDialog();
                } else {
                    addCamera();
                }
            }
        });

        // Skips the dialog on a finishing activity, as showPasswordDialog does.
        if (!this.isFinishing()) {
            Dialog dialog = builder.build();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        }
    }

    /**
     * 添加成功后打开下一个界面
     */
    private void openNextPage() {
        // Requires mDeviceInfoEx to be set. Devices that report timezone support go to time setup
        // first, with the trimmed, upper-cased typed serial as the device id.
        if (mDeviceInfoEx.getSupportValue("support_timezone") == 1) {
            Intent intent = new Intent(SeriesNumSearchActivity.this, DeviceTimeSetActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerialEd.getText().toString().trim().toUpperCase());
            startActivity(intent);
        } else {
            // Doorbell models continue to chime selection. Any other model ends the add flow
            // through ActivityUtil.finishAddFlow.
            if (mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL || mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY || mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_HIK) {
                ChimeTypeSelectActivity.startFromAdd(SeriesNumSearchActivity.this, mDeviceInfoEx.getDeviceSerial());
            } else {
                ActivityUtil.finishAddFlow();
            }
        }
        // This page closes in every branch, so going back from the next screen does not return
        // here.
        SeriesNumSearchActivity.this.finish();
    }

    // 主界面返回键的处理
    @Override
    public void onBackPressed() {
        // From the QR flow, or when already on the input page, back closes the activity. From the
        // searching, error or camera page it returns to the input page.
        if (mDeviceConfigPrama.isAddFromQRcode() || mInputLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            SeriesNumSearchActivity.this.finish();
        } else {
            showInputPage();
        }
    }

    /**
     * Runs on the main thread that created it in init. It turns local validation results (8),
     * password checks (9) and background add results (10 success, 12 failure with the code in
     * arg1) into UI changes.
     */
    private class MsgHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {
                // 序列号不正确的情况
                case 8:
                    switch (msg.arg1) {
                        // 序列号是空的情况
                        case LocalValidate.SERIAL_NO_EMPTY:
                            showToast(R.string.serial_number_is_null);
                            break;

                        // 序列号不正确
                        case LocalValidate.SERIAL_NO_INVALID:
                            showToast(R.string.serial_number_put_the_right_no);
                            break;
                        default:
                            showToast(R.string.serial_number_error, msg.arg1);
                            LogUtil.errorLog(TAG, "handleLocalValidateSerialNoFail-> unkown error, errCode:" + msg.arg1);
                            break;
                    }
                    break;
                // 摄像机密码不正确的情况
                case 9:
                    switch (msg.arg1) {
                        // 摄像机密码为空
                        case 410029:
                            showToast(R.string.camera_password_is_null);
                            break;
                        default:
                            showToast(R.string.camera_password_error, msg.arg1);
                            LogUtil.errorLog(TAG, "handleLocalValidateCameraPswFail-> unkown error, errCode:" + msg.arg1);
                            break;
                    }
                    break;
                // 添加设备成功消息
                case 10:
                    // A successful add stores the device id, type and version with the add state.
                    // It passes -1 when the verify code was entered by hand and 1 otherwise, then
                    // reports the event.
                    AddFlowState.getInstance().setAddInfo(
                            mDeviceConfigPrama.getDeviceId(),
                            mDeviceConfigPrama.getDeviceType(),
                            mDeviceConfigPrama.getDeviceVersion(),
                            mDeviceConfigPrama.isManualVerifyCode() ? -1 : 1, 0);
                    AddFlowState.getInstance().resultCode = 0;
                    AddFlowState.getInstance().connectErrorCode = 1;
                    AddFlowState.getInstance().sendErrorCode = 1;
                    AddFlowState.getInstance().reportEvent();
                    dismissWaitDialog();
                    // When the search result has addType 1, the presenter handles the next step
                    // from the new device info. Otherwise the next page is chosen locally.
                    if (mSearchDeviceInfo.addType == 1) {
                        getPresenter().showDeviceInfo(mDeviceInfoEx);
                    } else {
                        openNextPage();
                    }
                    break;
                // 添加设备失败消息
                case 12:
                    dismissWaitDialog();
                    switch (msg.arg1) {
                        // 网络异常
                        case 99991:
                            showToast(R.string.add_camera_fail_network_exception);
                            break;
                        case 99997:
                            ActivityUtil.handleSessionError();
                            break;
                        // 其他异常
                        case 99999:
                            showToast(R.string.operational_fail);
                            break;
                        case 105002:
                            // Clears the rejected code and prompts again. A DEFAULT or missing
                            // password type gets the password dialog; any other type gets the
                            // verify code dialog.
                            mDeviceConfigPrama.setVerifycode(null);
                            if (mSearchDeviceInfo.passwordType == null || mSearchDeviceInfo.passwordType.contains("DEFAULT")) {
                                showPasswordDialog();
                            } else {
                                showVerifyCodeDialog();
                            }
                            break;
                        // 设备已经被添加
                        case 105000:
                            showCameraList();
                            mStatusText.setVisibility(View.VISIBLE);
                            mStatusText.setText(R.string.added_camera_txt);
                            mStatusText.setTextColor(getResources().getColor(R.color.common_text));
                            mNextBtn.setVisibility(View.GONE);
                            mDeviceAddBtn.setVisibility(View.GONE);
                            added_tip_layout.setVisibility(View.GONE);
                            // The add may have failed before mDeviceInfoEx was set, so the local
                            // record for the device id is used for the online check.
                            if (mDeviceInfoEx == null) {
                                mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceConfigPrama.getDeviceId());
                            }
                            // The Wi-Fi button shows when either the search result or the local
                            // record says the device is offline with netType 3. This matches case
                            // 105000 in addDeviceWithIndex.
                            if (mSearchDeviceInfo == null || mSearchDeviceInfo.onlineStatus == 1 || mSearchDeviceInfo.netType != 3) {
                                if (mDeviceInfoEx == null || mDeviceInfoEx.isOnline() || mDeviceInfoEx.getNetType() != 3) {
                                    mWifiSetBtn.setVisibility(View.GONE);
                                } else {
                                    mWifiSetBtn.setVisibility(View.VISIBLE);
                                }

                            } else {
                                mWifiSetBtn.setVisibility(View.VISIBLE);
                            }
                            break;
                        // 设备已经被他人添加
                        case 105001:
                            // The device cannot be added by this user, so both action buttons are
                            // hidden and only the status text is shown.
                            showCameraList();
                            mStatusText.setVisibility(View.VISIBLE);
                            mStatusText.setTextColor(getResources().getColor(R.color.common_text));
                            mStatusText.setText(R.string.scan_device_add_by_others);
                            mNextBtn.setVisibility(View.GONE);
                            mDeviceAddBtn.setVisibility(View.GONE);
                            break;
                        case 102000:
                            showToast(R.string.query_camera_fail_not_exit);
                            break;
                        // 跨域错误码
                        case 105003:
                            showToast(R.string.cross_regional_platform_error);
                            break;
                        case 105043:
                            showToast(R.string.device_no_out_limit);
                            break;
                        // 超时错误
                        case 102009:
                            showToast(R.string.device_so_timeout);
                            break;
                        case 106002:
                            ActivityUtil.handleTerminalVerifyError();
                            break;
                        // 设备不存在
                        case 102003:
                            showToast(R.string.realplay_fail_device_not_exist);
                            break;
                        default:
                            // Unlisted codes show the generic failure toast with the code, except
                            // 102004, which has its own message.
                            if (msg.arg1 == 102004) {
                                showToast(R.string.device_error);
                            } else {
                                showToast(R.string.operational_fail, msg.arg1);
                            }
                            LogUtil.errorLog(TAG, "handleAddCameraFail->unkown error, errCode:" + msg.arg1);
                            break;
                    }
                    break;
            }
        }
    }

    private void goWifiConfig() {
        // The typed text is upper-cased but not trimmed. For example, "abc123" becomes "ABC123".
        mDeviceConfigPrama.setDeviceId(mDeviceSerialEd.getText().toString().toUpperCase());
        if (mSearchDeviceInfo != null) {
            // The version is copied only when a search result exists. Otherwise the value already
            // in mDeviceConfigPrama is kept.
            mDeviceConfigPrama.setDeviceVersion(mSearchDeviceInfo.version);
        }
        WifiConfigUtil.startConfigActivity(this, mDeviceConfigPrama.getDeviceConfigration(), mDeviceConfigPrama);
    }

    /**
     * Saved account password read in init. It may be null, in which case DEFAULT-type devices
     * always get the password dialog.
     */
    private String mDefaultVerifyCode = null;

    @OnClick(R.id.manual_next_btn)
    public void onManualNextBtnClicked() {

        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
        builder.scene = AddOpt.SEARCH_CLICK_SEARCH;
        builder.desc = "desc11";
        builder.extra = "extra22";
        AddOblatixSceneLog.logOperation(builder.build());
        // When the typed serial differs from the stored id, everything learned about the old
        // device is dropped: verify code, type, configuration, model and icon. This keeps them
        // from being reused for a new serial.
        String deviceId = mDeviceSerialEd.getText().toString().trim();
        if (TextUtils.isEmpty(mDeviceConfigPrama.getDeviceId()) || !mDeviceConfigPrama.getDeviceId().equals(deviceId)) {
            mDeviceConfigPrama.setVerifycode(null);
            mDeviceConfigPrama.setDeviceType("");
            mDeviceConfigPrama.setDeviceConfigration(null);
            mDeviceModel = null;
            mDeviceLogoImg.setImageResource(DeviceModel.OTHER.getDrawable2ResId());
        }
        // Cleared on every manual search, so the add button does nothing until the presenter
        // delivers a new result.
        mSearchDeviceInfo = null;
        // Publishes the current parameters to the scene log before the search starts.
        AddOblatixSceneLog.deviceConfig = mDeviceConfigPrama;
        searchBySerialNo();
    }

    @OnClick(R.id.btnNext)
    public void onBtnNextClicked() {

        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
        builder.scene = AddOpt.SEARCH_CLICK_CONNECT;
        builder.desc = "desc11";
        builder.extra = "extra22";
        AddOblatixSceneLog.logOperation(builder.build());

        goWifiConfig();
    }

    @OnClick(R.id.addBtn)
    public void onAddBtnClicked() {

        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
        builder.scene = AddOpt.SEARCH_CLICK_ADD;
        builder.desc = "desc11";
        builder.extra = "extra22";
        AddOblatixSceneLog.logOperation(builder.build());

        // No search result means no add. The password type decides between the default password,
        // the password dialog and the verify code dialog.
        if (mSearchDeviceInfo != null) {
            if (mSearchDeviceInfo.passwordType == null || mSearchDeviceInfo.passwordType.contains("DEFAULT")) {
                // An existing verify code, such as one from the password dialog, takes priority
                // over the saved default. The default only fills an empty slot.
                if (mDefaultVerifyCode != null) {
                    if (mDeviceConfigPrama.getVerifycode() == null) {
                        mDeviceConfigPrama.setVerifycode(mDefaultVerifyCode);
                    }
                    addCamera();
                } else {
                    showPasswordDialog();
                }
            } else {
                // A non-DEFAULT type needs a non-empty verify code before addCamera is called.
                // Otherwise the verify code dialog asks for one.
                if (!TextUtils.isEmpty(mDeviceConfigPrama.getVerifycode())) {
                    addCamera();
                } else {
                    showVerifyCodeDialog();
                }
            }
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClicked() {
        onBackPressed();

    }

    @OnClick(R.id.myRetry)
    public void onMyRetryClicked() {
        searchBySerialNo();
    }

    @OnClick(R.id.btnWifiSet)
    public void onBtnWifiSetClicked() {
        // Marks that Wi-Fi configuration was started for an already-added device and not during a
        // new add.
        mDeviceConfigPrama.setFromDeviceSetting(true);
        goWifiConfig();
    }

    @OnClick(R.id.share_device)
    public void onShareDeviceClicked() {
    }

    @OnClick(R.id.unbind_device)
    public void onUnbindDeviceClicked() {
    }

    @OnClick(R.id.activateHint)
    public void onViewClicked() {
        HikStat.onEvent(HikAction.ACTION_device_activate);
        HikStat.onEvent(HikAction.ACTION_qrcode_activate);
        ActivityUtil.openWebPage("https://activation.vendor.example/front_static/activation/index.html");
    }


    private Drawable loadDeviceIcon() {
        // The icon comes from DevicePicManager by type and preview URL. If no picture is
        // available, the built-in drawable for the model is used, with OTHER when the model is
        // unknown.
        DevicePicManager mgr = DevicePicManager.getInstance();
        String deviceType = mDeviceConfigPrama.getDeviceType();
        String previewUrl = null;
        if (mDeviceConfigPrama.getDeviceConfigration() != null)
            previewUrl = mDeviceConfigPrama.getDeviceConfigration().getDevicePreUrl();
        DeviceModel deviceModel = mDeviceModel;
        if (mDeviceModel == null) {
            deviceModel = DeviceModel.OTHER;
        }

        // The preview URL is passed only when a device configuration is present. Otherwise it
        // stays null.
        Drawable dr = mgr.getDevicePic(deviceType, 2, previewUrl);
        if (dr == null) {
            if (deviceModel != null) {
                dr = mgr.appConfig.application.getResources().getDrawable(deviceModel.getDrawable2ResId());
            }
        }
        return dr;
    }


    @Override
    public final void setSearching(boolean bLlandscape) {
        // true opens the next page, as a local success would. false ends the whole add flow and
        // closes this page.
        if (bLlandscape) {
            openNextPage();
        } else {
            ActivityUtil.finishAddFlow();
            finish();

        }
    }


    @Override
    public final void addDevice(SearchDeviceInfo searchDeviceInfo, DeviceConfigInfo deviceConfigInfo) {
        // Stores the presenter's result and configuration even when the result is null. In that
        // case the card is not shown.
        this.mSearchDeviceInfo = searchDeviceInfo;
        mDeviceConfigPrama.setDeviceConfigration(deviceConfigInfo);
        if (this.mSearchDeviceInfo != null) {
            // A positive addStatus means the device can still be added, so only the Add button is
            // offered.
            if (this.mSearchDeviceInfo.addStatus > 0) {
                mNextBtn.setVisibility(View.GONE);
                mActivateHint.setVisibility(View.GONE);
                mDeviceAddBtn.setVisibility(View.VISIBLE);
                mStatusText.setVisibility(View.GONE);
                added_tip_layout.setVisibility(View.GONE);
            } else if ((!TextUtils.isEmpty(this.mSearchDeviceInfo.deviceType) && this.mSearchDeviceInfo.addStatus == -1) || this.mSearchDeviceInfo.addStatus == 0) {
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setText(R.string.added_camera_txt);
                mStatusText.setTextColor(getResources().getColor(R.color.common_text));
                mNextBtn.setVisibility(View.GONE);
                mActivateHint.setVisibility(View.GONE);
                mDeviceAddBtn.setVisibility(View.GONE);
                added_tip_layout.setVisibility(View.GONE);
                // A local record is looked up so that its online state can decide the Wi-Fi button
                // when the search result says the device is online.
                if (mDeviceInfoEx == null) {
                    mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceConfigPrama.getDeviceId());
                }
                // An offline search result shows the Wi-Fi button directly. Otherwise the button
                // shows only when a local record exists and is offline.
                if (this.mSearchDeviceInfo != null && this.mSearchDeviceInfo.onlineStatus != 1) {
                    mWifiSetBtn.setVisibility(View.VISIBLE);
                    mStatusText.setText(R.string.added_camera_txt);
                } else {
                    if (mDeviceInfoEx == null || mDeviceInfoEx.isOnline()) {
                        mWifiSetBtn.setVisibility(View.GONE);
                    } else {
                        mWifiSetBtn.setVisibility(View.VISIBLE);
                        mStatusText.setText(R.string.added_camera_txt);
                    }
                }
            }

            // showCameraList is called after the buttons are set, because it resolves type and
            // icon. The name is then overwritten with the search name even when that is empty.
            showCameraList();
            mDeviceNameText.setText(mSearchDeviceInfo.name);
        }
    }

    @Override
    public final void addDeviceWithIndex(SearchDeviceInfo searchDeviceInfo, int msg, DeviceConfigInfo deviceConfigInfo) {
        this.mSearchDeviceInfo = searchDeviceInfo;
        mDeviceConfigPrama.setDeviceConfigration(deviceConfigInfo);
        dismissWaitDialog();
        // msg is the search result code. Network and server codes open the error page, 102000 and
        // 102003 show the new-device card, and unknown codes open the error page with the code
        // appended.
        switch (msg) {
            // 网络异常
            case 99991:
                showErrorPage(R.string.query_camera_fail_network_exception, 0);
                break;
            case 99997:
                ActivityUtil.handleSessionError();
                break;
            // 其他异常
            case 99999:
                showErrorPage(R.string.query_camera_fail_server_exception, 0);
                break;
            case 100002:
                showErrorPage(R.string.query_camera_fail_server_exception, 0);
                break;
            case 100001:
                showErrorPage(R.string.query_camera_fail_network_exception, 0);
                break;
            // This code leaves the current page unchanged.
            case 101014:
                break;
            case 102000:
                // Both codes lead to the new-device card, so the device is offered for network
                // setup.
                showNewDeviceState();
                break;
            case 102003:
                showNewDeviceState();
                break;
            case 102020:
            case 102030:
                showErrorPage(R.string.seek_camera_fail_device_not_support_shipin7, 0);
                break;
            // 设备已经被添加
            case 105000:
                showCameraList();
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setText(R.string.added_camera_txt);
                mStatusText.setTextColor(getResources().getColor(R.color.common_text));
                mNextBtn.setVisibility(View.GONE);
                mDeviceAddBtn.setVisibility(View.GONE);
                added_tip_layout.setVisibility(View.GONE);
                // Same Wi-Fi button rule as MsgHandler case 105000: it is visible if the search
                // result or the local record is offline with netType 3.
                if (mDeviceInfoEx == null) {
                    mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceConfigPrama.getDeviceId());
                }
                if (mSearchDeviceInfo != null && mSearchDeviceInfo.onlineStatus != 1 && mSearchDeviceInfo.netType == 3) {
                    mWifiSetBtn.setVisibility(View.VISIBLE);
                } else if (mDeviceInfoEx != null && !mDeviceInfoEx.isOnline() && mDeviceInfoEx.getNetType() == 3) {
                    mWifiSetBtn.setVisibility(View.VISIBLE);
                } else {
                    mWifiSetBtn.setVisibility(View.GONE);
                }
                break;
            // 设备已经被他人添加
            case 105001:
                showCameraList();
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setTextColor(getResources().getColor(R.color.c1));
                mStatusText.setText(R.string.scan_device_add_by_others);
                mNextBtn.setVisibility(View.GONE);
                mDeviceAddBtn.setVisibility(View.GONE);
                break;
            // 跨域错误码
            case 105003:
                showErrorPage(R.string.cross_regional_platform_error, 0);
                break;
            case 106002:
                ActivityUtil.handleTerminalVerifyError();
                break;
            // 其他错误
            default:
                // The code is appended to the text. For example, code 120001 shows the failure
                // text followed by ",120001".
                showErrorPage(R.string.query_camera_fail, msg);
                LogUtil.errorLog(TAG, "handleQueryCameraFail-> unkown error, errCode:" + msg);
                break;
        }
    }

    @Override
    public final void startSearch() {
        // Shows the searching layout and search title while the presenter works. It hides the
        // other three layouts.
        mInputLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mCameraListLayout.setVisibility(View.GONE);
        mTitleTv.setText(R.string.scan_device_search);
        mSearchingLayout.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Searches again with the serial already in the field. The new intent's extras are not
        // read here.
        searchBySerialNo();
    }

}
