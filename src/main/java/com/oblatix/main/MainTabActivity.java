package com.oblatix.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.androidpn.NotifierActivity;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.localmgt.LocalMgtActivity;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.login.LoadingActivity;
import com.oblatix.message.MessageTabActivity;
import com.oblatix.password.ResetPassWordActivity;
import com.oblatix.update.UpdateActivity;
import com.oblatix.util.ActivityUtils;
import com.hik.stunclient.StunClient;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.common.FingerprintHelper;
import com.videogo.eventbus.LoginEvent;
import com.videogo.main.AppManager;
import com.videogo.main.RootTabActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

import unnamed.ActivityStack;
import unnamed.AlarmMessageManager;
import unnamed.AppSettings;
import rx.functions.Func0;
import unnamed.CacheCleaner;
import unnamed.CheckVersionTask;
import unnamed.ClientReportTask;
import unnamed.DcLogConfigTask;
import unnamed.LoginAccountTask;
import unnamed.LoginController;
import unnamed.LoginPushTask;
import unnamed.ServerInfoFetchTask;
import unnamed.TokenSyncTask;
import unnamed.XlogConfigTask;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.NotifyManager;
import rx.Observable;
import rx.functions.Action1;
import unnamed.UserManager;
import unnamed.VideoGoApi;
import unnamed.VersionCallback;
import unnamed.VersionManager;
import unnamed.WaitDialog;

@Route(path = "/main/MainTabActivity", extras = 5)
public class MainTabActivity extends RootTabActivity implements View.OnClickListener, VersionCallback {

    private static final String TAG = "MyTabHostActivity";

    private final static int MSG_CAMERALIST_LOGOUT_SUCCESS = 1004;

    public final static String TAB_MYVSTONE = "myvstone";
    public final static String TAB_MESSAGE = "message";
    public final static String TAB_MORE = "more";
    public final static String TAB_DISCOVERY = "discovery";

    public final static int VIDEO = 0;
    public final static int MESSAGE = 1;
    public final static int MORE = 4;
    public final static int DISCOVERY = 5;

    private WaitDialog mWaitDlg = null;

    private TabHost mTabHost = null;
    private Handler mHandler = null;
    private Animation mAnimationFadeOut = null;
    private Animation mAnimationFadeIn = null;
    private ViewGroup mMyLayout;
    private ViewGroup mNaviBar;
    private ViewGroup mMessageLayout;
    private ViewGroup mDiscoveryLayout;
    private ViewGroup mMoreLayout;
    private TextView mMessageNoTv = null;
    private View mNaviBarDivider;

    private LinearLayout mContent; // 内容区域

    private AppSettings mLocalInfo = null;

    private NotifyManager mNotifyCtrl;
    private View mDiscoveryDot;
    private UserInfo mUserInfo = null;

    private StunClient mStunClient = null;
    private AppManager mAppManager = null;
    private BroadcastReceiver mReceiver = null;

