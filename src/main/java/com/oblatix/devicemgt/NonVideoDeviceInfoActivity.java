/*
 * Shows the detail screen for the device whose serial arrives in the launch intent: a picture
 * scaled to screen width, a three-stop defence switch, and a list of related devices, cameras and
 * detectors. initData picks the loader by model. W2D and WLB use getIpcs, which refills mDevices.
 * Every other model uses GetAssociatedDeviceTask, which refills mDevices, mCameras and mDetectors,
 * the lists handed to AssociatedDeviceListAdapter. TimerManage callbacks toggle isAssociating, and
 * while it is set each finished load posts another load 2000 ms later through mHandler. Child
 * screens report back through onActivityResult or through the AppSettings
 * needRefreshRelatedDevices flag read in onResume.
 */
package com.oblatix.devicemgt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicelist.w2s.RouteConfigWebviewAcitivity;
import com.oblatix.devicelist.w2s.RouterConfigWifiActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingContract;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingPresenter;
import com.oblatix.devicemgt.safemode.DeviceDefenceSettingActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.fileupdate.UploadFilesActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.InnerException;
import com.videogo.permission.PermissionHelper;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import unnamed.CommonDialog;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;
import unnamed.WeakContextHandler;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Implements TimerManage.TimerChangedListener to show association progress, and
 * OperatorSettingContract.View to receive the presenter's SIM PIN results.
 */
@Route(path = "/main/NonVideoDeviceInfoActivity", extras = 5)
public class NonVideoDeviceInfoActivity extends BaseActivity<OperatorSettingContract.Presenter> implements TimerManage.TimerChangedListener, OperatorSettingContract.View {
    /**
     * Cloud playback support levels returned by getSupportCloudType and forwarded to
     * CameraSettingActivity as the support-flag extra; the value 1 is returned only when there is
     * no device.
     */
    public final static int MULTI_NOT_SUPPORT_HISTORY = 0x01;
    public final static int MULTI_NOT_SUPPORT_CLOUD_HISTORY = 0x02;
    public final static int MULTI_SUPPORT_CLOUD_HISTORY = 0x03;
    /**
     * Request codes for startActivityForResult, each distinct so onActivityResult can tell the
     * child screens apart. DEVICE, DETECTOR and CAMERA results patch one list entry in place,
     * ADD_PROBE and DEVICESETTING reload the list, and ASSOCIATE starts the association timer.
     */
    public static final int REQUEST_CODE_DEVICE = 1;
    public static final int REQUEST_CODE_DETECTOR = 2;
    public static final int REQUEST_CODE_ADD_PROBE = 3;
    public static final int REQUEST_CODE_ADD_IPC = 4;
    public static final int REQUEST_CODE_CAMERA = 5;
    public static final int REQUEST_CODE_DEVICESETTING = 6;
    public static final int REQUEST_CODE_ASSOCIATE = 7;
    private static final String TAG = "NonVideoDeviceInfoActivity";
    /**
     * These three lists are handed to the adapter in initData and afterwards are only cleared,
     * filled, set or removed from, never reassigned, so the objects given to the adapter are the
     * ones changed before each notifyDataSetChanged.
     */
    private List<PeripheralInfo> mDetectors = new ArrayList<>();
    private List<DeviceInfoEx> mDevices = new ArrayList<>();
    private List<CameraInfoEx> mCameras = new ArrayList<>();
    private DeviceInfoEx mDevice;
    private DeviceManager mDeviceManager;
    private DeviceModel mDeviceModel;
    /**
     * Pixel width of the display, read once in initData and used to scale the height of the device
     * picture.
     */
    private int mScreenWidth;
    /**
     * Copy of the related devices from the last GetAssociatedDeviceTask result that had a non-null
     * device list; it is sent to AddIpcActivity as the already-added list.
     */
    private List<DeviceInfoEx> mRelatedDevices = new ArrayList<>();
    private AssociatedDeviceListAdapter mAdapter;
    /**
     * Handler for the 2000 ms polling posts made during association; onDestroy removes all of its
     * callbacks.
     */
    private WeakContextHandler mHandler;
    /**
     * Created on the first showChooseAssociatePage call and reused by every later call.
     */
    private PopupWindow mChooseAssociatePagePopup;
    private TextView assText;
    private TitleBar mTitleBar;
    private FrameLayout mDeviceBgLayout;
    private ExSwitch mModeSwitch;
    private ViewGroup mUploadLayout;
    private Button mUploadButton;
    private RelativeLayout speedUpLayout;

    /**
     * Filled by ButterKnife.bind in onCreate. The siren-off row is shown only for W2D and WLB
     * models that support related cameras.
     */
    @BindView(R.id.siren_off_layout)
    RelativeLayout mSirenOffLayout;
    @BindView(R.id.siren_off_img)
    ImageView mSirenOffImg;
    @BindView(R.id.siren_off_progress)
    ProgressBar mSirenOffProgress;

    private PinnedSectionListView mAssociatedDeviceListView;
    private View mNoAssociatedDeviceTip;
    private TextView mNoAssociatedDeviceTextView;
    private Button associationBtn;
    private Button stopAssBtn;
    private ImageView speedUpIv;
    private ObjectAnimator rotateAnimator;
    private TextView speedUpText;
    /**
     * Result of getSupportCloudType, computed once in initData and passed to CameraSettingActivity
     * when a camera row is clicked.
     */
    private int supportType;
    /**
     * True while an association window runs. onTimgerChanged and a successful association result
     * set it; onFinished and onDestroy clear it. It keeps the list polling alive and makes
     * deviceAdd refuse to start a second association.
     */
    private boolean isAssociating = false;

    /**
     * Starts this screen for one device serial; initData reads the serial back under the same
     * extra key and looks it up in DeviceManager.
     */
    public static void lunch(Context context, String deviceSerial) {
        Intent intent = new Intent(context, NonVideoDeviceInfoActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceSerial);
        context.startActivity(intent);
    }

