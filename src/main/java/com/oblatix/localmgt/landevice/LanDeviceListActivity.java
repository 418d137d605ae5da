/*
 * Lists the devices found on the local network by a SADP search and takes the user from a tapped
 * device to live view, through activation or login when needed. onCreate checks Wi-Fi, and then
 * searchDevice clears the device list kept by LanDeviceManage. It attaches this activity as the
 * ActivateManager listener and starts a countdown that sends an inquiry every 2 s and stops the
 * search after 60 s. onDeviceFound adds each reported device on the UI thread. A login goes
 * through the presenter: onLoginSuccess saves the password and requests the camera abilities, and
 * onGetDeviceAbilitySuccess then picks the playback screen by channel count.
 */
package com.oblatix.localmgt.landevice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.videogo.device.LanDeviceInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import unnamed.ILoadingLayout;

public class LanDeviceListActivity extends BaseActivity<LanDeviceListContract.Presenter> implements ActivateManager.OnFullDeviceFoundListener, LanDeviceListContract.View {
    private static final String TAG = LanDeviceListActivity.class.getName();
    /**
     * Tick period of the search timer: each tick sends one more SADP inquiry.
     */
    private static final long sadpDelayTimeInterval = 2000; // ms
    /**
     * Total length of one search. With 2000 ms ticks this gives about 30 inquiries before onFinish
     * stops SADP.
     */
    private static final long overTime = 60000; // ms
    /**
     * Kept so a new search, or onDestroy, can cancel the countdown that is still running.
     */
    private CountDownTimer mOverDownTimer = null;
    @BindView(R.id.device_view)
    PullToRefreshListView mDeviceView;
    private LandeviceAdapter mAdapter;
    @BindView(R.id.no_device_view)
    ExceptionView mNoDeviceView;
    @BindView(R.id.no_wifi_view)
    View mNoWifiView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    /**
     * Request codes 1 and 2 tell the activation result apart from the manual-add result in
     * onActivityResult.
     */
    private int REQUEST_ACTIVATE = 1;
    /**
     * The last tapped device. The activation result and the login-failure dialogs act on this
     * object, so it must be set before either flow starts.
     */
    private LanDeviceInfo mSelectedLandevice = null;
    /**
     * Kept so showLoginDialog can see whether a login dialog is already on screen.
     */
    private AlertDialog mLoginDialog;
    private Button mAddBtn;
    private int REQUEST_ADD_DEVICE = 2;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.personal_lan_net_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Started for a result: when the manual-add screen returns RESULT_OK, the list is redrawn
        // and scrolled back to its first row.
        mAddBtn = titleBar.addRightButton(getString(R.string.lan_device_matual_add), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LanDeviceListActivity.this, LanManualAddDeviceActivity.class);
                startActivityForResult(intent, REQUEST_ADD_DEVICE);
            }
        });
    }

    private void initUi() {
        mDeviceView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public ILoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // The pull-to-refresh widget asks for both layouts through this one creator, and
                // the flag picks header or footer.
                return headerOrFooter ? new PullToRefreshHeader(context) : new PullToRefreshFooter(context);
            }
        });

        // Only a pull from the top is allowed, and load-more is off: a pull restarts the whole
        // search instead of paging.
        mDeviceView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        mDeviceView.loadMoreEnabled = false;
        mDeviceView.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isStart) {
                searchDevice();
            }
        };
        // The adapter is built from LanDeviceManage's list. The code calls notifyDataSetChanged
        // after each addDevice, clear and manual add, which is how the rows follow the list.
        mAdapter = new LandeviceAdapter(this, LanDeviceManage.getInstance().getLandeviceList());

        mDeviceView.refreshableView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LandeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LanDeviceInfo deviceInfo) {
                // Stored before branching so that onActivityResult and onLoaginFailed act on this
                // same device.
                mSelectedLandevice = deviceInfo;
                // 是否登录
                if (deviceInfo.userId >= 0) {//不需要再登录直接跳转
                    // Routing by analog plus IP channel count. With channelNum 0 and ipChannelNum
                    // 1 the total is 1 and channelNum is not above 0, so startIpChannel is played.
                    // A total of 4 opens the multi-channel screen, and a total of 0 shows the
                    // not-supported dialog. onGetDeviceAbilitySuccess repeats this same routing.
                    if (deviceInfo.channelNum + deviceInfo.ipChannelNum > 1) {
                        Intent intent = new Intent(LanDeviceListActivity.this, LanMultiDeviceActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.serial);
                        startActivity(intent);
                    } else if (deviceInfo.channelNum + deviceInfo.ipChannelNum == 1) {
                        if (deviceInfo.channelNum > 0) {
                            toPlayActivity(deviceInfo.serial, deviceInfo.startChannel);
                        } else {
                            toPlayActivity(deviceInfo.serial, deviceInfo.startIpChannel);
                        }
                    } else {
                        showNotSupportViewDailog();
                    }
                } else {//未登录
                    // The activation screen opens only when all three hold: activateMode is 0, the
                    // serial does not start with "CS-", and activateStatus is 1. Any other device
                    // goes to the login dialog.
                    if (deviceInfo.activateMode == 0 && !deviceInfo.serial.startsWith("CS-") && deviceInfo.activateStatus == 1) {//未激活
                        toActivateActivity(deviceInfo.serial);
                    } else {
                        showLoginDialog(deviceInfo);
                    }
                }
            }
        });
        mNoDeviceView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the no-Wi-Fi overlay and shows the loading view before a new search
                // starts.
                mNoWifiView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                searchDevice();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only hides the no-Wi-Fi overlay when Wi-Fi is back. It starts no search, so the
        // user must pull to refresh or tap retry.
        if (ConnectionDetector.isWifiConnected(this)) {
            mNoWifiView.setVisibility(View.GONE);
        }
    }

    private void toActivateActivity(String serial) {
        Intent intent = new Intent(LanDeviceListActivity.this, LandeviceActivateActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", serial);
        // Started for a result so that a RESULT_OK return opens the login dialog for the same
        // device.
        startActivityForResult(intent, REQUEST_ACTIVATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVATE && resultCode == RESULT_OK) {
            // mSelectedLandevice was set in onItemClick before toActivateActivity was called.
            showLoginDialog(mSelectedLandevice);
        } else if (requestCode == REQUEST_ADD_DEVICE && resultCode == RESULT_OK) {
            mAdapter.notifyDataSetChanged();
            // Redraws the list and scrolls it back to the first row.
            mDeviceView.refreshableView.setSelection(0);
        }
    }

    @Override
    public void onLoginSuccess(NET_DVR_DEVICEINFO_V30 mDeviceInfoV30, int mUserId, String psw) {
        // sSerialNumber is a byte array, so it is turned into a String and trimmed before it is
        // logged.
        LogUtil.debugLog(TAG, new String(mDeviceInfoV30.sSerialNumber).trim());
        // updateDevice receives the login handle. The serial of the entry it returns is the key
        // for saving the password and for looking up the DeviceInfoEx passed to getAvility.
        LanDeviceInfo deviceInfo = LanDeviceManage.getInstance().updateDevice(mDeviceInfoV30, mUserId);
        // Saved under the serial, the same key that onLoaginFailed uses to remove it.
        DevPwdUtil.savePassword(deviceInfo.serial, psw);
        getPresenter().getAvility(LanDeviceManage.getInstance().getLanDevice(deviceInfo.serial));
    }

    private void toPlayActivity(String serial, int channelNo) {
        Intent intent = new Intent(LanDeviceListActivity.this, MultiRealPlayActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", serial);
        intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", channelNo);
        // The LAN flag is always true here, next to the serial and the chosen channel number.
        intent.putExtra("com.annkenova.EXTRA_LAN_FLAG", true);
        startActivity(intent);
    }


    @Override
    public void onLoaginFailed(int errorCode, String message) {
        // credential errors: drop the saved password and ask for it again
        if (errorCode == 330001 || errorCode == 331100) {
            // The presenter adds 330000 to the SDK error, so SDK codes 1 and 1100 arrive here as
            // 330001 and 331100. Clearing the password on the device object and in storage makes
            // showLoginDialog show the form instead of logging in again with the same credentials.
            mSelectedLandevice.password = "";
            DevPwdUtil.removePassword(mSelectedLandevice.serial);
            new AlertDialog.Builder(LanDeviceListActivity.this)
                    .setMessage(R.string.hc_net_account_pwd_error)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.refresh, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button reopens the login form for the same device.
                            showLoginDialog(mSelectedLandevice);
                        }
                    }).show();
        } else {
            // Any other code gets a generic message built from the code, and nothing is retried.
            new AlertDialog.Builder(LanDeviceListActivity.this)
                    .setMessage(Utils.getErrorMessage(LanDeviceListActivity.this, R.string.hc_net_error, errorCode))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    @Override
    public void onGetDeviceAbilityFailed(int errorCode, String message) {
        // An ability failure only shows the error and opens no playback screen.
        new AlertDialog.Builder(LanDeviceListActivity.this)
                .setMessage(Utils.getErrorMessage(LanDeviceListActivity.this, R.string.hc_net_error, errorCode))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onGetDeviceAbilitySuccess(LanDeviceInfo deviceInfo) {
        // Reached after a fresh login and ability query. It uses the same channel-count routing as
        // a tap on a device that is already logged in.
        if (deviceInfo.channelNum + deviceInfo.ipChannelNum > 1) {
            Intent intent = new Intent(LanDeviceListActivity.this, LanMultiDeviceActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.serial);
            startActivity(intent);
        } else if (deviceInfo.channelNum + deviceInfo.ipChannelNum == 1) {
            if (deviceInfo.channelNum > 0) {
                toPlayActivity(deviceInfo.serial, deviceInfo.startChannel);
            } else {
                toPlayActivity(deviceInfo.serial, deviceInfo.startIpChannel);
            }
        } else {
            showNotSupportViewDailog();
        }
    }

    private void showNotSupportViewDailog() {
        // An informational dialog: its confirm button does nothing beyond the dismiss that
        // AlertDialog already performs.
        new AlertDialog.Builder(LanDeviceListActivity.this)
                .setMessage(R.string.device_not_support_view)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onDeviceFound(final SADP_DEVICE_INFO device_info) {
        // The adapter and the views are changed here, so the SADP callback's work is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String serialNo = new String(device_info.szSerialNO).trim();
                LanDeviceInfo info = new LanDeviceInfo(device_info);
                // Entries with an empty serial are dropped, so every device added to the list has
                // a non-empty serial.
                if (TextUtils.isEmpty(info.serial)) {
                    LogUtil.debugLog(TAG, "搜索到设备，设备序列号为空，抛弃数据...");
                } else {
                    LanDeviceManage.getInstance().addDevice(info);
                    mAdapter.notifyDataSetChanged();
                    // The first device found replaces the loading view with the list.
                    mLoadingView.setVisibility(View.GONE);
                    LogUtil.debugLog(TAG, serialNo);
                }
            }
        });

    }


    private void startProcess() {
        // Cancelling the old timer stops two countdowns from sending inquiries and running
        // onFinish at the same time.
        if (mOverDownTimer != null) {
            mOverDownTimer.cancel();
        }
        mOverDownTimer = new CountDownTimer(overTime, sadpDelayTimeInterval) {
            @Override
            public void onTick(long arg0) {
                // Once any device is listed, each tick ends the refresh animation, yet inquiries
                // go on until the 60 s timeout.
                if (LanDeviceManage.getInstance().getDeviceList().size() > 0) {
                    mDeviceView.onRefreshComplete();
                }
                ActivateManager.getInstance().inquiry();
            }

            @Override
            public void onFinish() {
                // When the search ends, SADP stops. If nothing was found, the loading view gives
                // way to the no-device view.
                stopSadp();
                mDeviceView.onRefreshComplete();
                if (LanDeviceManage.getInstance().getDeviceList().size() <= 0) {
                    mLoadingView.setVisibility(View.GONE);
                    mNoDeviceView.setVisibility(View.VISIBLE);
                }
            }
        };
        mOverDownTimer.start();
    }


    /**
     * Three cases. A dialog that is already showing makes this do nothing. A stored user name and
     * password log in at once. Otherwise a new form is built, prefilled with whatever is stored.
     */
    public void showLoginDialog(final LanDeviceInfo lanDeviceInfo) {
        //已保存密码直接登录
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            // The empty statement is the "do nothing" branch, so repeated taps do not stack
            // dialogs.
            ;
        } else if (!TextUtils.isEmpty(lanDeviceInfo.getUserName()) && !TextUtils.isEmpty(lanDeviceInfo.getPassword())) {
            // Login goes straight through the presenter, with no dialog.
            getPresenter().login(lanDeviceInfo, lanDeviceInfo.getUserName(), lanDeviceInfo.getPassword());
        } else {
            //显示登陆框
            View view = LayoutInflater.from(this).inflate(R.layout.lan_device_login_dialog, null);

            final EditText loginName = (EditText) view.findViewById(R.id.login_name);
            final EditText loginPwd = (EditText) view.findViewById(R.id.login_pwd);
            loginName.setText(lanDeviceInfo.getUserName());
            loginPwd.setText(lanDeviceInfo.getPassword());
            mLoginDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.lan_device_login_title)
                    .setView(view)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String name = loginName.getText().toString();
                            String psw = loginPwd.getText().toString();
                            // With an empty field, this dismisses the dialog and calls
                            // showLoginDialog again. The old dialog is no longer showing, and
                            // credentials are not stored yet, so a fresh form appears.
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
                                dialog.dismiss();
                                showLoginDialog(lanDeviceInfo);
                            } else {
                                // The result comes back through onLoginSuccess or onLoaginFailed.
                                getPresenter().login(lanDeviceInfo, name, psw);
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).setCancelable(false).create();
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = loginName.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        TextUtils.isEmpty(loginPwd.getText().toString().trim());
                    }
                    // Any edit to either field enables the confirm button. Empty fields are
                    // checked in the click handler instead.
                    mLoginDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            };
            loginName.addTextChangedListener(textWatcher);
            loginPwd.addTextChangedListener(textWatcher);
            mLoginDialog.show();
        }
    }


    private void startSadp() {
        // startSadp starts the search and then attaches the listener, and stopSadp does the same
        // two steps in reverse order.
        ActivateManager.getInstance().startSadp();
        ActivateManager.getInstance().setOnFullDeviceFoundListener(this);
    }

    private void stopSadp() {
        ActivateManager.getInstance().setOnFullDeviceFoundListener(null);
        ActivateManager.getInstance().stopSadp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_devicelist_activity);
        ButterKnife.bind(this);
        setPresenter(new LanDeviceListPresenter(this, this));
        initTitleBar();
        initUi();
        // Both overlays return true from onTouch, so they take every touch and the list beneath
        // cannot be used while they are shown.
        mNoDeviceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mNoWifiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Without Wi-Fi only the overlay shows and no search starts. With Wi-Fi the loading view
        // shows and the first search starts.
        if (!ConnectionDetector.isWifiConnected(this)) {
            mNoWifiView.setVisibility(View.VISIBLE);
        } else {
            mNoWifiView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            searchDevice();
        }
    }

    private void searchDevice() {
        // The list is cleared before each search so that it holds only this run's results. The
        // notify call empties the rows at once.
        LanDeviceManage.getInstance().clear();
        mAdapter.notifyDataSetChanged();
        mNoDeviceView.setVisibility(View.GONE);
        startSadp();
        startProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOverDownTimer != null) {
            mOverDownTimer.cancel();
        }
        // The timer, the device list and the SADP listener are all cleaned up so no results or
        // callbacks outlive the activity.
        LanDeviceManage.getInstance().clear();
        stopSadp();
    }

}