    private NetworkStateReceiver cameraListReceiver;
    private LoginController mLoginCtrl;
    private LoginTask mLoginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.hasForcePermissions(getApplication())) {
            // 第一次进入该界面需要检查一系列权限
            Intent intent = new Intent(this, LoadingActivity.class);
            startActivity(intent);
            finish();
        } else {
            ((CustomApplication) getApplication()).setMainTabActivity(this);

            setContentView(R.layout.maintab_page);

            String domainAddress = AppSettings.getInstance().getDomainAddress();
            if (TextUtils.isEmpty(domainAddress) || domainAddress.equals("null")) {
                AreaSelectActivity.launch(this, AreaSelectActivity.FORCE_REQUEST);
            }

            init();
            findView();
            if (!EventBus.getDefault().isRegistered(this)) {
                // 初始化EventBus
                EventBus.getDefault().register(this);
            }
            setListener();

            if (VideoGoApi.getInstance().getAuthType() != null &&
                    VideoGoApi.getInstance().getAuthType().equals("InviteLogin")) {
                startActivity(new Intent(this, ResetPassWordActivity.class));
            }

            mReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    LogUtil.debugLog(TAG, "onReceive:" + intent.getAction());

                    if (intent.getAction().equals("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION")) {
                        setUnreadMessageCount();
                    } else if (intent.getAction().equals("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION")) {
                        displayNoticeDot();
                    } else if (intent.getAction().equals("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION")) {
                        displayVersionUpdate();
                    }
                }
            };

            // 第一次进入该页面检查是否要启用指纹登录的dialog
            if(TextUtils.isEmpty(mLocalInfo.realUserName)) {
                showFingerprintDialog();
            }

            // 登录后需要执行的任务
            LogUtil.debugLog("LoginCtrl", "taskWhenLogin");
            mLoginCtrl.taskExecutor.submit(new ServerInfoFetchTask(mLoginCtrl));
            mLoginCtrl.taskExecutor.submit(new XlogConfigTask(mLoginCtrl));
            mLoginCtrl.taskExecutor.submit(new TokenSyncTask(mLoginCtrl));
            mLoginCtrl.appManager.setWifiMacAddress(ConnectionDetector.getWifiMacAddress(mLoginCtrl.context));
            mLoginCtrl.taskExecutor.submit(new ClientReportTask(mLoginCtrl));
            mLoginCtrl.taskExecutor.submit(new LoginPushTask(mLoginCtrl));
            mLoginCtrl.taskExecutor.submit(new DcLogConfigTask(mLoginCtrl));
            mLoginCtrl.taskExecutor.submit(new LoginAccountTask(mLoginCtrl));

            NotifyManager.ResultCallback notifyCallback = new NotifyManager.ResultCallback() {
                @Override
                public void onResult() {
                    setDiscoveryDotDisplay();
                }
            };
            // 没有正在进行的请求时才去拉取通知
            if (mNotifyCtrl.newsTask == null) {
                mNotifyCtrl.new NotifyTaskWithCallback(notifyCallback).execute(new String[]{"oblatix"});
            }

            new CheckVersionTask(this, true).executeOnExecutor(mLoginCtrl.taskExecutor.getExecutor(), new Void[0]);

            cameraListReceiver = new NetworkStateReceiver();
            IntentFilter cameraListIntentFilter = new IntentFilter();
            cameraListIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(cameraListReceiver, cameraListIntentFilter);
        }
    }

    /**
     * 指纹登录弹框，首先判断当前app是否支持此功能
     * 其次判断是否是登录当前用户
     *            -若已经弹过，不弹;
     *            -若是第一次，弹框，状态缓存;
     */
    private void showFingerprintDialog() {
        Map<String, Boolean> map = GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
        if(FingerprintHelper.isSupported() && map.get(AppSettings.getInstance().userName) == null) {
            map.put(AppSettings.getInstance().userName, false);
            GlobalVariable.FINGERPRINTS_ENABLE.set(map);
            new AlertDialog.Builder(this).setMessage(R.string.enable_fingerprints_login_prompt)
                    .setNegativeButton(R.string.do_not_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.to_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(MainTabActivity.this, AccountSecurityActivity.class));
                            dialog.dismiss();
                        }
                    }).show();
            mLocalInfo.pendingState = 5;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoginEvent event) {
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                try {
                    // 检查是否能打开隐私协议页面
                    return Observable.just(VideoGoApi.getInstance().checkPolicy());
                } catch (VideoGoNetSDKException e) {
                    // 若捕获异常 则证明接口未调通，不展示相关业务直接进APP
                    e.printStackTrace();
                    return Observable.just(false);
                }
            }
        }).subscribeOn(Schedulers.from(ThreadManager.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                /*
                 *  根据checkPolicy接口的返回判断是否能展示隐私协议弹框
                 */
                if(!result) {
                    //不展示隐私弹框
                    GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.onActivityResume(this);
        HikStat.onPageStart(30002);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
        filter.addAction("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION");
        filter.addAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
        registerReceiver(mReceiver, filter);
        Utils.onActivityResume(this);
        setUnreadMessageCount();
        displayNoticeDot();
        displayVersionUpdate();
        setDiscoveryDotDisplay();

        if (AndroidpnUtils.needShowNotifier && CacheCleaner.getInstance().pendingMessages != null
                && CacheCleaner.getInstance().pendingMessages.size() > 0) {
            startActivity(new Intent(this, NotifierActivity.class));
            AndroidpnUtils.needShowNotifier = false;
        }
    }

    @Override
    protected void onPause() {
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver not registered
                e.printStackTrace();
            }
        }

        if (AnimationUtil.enterAnim != 0 || AnimationUtil.exitAnim != 0) {
            super.overridePendingTransition(AnimationUtil.enterAnim, AnimationUtil.exitAnim);
            AnimationUtil.reset();
        }

        super.onPause();
        Utils.onActivityPause(this);
        HikStat.onPageEnd(30002);
        LogUtil.debugLog(TAG, "MainTabActivity onPause..");
    }

    // 设置未读消息数
    private void setUnreadMessageCount() {
        AlarmMessageManager manager = AlarmMessageManager.getInstance();
        int no = manager.getUnreadTotal();
        if (no > 0) {
            mMessageNoTv.setVisibility(View.VISIBLE);
            if (no > 99) {
                mMessageNoTv.setText("99+");
            } else {
                mMessageNoTv.setText(String.valueOf(no));
            }
        } else {
            mMessageNoTv.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        mLocalInfo = AppSettings.getInstance();
        mNotifyCtrl = NotifyManager.getInstance(this);
        mLoginCtrl = LoginController.getInstance();
        mAppManager = AppManager.getInstance();
        mStunClient = mAppManager.getStunClientInstance();

        mHandler = createHandler();

        mAnimationFadeOut = AnimationUtils.loadAnimation(this, R.anim.tab_fade_out);
        mAnimationFadeIn = AnimationUtils.loadAnimation(this, R.anim.tab_fade_in);

        mTabHost = getTabHost();

        // 我的
        final Intent intentVideo = new Intent(this, CameraListActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MYVSTONE).setIndicator(TAB_MYVSTONE)
                .setContent(intentVideo));

        mUserInfo = UserManager.getInstance().getUserInfo();
        findViewById(R.id.tab_message_layout).setVisibility(View.VISIBLE);
        final Intent intentMessage = new Intent(this, MessageTabActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MESSAGE).setIndicator(TAB_MESSAGE)
                .setContent(intentMessage));

        final Intent intentMore = new Intent(this, LocalMgtActivity.class);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MORE).setIndicator(TAB_MORE)
                .setContent(intentMore));

        // 版本升级，红点显示
        displayNoticeDot();
        mLoginTask = new LoginTask(this);
    }

    public void displayNoticeDot() {
        // 版本升级，红点显示
        runOnUiThread(new Runnable() {
            public void run() {
                if (AppSettings.getInstance().hasNewVersionNotice || AppSettings.getInstance().hasNewFeatureNotice) {
                    ((ImageView) findViewById(R.id.version_new_iv)).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setDiscoveryDotDisplay() {
        // 服务端通知版本比本地已读版本新且状态有效时显示红点
        long version = 0L;
        long readVersion = mNotifyCtrl.preferences.getLong("oblatix", 0L);
        JSONObject notify = mNotifyCtrl.notifyCache.get("oblatix");
        int status;
        if (notify != null) {
            version = notify.optLong("version");
            status = notify.optInt("status");
        } else {
            status = 0;
        }
        boolean display = version > readVersion && status == 1;
        mDiscoveryDot.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 客户端更新功能，更新红点显示
     */
    private void displayVersionUpdate() {
        boolean visibility = isVersionNew(VersionManager.getInstance().remoteVersion) || AppSettings.getInstance().hasNewVersionNotice || AppSettings.getInstance().hasNewFeatureNotice;
        if (visibility) {
            ((ImageView) findViewById(R.id.version_new_iv)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.version_new_iv)).setVisibility(View.GONE);
        }
    }

    /**
     * 判断服务端的版本信息还是不是最新的。
     *
     * @param version
     * @return
     */
    private boolean isVersionNew(RemoteVersion version) {
        if (version == null) {
            return false;
        }

        int resultType = version.getUpdateType();
        if (resultType == 1) {
            return true;
        }
        return false;
    }

    private void findView() {
        mContent = (LinearLayout) findViewById(R.id.main_content);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLocalInfo.setScreenSize(dm.widthPixels, dm.heightPixels);

        mContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        Rect outRect = new Rect();
                        //获得绘制矩形
                        try {
                            //弹出软键盘的时候，会获得新的高度
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                            mLocalInfo.statusBarHeight = outRect.top;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        mNaviBarDivider = findViewById(R.id.navi_bar_divider);
        mNaviBar = (ViewGroup) findViewById(R.id.navi_bar);
        mMyLayout = (ViewGroup) findViewById(R.id.tab_myvstone_layout);

        mMessageLayout = (ViewGroup) findViewById(R.id.tab_message_layout);


        mDiscoveryLayout = (ViewGroup) findViewById(R.id.tab_discovery_layout);
        mMoreLayout = (ViewGroup) findViewById(R.id.tab_more_layout);
        mDiscoveryDot = (ImageView) findViewById(R.id.discovery_new_iv);
        mMessageNoTv = (TextView) findViewById(R.id.message_no_tv);

        String currentTab = getIntent().getStringExtra("com.annkenovaEXTRA_MAIN_TAB");

        if (TextUtils.equals(currentTab, TAB_MESSAGE)) {
            mTabHost.setCurrentTabByTag(TAB_MESSAGE);
            setTabClicked(MainTabActivity.MESSAGE);
        } else {
            mTabHost.setCurrentTabByTag(TAB_MYVSTONE);
            setTabClicked(MainTabActivity.VIDEO);
        }

        mWaitDlg = new WaitDialog(this);
        mWaitDlg.setCancelable(false);
    }

    private void setListener() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, R.string.update_exit).setIcon(R.drawable.exit_selector);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                HikStat.onEvent(HikAction.ACTION_MAINTAB_QUIT);
                popLogoutDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 退出时询问是否退出程序
    private void popLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.exit_tip);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                HikStat.onEvent(HikAction.ACTION_MAINTAB_QUIT_confirm);
                onExitMenuClick();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                HikStat.onEvent(HikAction.ACTION_MAINTAB_QUIT_cancel);
            }
        });
        builder.show();
    }

    // 点击菜单项“退出”
    private void onExitMenuClick() {
        if (mWaitDlg != null) {
            mWaitDlg.show();
        }

        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                LoginController.getInstance().logout(MainTabActivity.this, false);
                sendMessage(MSG_CAMERALIST_LOGOUT_SUCCESS, 0, 0);
            }
        });
    }

    private void sendMessage(int what, int arg1, int arg2) {
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }
    }

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CAMERALIST_LOGOUT_SUCCESS:
                        handleLogoutSuccess();
                        break;
                }
            }

            private void handleLogoutSuccess() {
                if (mWaitDlg != null) {
                    mWaitDlg.dismiss();
                }

                ActivityStack.getInstance().clearNamedActivities();

                if (!ActivityUtils
                        .handleLG(MainTabActivity.this, false)) {
                    moveTaskToBack(true);
                }
                MainTabActivity.this.finish();
                Process.killProcess(Process.myPid());
            }
        };
    }

    /**
     * 方法描述：响应tab选择事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_myvstone_layout:
                HikStat.onEvent(HikAction.ACTION_MYCAMERALLIST_click);
                if (!TAB_MYVSTONE.equals(mTabHost.getCurrentTabTag())) {
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_MYVSTONE);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.VIDEO);
                }
                break;
            case R.id.tab_message_layout:
                HikStat.onEvent(HikAction.MT_message);
                if (!TAB_MESSAGE.equals(mTabHost.getCurrentTabTag())) {
                    if (mLocalInfo != null) {
                        mLocalInfo.messageTabVisited = true;
                    }
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_MESSAGE);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.MESSAGE);
                }
                break;
            case R.id.tab_discovery_layout:
                if (!TAB_DISCOVERY.equals(mTabHost.getCurrentTabTag())) {
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_DISCOVERY);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.DISCOVERY);
                }
                break;
            case R.id.tab_more_layout:
                HikStat.onEvent(HikAction.MT_more);
                if (!TAB_MORE.equals(mTabHost.getCurrentTabTag())) {
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_MORE);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.MORE);
                }
                break;
            default:
                break;
        }
    }

    public void setContent(String tab) {
        if (tab == null) {
            return;
        }
        switch (tab) {
            case TAB_MYVSTONE:
                HikStat.onEvent(HikAction.ACTION_MYCAMERALLIST_click);
                if (!TAB_MYVSTONE.equals(mTabHost.getCurrentTabTag())) {
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_MYVSTONE);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.VIDEO);
                }
                break;
            case TAB_MESSAGE:
                HikStat.onEvent(HikAction.MT_message);
                if (!TAB_MESSAGE.equals(mTabHost.getCurrentTabTag())) {
                    if (mLocalInfo != null) {
                        mLocalInfo.messageTabVisited = true;
                    }
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeOut);
                    mTabHost.setCurrentTabByTag(TAB_MESSAGE);
                    mTabHost.getCurrentView().startAnimation(mAnimationFadeIn);
                    setTabClicked(MainTabActivity.MESSAGE);
                }
                break;
            default:
                break;
        }
    }

    public void setTabClicked(int no) {
        AlarmMessageManager manager = AlarmMessageManager.getInstance();
        int countFlag = manager.getUnreadTotal();

        if (countFlag > 0) {
            mMessageNoTv.setVisibility(View.VISIBLE);
        } else {
            mMessageNoTv.setVisibility(View.INVISIBLE);
        }
        switch (no) {
            case VIDEO:
                mMyLayout.setEnabled(false);
                mMessageLayout.setEnabled(true);
                mDiscoveryLayout.setEnabled(true);
                mMoreLayout.setEnabled(true);
                displayNoticeDot();
                break;
            case DISCOVERY:
                mMyLayout.setEnabled(true);
                mMessageLayout.setEnabled(true);
                mDiscoveryLayout.setEnabled(false);
                mMoreLayout.setEnabled(true);
                displayNoticeDot();
                break;
            case MESSAGE:
                mMyLayout.setEnabled(true);
                mMessageLayout.setEnabled(false);
                mDiscoveryLayout.setEnabled(true);
                mMoreLayout.setEnabled(true);
                displayNoticeDot();
                break;
            case MORE:
                mMyLayout.setEnabled(true);
                mMessageLayout.setEnabled(true);
                mDiscoveryLayout.setEnabled(true);
                mMoreLayout.setEnabled(false);
                break;
            default:
                break;
        }
    }

    public void setNaviBarVisibility(boolean show) {
        mNaviBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mNaviBarDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (cameraListReceiver != null) {
            unregisterReceiver(cameraListReceiver);
        }
        Utils.onActivityDestroy(this);
        ((CustomApplication) getApplication()).setMainTabActivity(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (!ActivityUtils
                            .handleLG(this, false)) {
                        moveTaskToBack(true);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void callback(int resultType, RemoteVersion remoteVersion, boolean isCloseFunc) {
        // 保存服务端数据，用于服务端版本升级和本地版本进行比较
        VersionManager.getInstance().setRemoteVersion(remoteVersion);

        switch (resultType) {
            case -1:
            case 0:
            case 100:
            case 1000:
                LogUtil.debugLog(TAG, "CheckVersion resultType:" + resultType);
                break;
            case 1:
                Intent intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("client_version_info", remoteVersion);
                intent.putExtra("update_force", false);
                intent.putExtra("update_is_exist", isCloseFunc);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("client_version_info", remoteVersion);
                intent.putExtra("update_force", true);
                intent.putExtra("update_is_exist", isCloseFunc);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String currentTab = intent.getStringExtra("com.annkenovaEXTRA_MAIN_TAB");
        setContent(currentTab);
    }
}