    /**
     * The call order matters. ButterKnife binds the siren views first. initData then sets mDevice,
     * mDeviceModel and mAdapter, which the title and view setup read. setListner runs after
     * initViews because it wires the defence switch only when initViews left it visible. The 4G
     * PIN check runs last, once the device is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_video_device_info_page);
        ButterKnife.bind(this);
        // The presenter gets this activity as its view, so PIN results come back through
        // simPINLockEnableSuccess and simPINLockEnableFail.
        setPresenter(new OperatorSettingPresenter(this, this));
        findViews();
        initData();
        initTitleBar();
        initViews();
        setListner();
        check4GNetWorkClicked();
    }

    /**
     * Called by TimerManage with the current timer value. The work is posted to the UI thread
     * because it touches views. Each call hides the device picture, shows the spinning indicator
     * with the value, and swaps the association button for the stop button.
     */
    @Override
    public void onTimgerChanged(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeviceBgLayout.setBackgroundDrawable(null);
                speedUpLayout.setVisibility(View.VISIBLE);
                assText.setVisibility(View.VISIBLE);
                stopAssBtn.setVisibility(View.VISIBLE);
                speedUpText.setText(String.valueOf(time));
                associationBtn.setVisibility(View.GONE);
                //使之旋转
                if (rotateAnimator == null || !rotateAnimator.isStarted()) {
                    // The animator is rebuilt only when none exists or the last one has not
                    // started, so repeated ticks keep one continuous rotation instead of
                    // restarting it. One full turn takes 2000 ms and repeats until onFinished or
                    // onDestroy calls end().
                    rotateAnimator = ObjectAnimator.ofFloat(speedUpIv, "rotation", 0, 360);
                    rotateAnimator.setDuration(2000);
                    rotateAnimator.setRepeatCount(Animation.INFINITE);
                    rotateAnimator.setInterpolator(new LinearInterpolator());  //线性渐变
                    //rotateAnimator 、ObjectAnimator 旋转一周
                    rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                    rotateAnimator.start();
                }
                // The polling in GetAssociatedDeviceTask.onPostExecute reads this flag to decide
                // whether to schedule the next load.
                isAssociating = true;
            }
        });
    }

    /**
     * Called by TimerManage when the association timer ends. On the UI thread it restores the
     * device picture and the association button, stops the rotation, and clears isAssociating so
     * the next finished load schedules no further poll.
     */
    @Override
    public void onFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onTimgerChanged cleared the picture, so it is reloaded from the model and the
                // frame height is computed again.
                setDeviceBgDrawable(getResources().getDrawable(mDeviceModel.getDetailDrawableResId()));
                speedUpLayout.setVisibility(View.GONE);
                assText.setVisibility(View.GONE);
                stopAssBtn.setVisibility(View.GONE);
                associationBtn.setVisibility(View.VISIBLE);
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
                isAssociating = false;
            }
        });
    }

    /**
     * Looks up the views ButterKnife does not bind and starts with the association progress views
     * hidden; only onTimgerChanged makes them appear.
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDeviceBgLayout = (FrameLayout) findViewById(R.id.device_bg_layout);
        mModeSwitch = (ExSwitch) findViewById(R.id.mode_switch);
        mUploadLayout = (ViewGroup) findViewById(R.id.upload_layout);
        mUploadButton = (Button) findViewById(R.id.upload_button);
        mAssociatedDeviceListView = (PinnedSectionListView) findViewById(R.id.associated_device_list);
        mNoAssociatedDeviceTip = findViewById(R.id.no_associated_device_tip);
        mNoAssociatedDeviceTextView = (TextView) findViewById(R.id.text_no_device);
        associationBtn = (Button) findViewById(R.id.associated_button);
        speedUpLayout = findViewById(R.id.speed_up_layout);
        speedUpIv = findViewById(R.id.speed_up_iv);
        speedUpText = findViewById(R.id.speed_text);
        assText = findViewById(R.id.associate_text);
        stopAssBtn = findViewById(R.id.stop_ass_button);
        speedUpLayout.setVisibility(View.GONE);
        assText.setVisibility(View.GONE);
        stopAssBtn.setVisibility(View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * Resolves the device from the intent serial and prepares everything that depends on it. If
     * DeviceManager has no device for that serial, finish() is called, and mDeviceModel, mAdapter
     * and supportType are left unset.
     */
    private void initData() {
        mHandler = new WeakContextHandler(this);
        mDeviceManager = DeviceManager.getInstance();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);
        if (mDevice == null) {
            finish();
        } else {
            supportType = getSupportCloudType();
            mDeviceModel = mDevice.getDeviceModel();
            // The adapter receives the lists before any load runs, so each load only has to change
            // them and notify.
            mAdapter = new AssociatedDeviceListAdapter(this, mDevice, mCameras, mDevices, mDetectors);
            mAdapter.setShowNextImg(true);
            // W2D and WLB devices list their cameras through getIpcs; every other model goes
            // through GetAssociatedDeviceTask. onResume, onActivityResult and the polling post
            // repeat this same split.
            if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                getIpcs();
            } else {
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
            }
        }
    }

    /**
     * 根据是否多类型以及设备版本获取设备云录像支持状态
     *
     * @return 支持状态
     */
    private int getSupportCloudType() {
        // Starts from MULTI_NOT_SUPPORT_CLOUD_HISTORY and moves to MULTI_SUPPORT_CLOUD_HISTORY
        // only when all five checks pass: the device is multi-type, the app is not in account
        // mode, the device is not customized, and support_cloud and support_cloud_version both
        // equal 1. For example, a multi-type device with support_cloud 1 but support_cloud_version
        // 0 gives 2.
        int supportType = MULTI_NOT_SUPPORT_CLOUD_HISTORY;
        if (mDevice != null) {
            //多类型设备&&支持云录像&&设备类型不是定制即可支持云录像切换
            if (mDevice.isMultiType() && !AppSettings.getInstance().isAccountMode() && !mDevice.isCustomized() && mDevice.getSupportValue("support_cloud") == 1 && mDevice.getSupportValue("support_cloud_version") == 1) {
                supportType = MULTI_SUPPORT_CLOUD_HISTORY;
            }
        } else {
            supportType = MULTI_NOT_SUPPORT_HISTORY;
        }
        return supportType;
    }

    /**
     * Adds the back button and a setup button whose target depends on support_protection_mode. A
     * value of 2 opens DeviceDefenceSettingActivity; any other value opens DeviceSettingActivity
     * for a result.
     */
    private void initTitleBar() {
        if (mDevice != null) {
            refreshTitleName();
            mTitleBar.addBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            if (mDevice.getSupportValue("support_protection_mode") == 2) {
                mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DeviceDefenceSettingActivity is started without a result, so this flag
                        // is what makes onResume reload the related list when the user returns.
                        AppSettings.getInstance().needRefreshRelatedDevices = true;
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceDefenceSettingActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                        startActivity(intent);
                    }
                });
            } else {
                mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HikStat.onEvent(HikAction.ACTION_MOREINFO_setting);
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                        // A RESULT_OK with data from this screen reloads the related list in
                        // onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_DEVICESETTING);
                    }
                });
            }
        }
    }

    /**
     * R1 and R2 share one fixed series title and N1 has another; every other model shows the
     * device's own name. onResume calls this again, so a rename made on another screen shows on
     * return.
     */
    private void refreshTitleName() {

        switch (mDeviceModel) {
            case R1:
            case R2:
                mTitleBar.setTitle(getText(R.string.r_series_device_name));
                break;
            case N1:
                mTitleBar.setTitle(getText(R.string.n_series_device_name));
                break;
            default:
                mTitleBar.setTitle(mDevice.getName());
                break;
        }
    }

    /**
     * Decides which controls show, from the online state and support values. The association
     * button and the siren-off row use the same support_relation_camera test with opposite model
     * sets, so at most one of them is visible.
     */
    private void initViews() {
        if (mDevice != null) {
            // setDeviceBgDrawable scales the frame height from the screen width.
            setDeviceBgDrawable(getResources().getDrawable(mDeviceModel.getDetailDrawableResId()));

            if (mDeviceModel == DeviceModel.R1) {
                // Only R1 sets the upload row here. It shows when the device is online and
                // support_upload_cloud_file is 1; for other models the row keeps the visibility
                // the layout gives it.
                mUploadLayout.setVisibility(!mDevice.isOnline() || mDevice.getSupportValue("support_upload_cloud_file") != 1 ? View.GONE : View.VISIBLE);
            }

            // The defence switch needs the device online and a positive support_protection_mode,
            // and setDefenceMode sets its position before it is shown. setListner uses this
            // visibility to decide whether to attach a switch listener, and the visibility is not
            // evaluated again later.
            if (mDevice.isOnline() && mDevice.getSupportValue("support_protection_mode") > 0) {
                setDefenceMode();
                mModeSwitch.setVisibility(View.VISIBLE);
            } else {
                mModeSwitch.setVisibility(View.GONE);
            }
            // the words under the switch's stops show with it
            findViewById(R.id.mode_switch_labels).setVisibility(mModeSwitch.getVisibility());
            mAssociatedDeviceListView.setAdapter(mAdapter);

            associationBtn.setVisibility((mDevice.getSupportValue("support_relation_camera") == 1) && mDevice.getDeviceModel() != DeviceModel.W2D && mDevice.getDeviceModel() != DeviceModel.WLB ? View.VISIBLE : View.GONE);

            mSirenOffLayout.setVisibility((mDevice.getSupportValue("support_relation_camera") == 1) && (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) ? View.VISIBLE : View.GONE);
            // An offline device keeps the siren-off row visible but not clickable.
            mSirenOffLayout.setEnabled(mDevice.isOnline());
        }
    }

    /**
     * Attaches the click handlers. All of them read mDevice, so nothing is wired when initData
     * found no device.
     */
    private void setListner() {
        if (mDevice != null) {
            // This condition must match the one in onDestroy, so that every registration with
            // TimerManage is paired with unregistListener.
            if (mDevice.getSupportValue("support_relation_camera") == 1 && mDevice.getDeviceModel() != DeviceModel.W2D && mDevice.getDeviceModel() != DeviceModel.WLB) {
                TimerManage.getInstance().registListener(this);
            }
            mUploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, UploadFilesActivity.class);
                    intent.putExtra("device_serial", mDevice.getDeviceSerial());
                    startActivity(intent);
                }
            });
            associationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HikStat.onEvent(1400018);

                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, AssociationDescribeActivity.class);
                    intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                    startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
                }
            });
            mSirenOffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopWhistle();
                }
            });
            // Row clicks dispatch on the item type. Related devices open DeviceSettingActivity,
            // cameras open CameraSettingActivity and detectors open DetectorSettingActivity, each
            // for a result that onActivityResult uses to patch that row.
            mAssociatedDeviceListView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null items are ignored before the click is counted.
                    Object object = parent.getItemAtPosition(position);
                    if (object == null) {
                        return;
                    }
                    HikStat.onEvent(HikAction.ACTION_MOREINFO_linkclick);
                    if (object instanceof DeviceInfoEx) {
                        DeviceInfoEx deviceInfoEx = (DeviceInfoEx) object;
                        // The row's serial is looked up again in DeviceManager so the check uses
                        // the cached state. A device that is online with settingLockState 1 opens
                        // nothing. A device missing from the cache is first fetched by
                        // GetDeviceInfoTask, which applies the same test.
                        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceInfoEx.getDeviceSerial());
                        if (deviceInfo != null) {
                            if (!deviceInfo.isOnline() || deviceInfo.settingLockState != 1) {
                                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                                startActivityForResult(intent, REQUEST_CODE_DEVICE);
                            }
                        } else {
                            new GetDeviceInfoTask().execute(deviceInfoEx.getDeviceSerial());
                        }
                    } else if (object instanceof CameraInfoEx) {
                        CameraInfoEx cameraInfoEx = (CameraInfoEx) object;
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, CameraSettingActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_SUPPORT_FLAG",supportType);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", cameraInfoEx.getDeviceSerial());
                        intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", cameraInfoEx.getChannelNo());
                        // IS_W2S is true only when the host model is W2S.
                        if(mDeviceModel != null && mDeviceModel == DeviceModel.W2S)
                        {
                            intent.putExtra("IS_W2S",true);
                        } else {
                            intent.putExtra("IS_W2S",false);
                        }
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else if (object instanceof PeripheralInfo) {
                        PeripheralInfo peripheralInfo = (PeripheralInfo) object;
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DetectorSettingActivity.class);
                        // The PeripheralInfo itself is passed as the detector extra;
                        // onActivityResult reads a returned one back under the same key.
                        intent.putExtra("com.annkenova.EXTRA_DETECTOR_INFO", peripheralInfo);
                        startActivityForResult(intent, REQUEST_CODE_DETECTOR);
                    }
                }
            });

            // The adapter's add row and the no_probe view both lead to deviceAdd.
            mAdapter.setOnClickListener(new AssociatedDeviceListAdapter.OnClickListener() {
                @Override
                public void onDeviceAddClick(BaseAdapter adapter, View view) {
                    deviceAdd();
                }
            });

            // The listener is attached only if initViews showed the switch.
            if (mModeSwitch.getVisibility() == View.VISIBLE) {
                mModeSwitch.onSwitchListener = new ExSwitch.OnSwitchListener() {
                    @Override
                    public void onSwitch(int index, int previousIndex) {
                        // The chosen stop is converted to a defence value and sent only when it
                        // differs from the stored one. The second argument is the status: 0 when
                        // disarming, 1 otherwise. Example: with 8 stored, picking stop 1 sends 16
                        // with status 1, and picking stop 2 sends 0 with status 0.
                        int defenceMode = convDefenceModeByIndex(index);
                        if (defenceMode != mDevice.getDefence()) {
                            new SetDefenceModeTask().execute(defenceMode, defenceMode == 0 ? 0 : 1);
                        }
                    }

                    @Override
                    public void onDragging() {
                    }
                };
            }
            // The no_probe view stays visible but is disabled while the device is offline.
            findViewById(R.id.no_probe).setEnabled(mDevice.isOnline());
            findViewById(R.id.no_probe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceAdd();
                }
            });
        }

    }

    /**
     * Picks the add flow by checking in this order. W2D or WLB go to AssociationDescribeActivity.
     * IPC and detector support together open the chooser popup. Detector support alone goes to the
     * QR scanner, and IPC support alone goes to AddIpcActivity. A W2S opens its router Wi-Fi page.
     * Related-camera support starts association unless one is running. Anything else only shows a
     * toast. Example: a device reporting getSupportAddIpc 1 and support_add_del_detector 1 gets
     * the popup.
     */
    private void deviceAdd() {
        if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
            Intent intent = new Intent(NonVideoDeviceInfoActivity.this, AssociationDescribeActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
            startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
        } else {
            //探测器和设备都支持add，弹出popupwindow
            if (mDevice.getSupportAddIpc() == 1 && mDevice.getSupportValue("support_add_del_detector") == 1) {
                // The popup lets the user choose between the detector flow and the IPC flow.
                showChooseAssociatePage();
            } else if (mDevice.getSupportValue("support_add_del_detector") == 1) {
                //只支持添加传感器的设备，走添加传感器流程
                goAddDetector();
            } else if (mDevice.getSupportAddIpc() == 1) {
                //只支持添加IPC的设备，走添加IPC流程
                goAddIpcPage();
            } else if (mDevice.getDeviceModel() == DeviceModel.W2S) {
                // The router page is started without a result, so this flag makes onResume reload
                // the list on return.
                AppSettings.getInstance().needRefreshRelatedDevices = true;
                RouterConfigWifiActivity.lunch(this, mDevice.getDeviceSerial(), RouterConfigWifiActivity.TAGET_PAGE_CONNET_IPC);
            } else {
                if (mDevice.getSupportValue("support_relation_camera") == 1) {
                    HikStat.onEvent(1400019);
                    // A second association is refused while isAssociating is set.
                    if (isAssociating) {
                        showToast(R.string.is_associating_hint);
                    } else {
                        Intent intent = new Intent(this, AssociationDescribeActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                        startActivityForResult(intent, REQUEST_CODE_ASSOCIATE);
                    }
                } else {
                    //都不支持，不允许添加
                    showToast(R.string.probe_device_not_support);
                }
            }
        }
    }

    /**
     * Builds the chooser popup on first use, 110 by 92 dp, with one entry per add flow; each entry
     * dismisses the popup before it navigates.
     */
    protected void showChooseAssociatePage() {
        if (mChooseAssociatePagePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.choose_associate_page, null);
            mChooseAssociatePagePopup = new PopupWindow(view, Utils.dip2px(this, 110), Utils.dip2px(this, 92));
            View probePage = view.findViewById(R.id.chooseProbePage);
            View IpcPage = view.findViewById(R.id.chooseDevicePage);

            probePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChooseAssociatePagePopup.dismiss();
                    goAddDetector();
                }
            });

            IpcPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChooseAssociatePagePopup.dismiss();
                    goAddIpcPage();
                }
            });

        }
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it. The popup is anchored to the list with an offset
        // of -65 dp, -5 dp.
        mChooseAssociatePagePopup.setBackgroundDrawable(new BitmapDrawable());
        mChooseAssociatePagePopup.setOutsideTouchable(true);
        mChooseAssociatePagePopup.setFocusable(true);
        mChooseAssociatePagePopup.showAsDropDown(mAssociatedDeviceListView, Utils.dip2px(this, -65), Utils.dip2px(this, -5));
    }

    /**
     * Opens the QR scanner for adding a detector only after the camera permission is granted. The
     * other permission outcomes do nothing, so the user stays on this screen.
     */
    private void goAddDetector() {

        HikStat.onEvent(HikAction.ACTION_MOREINFO_A1_add_detector);
        PermissionHelper.requestCameraPermission(this, new PermissionHelper.PermissionResultListener() {
            @Override
            public void permissionSetting(int requestCode) {

            }

            @Override
            public void permissionCancel(int requestCode) {

            }

            @Override
            public void permissionGranted(int requestCode) {
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, CaptureActivity.class);
                // The host serial goes with the scan request; a RESULT_OK with data under
                // REQUEST_CODE_ADD_PROBE reloads the list.
                intent.putExtra("a1_device_series", mDevice.getDeviceSerial());
                startActivityForResult(intent, REQUEST_CODE_ADD_PROBE);
            }

            @Override
            public void permissionDenied(int requestCode) {

            }

            @Override
            public void permissionRationale(int requestCode) {

            }
        });
    }

    /**
     * Opens the IPC add page with the host serial and the related devices from the last load; the
     * Serializable cast works because mRelatedDevices is an ArrayList.
     */
    private void goAddIpcPage() {
        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, AddIpcActivity.class);
        intent.putExtra("x3_device_serise", mDevice.getDeviceSerial());
        if (mRelatedDevices != null) {
            intent.putExtra("mAddedDevices", (Serializable) mRelatedDevices);
        }
        startActivityForResult(intent, REQUEST_CODE_ADD_IPC);
    }

    /**
     * Gives the frame the picture's aspect ratio at full screen width. The product is taken before
     * the integer division: a width of 1080 with a 750 by 500 picture gives 1080 * 500 / 750 = 720
     * px. It needs a picture with a positive intrinsic width.
     */
    private void setDeviceBgDrawable(Drawable drawable) {
        mDeviceBgLayout.getLayoutParams().height = mScreenWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        mDeviceBgLayout.setBackgroundDrawable(drawable);
    }

    /**
     * Moves the switch without animation to match the stored defence value: 8 selects stop 0, 16
     * selects stop 1, and any other value selects stop 2. The adapter is given the same value.
     */
    private void setDefenceMode() {
        if (mDevice != null) {
            boolean showAnim = false;
            switch (mDevice.getDefence()) {
                case 8:
                    mModeSwitch.setSelectedIndex(0, showAnim);
                    break;
                case 16:
                    mModeSwitch.setSelectedIndex(1, showAnim);
                    break;
                default:
                    mModeSwitch.setSelectedIndex(2, showAnim);
                    break;
            }
            mAdapter.setDefenceMode(mDevice.getDefence());
        }
    }

    /**
     * The inverse of setDefenceMode: stop 0 gives 8, stop 1 gives 16, and any other index gives 0,
     * the disarmed value that is sent with status 0.
     */
    private int convDefenceModeByIndex(int index) {
        int defenceMode = 0;
        switch (index) {
            case 0:
                defenceMode = 8;
                break;
            case 1:
                defenceMode = 16;
                break;
            default:
                break;
        }
        return defenceMode;
    }

    /**
     * Each return to the screen refreshes the title and the switch position from the cached
     * device. The related list is reloaded only when a child screen set needRefreshRelatedDevices,
     * and the flag is cleared right after the load starts, so each setting triggers one request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTitleName();
        setDefenceMode();
        if (AppSettings.getInstance().needRefreshRelatedDevices) {
            if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                getIpcs();
            } else {
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
            }
            AppSettings.getInstance().needRefreshRelatedDevices = false;
        }
    }

    /**
     * Undoes what the screen started: the TimerManage registration (under the same condition as in
     * setListner), the association flag, any pending 2000 ms poll in mHandler, and the rotation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null && (mDevice.getSupportValue("support_relation_camera") == 1) && mDevice.getDeviceModel() != DeviceModel.W2D && mDevice.getDeviceModel() != DeviceModel.WLB) {
            TimerManage.getInstance().unregistListener();
        }
        isAssociating = false;
        // Passing null removes every callback and message, so a queued poll cannot start a load
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * Only RESULT_OK results act. With a data intent, detector, device and camera results replace
     * or drop their matching entry in place, and ADD_PROBE or DEVICESETTING reloads the whole
     * list. The association branch runs only for RESULT_OK without a data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_DETECTOR) {
                // An oper of 0, the default when the extra is missing, leaves the list unchanged.
                int oper = data.getIntExtra("com.annkenova.EXTRA_OPER", 0);
                if (oper != 0) {
                    PeripheralInfo peripheralInfo = (PeripheralInfo) data.getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
                    if (peripheralInfo != null) {
                        for (int i = 0; i < mDetectors.size(); i++) {
                            // Entries are matched by detector serial and only the first match is
                            // changed; a serial that is not in the list changes nothing. When the
                            // last detector is removed, the empty tip is shown.
                            if (mDetectors.get(i).serial.equals(peripheralInfo.serial)) {
                                // 2: detector changed, 3: detector deleted
                                if (oper == 2) {
                                    mDetectors.set(i, peripheralInfo);
                                } else if (oper == 3) {
                                    mDetectors.remove(i);
                                    if (mDetectors.size() == 0) {
                                        mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_DEVICE) {
                DeviceInfoEx deviceInfo = (DeviceInfoEx) data.getParcelableExtra("com.annkenova.EXTRA_DEVICE_INFO");
                if (deviceInfo != null) {
                    for (int i = 0; i < mDevices.size(); i++) {
                        // Devices are matched by serial alone; the camera branch below matches
                        // both channel number and serial.
                        if (mDevices.get(i).getDeviceSerial().equals(deviceInfo.getDeviceSerial())) {
                            mDevices.set(i, deviceInfo);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                CameraInfoEx cameraInfo = (CameraInfoEx) data.getParcelableExtra("com.annkenova.EXTRA_CAMERA_INFO");
                if (cameraInfo != null) {
                    for (int i = 0; i < mCameras.size(); i++) {
                        CameraInfoEx camera = mCameras.get(i);
                        if (camera.getChannelNo() == cameraInfo.getChannelNo() && camera.getDeviceSerial().equals(cameraInfo.getDeviceSerial())) {
                            mCameras.set(i, cameraInfo);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_PROBE || requestCode == REQUEST_CODE_DEVICESETTING) {
                if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                    getIpcs();
                } else {
                    new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ASSOCIATE) {
            // For models other than W2D and WLB, TimerManage starts with 120 and this activity as
            // listener, which drives onTimgerChanged and onFinished. The list is reloaded at once
            // and isAssociating is set, so polling begins before the first tick.
            if (mDevice.getDeviceModel() != DeviceModel.W2D && mDevice.getDeviceModel() != DeviceModel.WLB) {
                TimerManage.getInstance().startTimer(120, this);
            }
            if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                getIpcs();
            } else {
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
            }
            isAssociating = true;
        }
    }

    /**
     * Fetches a related device that is missing from DeviceManager, then applies the same open rule
     * as the row click. The wait dialog can be cancelled, and onPostExecute does nothing if the
     * dialog is no longer showing or the activity is finishing, so cancelling drops the result.
     */
    class GetDeviceInfoTask extends HikAsyncTask<String, Void, Boolean> {
        private int mErrorCode;
        private String mDeviceSerial;

        private GetDeviceInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCancelableWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The serial is kept so onPostExecute can look the device up in DeviceManager again;
            // if that lookup finds nothing, a not-supported toast is shown.
            mDeviceSerial = params[0];
            try {
                CameraMgtCtrl.queryDeviceInfo(params[0]);
                return true;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                LogUtil.errorLog("non", e.toString() + "," + e.getErrorCode());
            } catch (ExtraException e) {
                // An ExtraException leaves mErrorCode at 0, which falls to the silent default case
                // below.
                LogUtil.errorLog("non", e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isFinishing() || !isDialogShowing()) {
                return;
            }
            dismissWaitDialog();
            if (result) {
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
                if (deviceInfo != null) {
                    if (!deviceInfo.isOnline() || deviceInfo.settingLockState != 1) {
                        Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                        startActivityForResult(intent, REQUEST_CODE_DEVICE);
                    }
                } else {
                    showToast(R.string.not_support_set);
                }
            } else {
                // 99997 goes to the session exception handler and 106002 to the hardware error
                // handler; other codes show nothing.
                switch (mErrorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends a defence change to the device. The parameters are the target defence value (8, 16 or
     * 0) and a status: 0 to disarm, 1 to arm, or 3 for the forced retry from
     * openForceDefenceDialog. A non-cancelable wait dialog covers the request.
     */
    class SetDefenceModeTask extends HikAsyncTask<Integer, Void, Boolean> {
        private Dialog mWaitDialog;
        private int mTargetMode;
        private int mTargetStatus;
        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(NonVideoDeviceInfoActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        /**
         * Maps 8 to AtHome; 16 and every other value map to OutDoor.
         */
        private String getDefenceType(final int defenceMode) {
            String defenceType;
            if (defenceMode == 8) {
                defenceType = "AtHome";
            } else if (defenceMode == 16) {
                defenceType = "OutDoor";
            } else {
                defenceType = "OutDoor";
            }
            return defenceType;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            mTargetMode = params[0];
            mTargetStatus = params[1];
            // With no network the request is skipped and 99991 is recorded, which onError reports
            // with the network failure toasts.
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                mErrorCode = 99991;
                return false;
            }
            try {
                // When disarming, the target value 0 has no type of its own, so the type comes
                // from the stored defence. Example: with 8 stored, target 0 sends AtHome with
                // status 0; target 16 sends OutDoor with status 1.
                DeviceOperationCtrl.getInstance().setDeviceDefence(mDevice.getDeviceSerial(), mDevice.getChannelNo(), mTargetMode == 0 ? getDefenceType(mDevice.getDefence()) : getDefenceType(mTargetMode), mTargetStatus);
                return true;
            } catch (CASClientSDKException e) {
                mErrorCode = e.getErrorCode();
            } catch (InnerException e) {
                mErrorCode = e.getErrorCode();
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the new value is stored. On failure setDefenceMode moves the switch back
            // to the stored value, because onSwitch fired after the switch had already changed
            // stop.
            mWaitDialog.dismiss();
            if (result) {
                mDevice.setDefence(mTargetMode);
                mAdapter.setDefenceMode(mDevice.getDefence());
            } else {
                setDefenceMode();
            }

            // mErrorCode stays 0 on success, so onError runs only for a recorded failure.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }

            // Every attempt is reported, successful or not, with 18 for 8, 19 for 16 and 20 for 0,
            // together with the error code.
            switch (mTargetMode) {
                case 16:
                    reportDeviceOperationInfo(mDevice, 19, mErrorCode);
                    break;
                case 8:
                    reportDeviceOperationInfo(mDevice, 18, mErrorCode);
                    break;
                case 0:
                    reportDeviceOperationInfo(mDevice, 20, mErrorCode);
                    break;
                default:
                    break;
            }
        }

        /**
         * Picks feedback by error code. 99991 and the listed 3802xx codes choose a toast by
         * target: arming to 8, arming to 16, or disarming. 380121 sets the device status to 0 and
         * resets the switch. 380134 offers a forced retry, except when disarming or when the
         * status is already 3, so a forced retry that fails the same way does not prompt again.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                    break;
                case 99991:
                case 380203:
                case 380204:
                case 380209:
                case 380212:
                case 380213:
                    if(mTargetMode == 8) {
                        showToast(R.string.alarm_open_athome_fail_network);
                    } else if(mTargetMode == 16) {
                        showToast(R.string.alarm_open_outdoor_fail_network);
                    } else {
                        showToast(R.string.alarm_close_fail_network);
                    }
                    break;
                case 380121:
                    mDevice.setStatus(0);
                    setDefenceMode();
                    showToast(getText(R.string.realplay_fail_device_not_exist));
                    break;
                case 380123:
                case 380125:
                    if (mDevice.isOnline()) {
                        showToast(getText(R.string.connect_fail));
                    } else {
                        showToast(getText(R.string.realplay_fail_device_not_exist));
                    }
                    break;
                case 380128:
                    ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                    break;
                case 380131:
                    showToast(getText(R.string.defence_type_unsupported));
                    break;
                case 380134:
                    if (mTargetMode != 0 && mTargetStatus != 3) {
                        openForceDefenceDialog();
                    }
                    break;
                default:
                    showToast(R.string.unknow_error, errorCode);
                    break;
            }
        }

        /**
         * Asks whether to force the change. Confirming starts a new SetDefenceModeTask with the
         * same target and status 3; cancelling does nothing.
         */
        private void openForceDefenceDialog() {
            (new AlertDialog.Builder(NonVideoDeviceInfoActivity.this)).setTitle(R.string.defend_mode_force_title).setMessage(R.string.defend_mode_force_ask).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    (new SetDefenceModeTask()).execute(mTargetMode, 3);
                }
            }).show();
        }


        /**
         * The report runs on the shared background pool, so onPostExecute does not wait for it.
         */
        private void reportDeviceOperationInfo(final DeviceInfoEx deviceInfoEx, final int status, final int errorCode) {
            ThreadManager.getBackgroundPool().execute(new Runnable() {
                @Override
                public void run() {
                    DeviceOperationCtrl.getInstance().reportUpgradeOperationInfo(deviceInfoEx, status, errorCode);
                }
            });
        }
    }

    /**
     * Loads the related devices, cameras and detectors allowed for the model in the background,
     * then replaces the three lists. mErrorCode starts at 100000, which stands for no error; any
     * other value at the end triggers onError.
     */
    class GetAssociatedDeviceTask extends HikAsyncTask<String, Void, ResultData> {
        private Dialog mWaitDialog;
        private int mErrorCode = 100000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(NonVideoDeviceInfoActivity.this);
            mWaitDialog.setCancelable(false);
            // Devices flagged as loading-hidden get no visible dialog, though dismiss is still
            // called on it in onPostExecute.
            if (!mDevice.isLoadingHidden()) {
                mWaitDialog.show();
            }
        }

        @Override
        protected ResultData doInBackground(String... params) {
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                mErrorCode = 99991;
                return null;
            }
            boolean canQueryDevice = false;
            boolean canQueryCamera = false;
            // Detectors are queried by default; each model case below turns the device, camera and
            // detector queries on or off.
            boolean canQueryPeripheral = true;

            ResultData data = new ResultData();

            // R1 queries devices and detectors. R2, A1, A1C, C6T and W3 query detectors only. N1,
            // X3 and X3C query devices only. The listed X4 and X5 models, X2 and X5C query cameras
            // only.
            switch (mDeviceModel) {
                case R1:
                    canQueryDevice = true;
                    break;
                case R2:
                case A1:
                case A1C:
                case C6T:
                case W3:
                    break;
                case N1:
                case X3:
                case X3C:
                    canQueryDevice = true;
                    canQueryPeripheral = false;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                    canQueryCamera = true;
                    canQueryPeripheral = false;
                    break;
                case X2:
                case X5C:
                    canQueryCamera = true;
                    canQueryPeripheral = false;
                    break;
                default:
                    // Models not named above fall back to support_related_device: 1 queries
                    // devices only, 2 detectors only, 3 devices and detectors, 4 cameras only, and
                    // any other value nothing, which gives an empty result. Example: an unlisted
                    // model reporting 3 loads devices and detectors.
                    switch (mDevice.getSupportValue("support_related_device")) {
                        case 1:// 值为1时可关联设备
                            canQueryDevice = true;
                            canQueryPeripheral = false;
                            break;
                        case 2:
                            break;
                        case 3:
                            canQueryDevice = true;
                            break;
                        case 4:
                            canQueryCamera = true;
                            canQueryPeripheral = false;
                            break;
                        default:
                            canQueryPeripheral = false;
                            break;
                    }
                    break;

            }

            // Error 99998 is tolerated: the list stays null and the remaining queries still run.
            // Any other code ends the load with null and keeps that code; the camera and detector
            // queries below follow the same rule.
            if (canQueryDevice) {
                try {
                    data.devices = RelatedDeviceInfoCtrl.getRelatedDevices(params[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }

            }

            if (canQueryCamera) {
                try {
                    data.cameras = RelatedDeviceInfoCtrl.getRelatedCameras(params[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }

            }

            if (canQueryPeripheral) {
                try {
                    data.detectors = RelatedDeviceInfoCtrl.getRelatedDetectors(params[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        mErrorCode = e.getErrorCode();
                        return null;
                    }
                }

                // drop the device itself from its detector list
                if (data.detectors != null) {
                    Iterator<PeripheralInfo> iterator = data.detectors.iterator();
                    while (iterator.hasNext()) {
                        PeripheralInfo peripheralInfo = iterator.next();
                        if (mDevice.getDeviceSerial().equals(peripheralInfo.serial)) {
                            // Removing through the list while iterating is allowed here only
                            // because the loop breaks at once. Advancing the iterator after this
                            // structural change would throw ConcurrentModificationException. Only
                            // the first entry whose detector serial equals the host device's own
                            // serial is dropped.
                            data.detectors.remove(peripheralInfo);
                            break;
                        }
                    }
                }
            }

            // Lists that were not queried, or that hit 99998, are null in the result.
            return data;
        }

        @Override
        protected void onPostExecute(ResultData result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // A null result leaves the current lists untouched, and only the error is reported.
            if (result != null) {
                // All three lists are cleared before the counts are checked, so an empty answer
                // empties the view and shows the no-device tip. mRelatedDevices is replaced only
                // when the total is positive and the device list is non-null; otherwise it keeps
                // the previous copy.
                mDevices.clear();
                mDetectors.clear();
                mCameras.clear();
                int count = 0;
                // Null lists count as 0. Example: 2 devices, null detectors and 0 cameras give a
                // count of 2, so the tip is hidden.
                count += result.devices == null ? 0 : result.devices.size();
                count += result.detectors == null ? 0 : result.detectors.size();
                count += result.cameras == null ? 0 : result.cameras.size();
                if (count > 0) {
                    if (result.devices != null) {
                        mRelatedDevices.clear();
                        mRelatedDevices.addAll(result.devices);
                        mDevices.addAll(result.devices);
                    }

                    if (result.detectors != null) {
                        mDetectors.addAll(result.detectors);
                    }
                    if (result.cameras != null) {
                        mCameras.addAll(result.cameras);
                    }
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.GONE);

                } else {
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                }
            }

            // Codes set in doInBackground, including 99991 for no network, are reported after the
            // lists are updated.
            if (mErrorCode != 100000) {
                onError(mErrorCode);
            }
            // While associating, every finished query schedules the next one 2000 ms later, for
            // either path. Polling continues until onFinished or onDestroy clears isAssociating.
            if (isAssociating) {
                //相当于定时器。2s查询一次
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                            getIpcs();
                        } else {
                            new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
                        }
                    }
                }, 2000);
            }
        }

        /**
         * 99997 and 106002 go to their handlers; any other code, including 99991, shows the
         * query-failed toast with that code.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
                case 99997:
                    ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                    break;
                default:
                    showToast(R.string.query_related_device_fail, errorCode);
                    break;
            }
        }
    }
    /**
     * Probes a fixed local address over HTTP and opens the router web page on success or the
     * router Wi-Fi page on failure. Any Throwable, including a timeout, counts as failure, and an
     * opened connection is disconnected in finally.
     */
    class CheckRouterConnected extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Used as both the connect and the read timeout, in milliseconds.
         */
        private static final int TIMEOUT = 10000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog(R.string.router_net_connecting_router);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                String urlStr = "http://192.168.7.1";
                if(TextUtils.isEmpty(urlStr)) {
                    return false;
                }
                Boolean isSuccess = true;
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                // Success means that connect and getInputStream returned without throwing; the
                // response body is not read.
                conn.getInputStream();
                return isSuccess;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, RouteConfigWebviewAcitivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
            } else {
                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, RouterConfigWifiActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
            }
        }
    }
    /**
     * Holds one GetAssociatedDeviceTask load; a null list means the list was not queried or hit
     * the tolerated error 99998.
     */
    class ResultData {
        List<CameraInfoEx> cameras;
        List<DeviceInfoEx> devices;
        List<PeripheralInfo> detectors;
    }

    /**
     * Loads the cameras related to a W2D or WLB host and replaces mDevices with them. Each
     * response entry refreshes the cached device's name and status. When the cache has no such
     * device, the entry is queried with CameraMgtCtrl and the cache is read again, and entries
     * still missing are skipped. The mapping runs on an io thread.
     */
    public void getIpcs() {
        Observable<RelatedIpcInfoResp> deviceObservable = RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class).getIpcs(mDevice.getDeviceSerial());
        Observable<List<DeviceInfoEx>> observable = deviceObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(
                new Func1<RelatedIpcInfoResp, Observable<List<DeviceInfoEx>>>() {
                    @Override
                    public Observable<List<DeviceInfoEx>> call(RelatedIpcInfoResp resp) {
                        List<DeviceInfoEx> deviceInfos = new ArrayList<>();
                        // A null response or a null list gives an empty list, which onNext shows
                        // as the no-device tip.
                        if (resp != null && resp.relatedIpcInfos != null) {
                            for (int i = 0; i < resp.relatedIpcInfos.size(); i++) {
                                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(resp.relatedIpcInfos.get(i).deviceSerial);
                                if (deviceInfo != null) {
                                    deviceInfo.setName(resp.relatedIpcInfos.get(i).deviceName);
                                    deviceInfo.setStatus(resp.relatedIpcInfos.get(i).status);
                                } else {
                                    try {
                                        CameraMgtCtrl.queryDeviceInfo(resp.relatedIpcInfos.get(i).deviceSerial);
                                    } catch (VideoGoNetSDKException e) {
                                        e.printStackTrace();
                                    } catch (ExtraException e) {
                                        e.printStackTrace();
                                    }
                                    deviceInfo = DeviceManager.getInstance().getDeviceBySerial(resp.relatedIpcInfos.get(i).deviceSerial);
                                }
                                if (deviceInfo != null) {
                                    deviceInfos.add(deviceInfo);
                                }

                            }
                        }
                        // observeOn is applied to the inner observable, so onNext runs on the main
                        // thread, while errors from the request or the mapping can still arrive on
                        // an io thread.
                        return Observable.<List<DeviceInfoEx>>just(deviceInfos).observeOn(AndroidSchedulers.mainThread());
                    }
                });
        Subscriber<List<DeviceInfoEx>> subscriber = new Subscriber<List<DeviceInfoEx>>() {
            @Override
            public void onCompleted() {
                NonVideoDeviceInfoActivity.this.dismissWaitDialog();
            }

            @Override
            public void onError(final Throwable e) {
                LogUtil.infoLog(TAG, "getIpcs onError");

                // Posted to the UI thread because this error can come from an io thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        // Errors that are not a BaseException keep 100000 and show the generic
                        // query-failed toast with that code.
                        int code = 100000;
                        if (e instanceof BaseException) {
                            code = ((BaseException) e).getErrorCode();
                            LogUtil.infoLog(TAG, "getIpcs onError" + ((BaseException) e).getResultDes() + "  " + code);
                        }
                        switch (code) {
                            case 99997:
                                ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                                break;
                            case 106002:
                                ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                                break;
                            default:
                                showToast(R.string.query_related_device_fail, code);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onNext(List<DeviceInfoEx> resp) {
                NonVideoDeviceInfoActivity.this.dismissWaitDialog();
                // mDevices is cleared even for an empty answer; mCameras and mDetectors are not
                // touched in this path.
                mDevices.clear();
                if (resp != null && resp.size() > 0) {
                    mNoAssociatedDeviceTip.setVisibility(View.GONE);
                    mDevices.addAll(resp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                    mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
                    // Only this path switches the tip text to the W2D wording.
                    mNoAssociatedDeviceTextView.setText(R.string.w2d_link_add_device_tip);
                }
            }
        };
        observable.subscribe(subscriber);
    }

    /**
     * 取消报警声
     */
    public void stopWhistle() {
        // Shows the progress spinner in place of the siren icon while the stop request runs;
        // onNext and onError both swap them back and report the result by toast.
        mSirenOffImg.setVisibility(View.INVISIBLE);
        mSirenOffProgress.setVisibility(View.VISIBLE);
        Observable<BaseRespV3> deviceObservable = RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class).stopWhistle(mDevice.getDeviceSerial());
        // The request runs on an io thread and the results come back on the main thread, so the
        // callbacks can touch views directly.
        Observable<BaseRespV3> observable = deviceObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscriber<BaseRespV3> subscriber = new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                LogUtil.infoLog(TAG, "stopWhistle onCompleted");
            }

            @Override
            public void onError(final Throwable e) {
                LogUtil.infoLog(TAG, "stopWhistle onError");
                if (e instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) e).getErrorCode();
                }
                showToast(R.string.cancel_whistle_fail);
                mSirenOffImg.setVisibility(View.VISIBLE);
                mSirenOffProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                LogUtil.infoLog(TAG, "stopWhistle onNext ");
                showToast(R.string.cancel_whistle_success);
                mSirenOffImg.setVisibility(View.VISIBLE);
                mSirenOffProgress.setVisibility(View.INVISIBLE);
            }

        };
        observable.subscribe(subscriber);
    }

    //4g检查是否锁死
    private void check4GNetWorkClicked() {
        // Shows the SIM PIN dialog only for an online device whose status, 4G info and PIN info
        // are all present, and only when the 4G status is 3 and at least one unlock attempt
        // remains.
        if (mDevice == null || !mDevice.isOnline() || mDevice.deviceStatus == null || mDevice.deviceStatus.getDeviceStatus4GInfo() == null || mDevice.deviceStatus.getDeviceStatusPINInfo() == null) {
            return;
        }
        if (mDevice.deviceStatus.getDeviceStatus4GInfo().getStatus() == 3 && mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() > 0) {
            showPin();
        }
    }

    /**
     * Builds the PIN dialog around a new DeviceStatusPINInfo seeded from the cached one, with
     * enable reset to 0. Confirm sends the trimmed code and the current enable value to the
     * presenter, and the outcome comes back through simPINLockEnableSuccess or
     * simPINLockEnableFail.
     */
    private void showPin() {
        final DeviceStatusPINInfo deviceStatusPINInfo = new DeviceStatusPINInfo();
        deviceStatusPINInfo.setLeftunlock(mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock());
        deviceStatusPINInfo.setCode(mDevice.deviceStatus.getDeviceStatusPINInfo().getCode());
        deviceStatusPINInfo.setStatus(mDevice.deviceStatus.getDeviceStatusPINInfo().getStatus());
        deviceStatusPINInfo.setEnable(0);

        View pinLayout = LayoutInflater.from(NonVideoDeviceInfoActivity.this).inflate(R.layout.input_sim_pin_dialog_layout, null);
        ButterKnife.bind(pinLayout);
        final EditText codeEt = (EditText) pinLayout.findViewById(R.id.pin_text);
        pinLayout.findViewById(R.id.layout_check_unlock).setVisibility(View.VISIBLE);
        final ImageView checkImg = (ImageView) pinLayout.findViewById(R.id.no_need_unlock_sim_card_img);
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XOR with 1 flips between 0 and 1; an enable of 1 shows select_icon and 0 shows
                // selected_icon.
                deviceStatusPINInfo.setEnable(deviceStatusPINInfo.getEnable() ^ 1);
                checkImg.setImageResource(deviceStatusPINInfo.getEnable() == 1 ? R.drawable.select_icon : R.drawable.selected_icon);
            }
        });
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(NonVideoDeviceInfoActivity.this);
        dialog_builder.setView(pinLayout);
        // The positive button carries the cancel text and only dismisses. Confirm is the negative
        // button, which is why BUTTON_NEGATIVE is the one disabled below.
        dialog_builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog_builder.setCancelable(false);
        dialog_builder.setTitle(R.string.input_sim_pin);
        dialog_builder.setMessage(getResources().getString(R.string.input_sim_pin_count, mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()));
        dialog_builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = codeEt.getText().toString().trim();
                deviceStatusPINInfo.setCode(code);
                // A waiting dialog is shown before the presenter call; the AlertDialog closes
                // itself when its button is clicked.
                showWaitingDialog(getResources().getString(R.string.checking_pin_code));
                getPresenter().simPINLockEnable(mDevice.getDeviceSerial(), deviceStatusPINInfo);
            }
        });
        final AlertDialog alertDialog = dialog_builder.create();
        alertDialog.show();
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // getButton returns the button only after show(), so this must stay below
        // alertDialog.show(); confirm starts disabled until the text is long enough.
        final Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setEnabled(false);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only for 4 to 8 characters, counted on the untrimmed text.
                // For example, 3 digits keep it disabled and 6 digits enable it.
                if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.length() <= 8) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The cellular, roaming and APN results of the presenter need no action on this screen.
     */
    @Override
    public void mobileCellularNetworkEnableSuccess(int enable) {

    }

    @Override
    public void dataRoamingEnableSuccess(int enable) {

    }

    @Override
    public void simPINLockEnableSuccess() {
        // A passed PIN check is confirmed with a toast only.
        showToast(R.string.check_pin_success);
    }

    /**
     * Picks the message from the cached PIN info. With no unlock attempts left it shows a
     * non-cancelable locked dialog, and a failed PIN check shows the remaining attempts. Any other
     * failure is routed by VideoGoNetSDKException code: 99997 and 106002 go to their handlers,
     * other codes to the operation-failed toast, and other exception types show nothing.
     */
    @Override
    public void simPINLockEnableFail(Throwable throwable, boolean isCheckPIN) {
        // leftunlock is read from mDevice.deviceStatus, not from the copy sent in showPin.
        if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.cancelable = false;
            builder.setMessage(R.string.sim_card_locked_tip).setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        } else if (isCheckPIN) {
            showToast(getResources().getString(R.string.input_sim_pin_error_tip, mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()));
        } else {
            if (throwable instanceof VideoGoNetSDKException) {
                int errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                String error = ((VideoGoNetSDKException) throwable).getResultDes();
                switch (((VideoGoNetSDKException) throwable).getErrorCode()) {
                    case 99997:
                        ActivityUtils.handleSessionException(NonVideoDeviceInfoActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(NonVideoDeviceInfoActivity.this, null);
                        break;
                    default:
                        showToast(R.string.operational_fail, errorCode);
                        break;
                }
            }
        }
    }

    @Override
    public void setApnInfoSuccess() {

    }

}
