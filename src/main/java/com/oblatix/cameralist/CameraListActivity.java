/*
 * Shows the signed-in user's devices and cameras in a pull-to-refresh list, and keeps that list in
 * step with the device, camera, invitation and snapshot managers. A pull runs GetDeviceListTask,
 * which refreshes through CameraListController off the main thread and then calls the success or
 * failure handler. The managers also push results through the CameraListListener callbacks, which
 * hop to the UI thread. Either path reloads mCameraList and mDeviceList from CameraManager and
 * DeviceManager, and updateAdapter pushes them into the adapter. While resumed, capture30Handler
 * asks CaptureManager for snapshots of the visible online cameras. onCreate must call findViews
 * before the init methods, because they use the views it looks up.
 */
package com.oblatix.cameralist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.deviceupgrade.UpgradeOneDeviceActivity;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.update.UpdateActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.alarm.NoticeInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.main.RootActivity;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.GetNoticeInfoReq;
import com.videogo.restful.model.accountmgr.GetNoticeInfoResp;
import com.videogo.restful.model.vod.PercentResponse;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.loading.LoadingView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AlarmMessageManager;
import unnamed.AppSettings;
import unnamed.CameraListController;
import unnamed.CameraListListener;
import unnamed.CameraListManager;
import unnamed.SharedCameraListManager;
import unnamed.CameraManager;
import unnamed.CaptureCallback;
import unnamed.CaptureManager;
import unnamed.CheckVersionTask;
import unnamed.DeviceManager;
import unnamed.IntFlagHolder;
import unnamed.LoadingLayout;
import unnamed.LoginController;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.NoticeManager;
import rx.Observable;
import rx.Observer;
import unnamed.RestfulUtils;
import unnamed.UserManager;
import unnamed.VersionCallback;
import unnamed.VersionManager;
import unnamed.VideoGoApi;

/**
 * Acts as the adapter's row-click listener and as the listener of both camera list managers, so
 * list loads started elsewhere also redraw this screen.
 */
public class CameraListActivity
		extends RootActivity
		implements View.OnClickListener, CameraListAdapter.OnItemChildClickListener, CameraListListener {

	protected static final String TAG = "CameraListActivity";

	private TextView shareCount;

	private View myRetry;
	private View myAddCamera;
	private View myCameralistNodataTip;
	private View mSubCountNoCameraTip;
	private View myGetCameraListFailed;

	private View imgNetErrorGo;

	private View systemMsgClose;
	private TextView systemMsgContent;
	private RelativeLayout systemMsgContainer;
	private View btnGoSharePage;

	private View rllNoVideo;

	/**
	 * Handed to CaptureManager in initOther and taken back in onDestroy.
	 */
	private Handler mHandler = null;

	private View shareAcceptContainer;

	// 设备列表
	private PullToRefreshListView myPullRefreshListView;
	private CameraListAdapter myAdapter = null;

	private List<CameraInfoEx> mCameraList;
	private List<DeviceInfoEx> mDeviceList;

	// 用户信息
	private UserInfo mUserInfo;

	// 广播
	private BroadcastReceiver cameraListReceiver = null;

	/**
	 * Used as the serial of a made-up DeviceInfoEx that stands for the pending-invitation row, so
	 * row clicks can tell it apart from real devices.
	 */
	public static final String INVITE_INFOS = "invite_infos";

	/**
	 * Delay in milliseconds between snapshot rounds; the first round after resuming waits 30000 /
	 * 15 = 2000 ms instead.
	 */
	private static final int CAPTURE_FREQUNTCY = 30000;

	private LoadingView loadingView;
	private ImageView mAddDeviceIv;

	/**
	 * Only raises a flag, so the refresh is deferred to the next onResume, which consumes it with
	 * getAndSet.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshDeviceListEvent event) {
		if (event.refresh) {
			LogUtil.debugLog(TAG, "RefreshDeviceListEvent。。重新获取中。。。");
			isRefreshList.set(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cameralist_page);

		LogUtil.debugLog(TAG, "logTest....CameraListActivity onCreate() ");

		// Paired with the unregister call in onDestroy; both event handlers below need this
		// registration.
		EventBus.getDefault().register(this);

		// Set before the first load so the controller treats the next refresh as an initial load.
		CameraListController.getInstance().firstLoad = true;
		findViews();
		checkTransferring();
	}

	/**
	 * Runs the three init steps, then shows server-side transfer progress when the
	 * "is_transferring" preference is set. It polls every 5 seconds on an io thread and shows each
	 * percentage in a wait dialog on the main thread.
	 */
	private void checkTransferring() {
		initData();
		initUI();
		initOther();

		//检查更新状态
		if (AppSettings.getInstance().prefs.getBoolean("is_transferring", false)) {
			final String updatePercent = getString(R.string.update_percent);
			showWaitDialog(String.format(updatePercent, 0));
			Observable.create(new Observable.OnSubscribe<Integer>() {
				@Override
				public void call(Subscriber<? super Integer> subscriber) {
					int percent = 0;
					// The loop ends once the server reports 100 or more, or at the first failed
					// call.
					while (percent < 100) {
						try {
							VideoGoApi.getInstance();
							percent = RestfulUtils.post(new BaseInfo(), "/api/user/trans/percent", new PercentResponse());
							subscriber.onNext(percent);
							Thread.sleep(5000);
						} catch (Exception e) {
							e.printStackTrace();
							subscriber.onError(e);
							break;
						}
					}
					// Reached after success and after a failure alike, so the transferring flag is
					// cleared either way and the next start won't poll again.
					AppSettings.getInstance().setTransferring(false);
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
				@Override
				public void onCompleted() {
					CameraListActivity.this.dismissWaitDialog();
				}

				@Override
				public void onError(Throwable e) {
					CameraListActivity.this.dismissWaitDialog();
				}

				@Override
				public void onNext(Integer percent) {
					// Each update replaces the dialog; for example a reply of 40 shows
					// update_percent formatted with 40.
					CameraListActivity.this.dismissWaitDialog();
					showWaitDialog(String.format(updatePercent, percent));
				}
			});
		}

	}

	/**
	 * isToAddDevice reads the parent activity's intent, so this screen expects to be hosted inside
	 * a parent activity.
	 */
	private void initData() {
		mUserInfo = UserManager.getInstance().getUserInfo();

		LogUtil.debugLog(TAG, "logTest..CameraListActivity onCreate() ");
		initDeviceData();
		isToAddDevice();
	}

	/**
	 * Takes whatever lists the two managers hold now; every later redisplay goes through here so
	 * the fields follow the managers.
	 */
	private void initDeviceData() {
		mCameraList = CameraManager.getInstance().getAddedCameraList();
		mDeviceList = DeviceManager.getInstance().getDeviceList();
	}

	private void initOther() {
		// 网络监听
		cameraListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					showNoticeInfo();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(cameraListReceiver, intentFilter);

		mHandler = new Handler();

		// 抓拍
		CaptureManager.getInstance().handler = mHandler;

		// Invitations and the new-share count are fetched at start-up and again after every
		// refresh that GetDeviceListTask finishes.
		new GetInviteInfo().execute();
		new GetNewsShareCount().execute();
		new CloudStateHelper(this).getAllCloudInfo();
	}

	/**
	 * Does nothing until initUI has built the adapter or after onDestroy has dropped it. Once the
	 * data is shown, it scrolls to the device whose serial is held in AppSettings.extraInfo.
	 */
	private void updateAdapter() {
		if (myAdapter == null) {
			return;
		}
		controlShareCameraView();
		myAdapter.setData(mDeviceList, mCameraList);
		myAdapter.notifyDataSetChanged();
		// The serial is cleared only after a matching device is found and selected, so a serial
		// whose device has not loaded yet is retried on the next update.
		String serial = AppSettings.getInstance().extraInfo;
		if (TextUtils.isEmpty(serial)) {
			return;
		}
		DeviceInfoEx deviceEx = DeviceManager.getInstance().getDeviceBySerial(serial);
		if (deviceEx == null) {
			return;
		}
		int index = myAdapter.getTargetPosition(deviceEx);
		myPullRefreshListView.refreshableView.setSelection(index);
		AppSettings.getInstance().extraInfo = null;
	}

	/**
	 * Three error codes get their own handling; any other code shows a generic toast that includes
	 * the code.
	 */
	private void handleGetCameraListFail(int errorCode) {
		myPullRefreshListView.onRefreshComplete();
		myCameralistNodataTip.setVisibility(View.GONE);
		if (errorCode == 99997) {
			ActivityUtils.handleSessionException(CameraListActivity.this);
		} else if (errorCode == 106002) {
			ActivityUtils.handleHardwareError(CameraListActivity.this, null);
		} else if (errorCode == 400012) {
			// The network toast is shown only when a list is already on screen; with an empty list
			// the failure view below tells the user instead.
			if (mDeviceList != null && mDeviceList.size() != 0) {
				showToast(R.string.getlist_fail_becauseof_network);
			}
		} else {
			showToast(R.string.cameralist_getcamera_fail, errorCode);
		}
		// With nothing cached, the failure view with its retry button replaces the list; otherwise
		// the stale list stays visible.
		if (null == mDeviceList || mDeviceList.size() == 0) {
			myGetCameraListFailed.setVisibility(View.VISIBLE);
			myPullRefreshListView.setVisibility(View.GONE);
		} else {
			myGetCameraListFailed.setVisibility(View.GONE);
		}
		updateAdapter();
	}

	/**
	 * showMsgIfEmpty is false for the listener callbacks, which leaves the empty and failure tips
	 * as they are and only refreshes data, timestamps and the badge.
	 */
	private void handleGetCameraListSuccess(boolean showMsgIfEmpty) {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		myPullRefreshListView.onRefreshComplete();

		// 更新刷新时间
		updateRefreshBarInfo();

		if (showMsgIfEmpty) {
			if (null == mDeviceList || mDeviceList.size() == 0) {
				// A failure view that is already showing takes precedence over the no-data tip.
				if (myGetCameraListFailed.getVisibility() != View.VISIBLE) {
					myCameralistNodataTip.setVisibility(View.VISIBLE);
				}
				myPullRefreshListView.setVisibility(View.GONE);
				mSubCountNoCameraTip.setVisibility(View.GONE);
				myCameralistNodataTip.setBackgroundDrawable(null);
				rllNoVideo.setVisibility(View.VISIBLE);
			} else {
				myCameralistNodataTip.setVisibility(View.GONE);
				myPullRefreshListView.setVisibility(View.VISIBLE);
				myGetCameraListFailed.setVisibility(View.GONE);
			}
		}
		updateAdapter();

		updateMessageTabCount();

		setFooterRefreshEnabled();
	}

	/**
	 * The footer's load-more pull stays enabled until the controller reports that the whole list
	 * has been loaded.
	 */
	private void setFooterRefreshEnabled() {
		if (CameraListController.getInstance().cameraListReady) {
			myPullRefreshListView.setFooterEnabled(false);
		} else {
			myPullRefreshListView.setFooterEnabled(true);
		}
	}

	/**
	 * Counts distinct senders, not invitations: three invitations from two users give 2. With
	 * devices, the count goes into a made-up list row. With no devices, it shows as a coloured
	 * sentence above the empty screen.
	 */
	private void controlShareCameraView() {
		List<InviteInfo> inviteInfos = InvitationManager.getInstance().getReceiveInviteList();
		List<String> inviteInfoList = new ArrayList<>();
		if (inviteInfos != null) {
			for (InviteInfo inviteInfo : inviteInfos) {
				String userId = inviteInfo.getUserId();
				boolean alreadyCounted = false;
				for (String countedId : inviteInfoList) {
					if (countedId.equals(userId)) {
						alreadyCounted = true;
						break;
					}
				}
				if (!alreadyCounted) {
					inviteInfoList.add(userId);
				}
			}
		}
		// Hidden first so that only the no-device branch below makes the banner visible.
		shareAcceptContainer.setVisibility(View.GONE);

		if (inviteInfos != null && inviteInfos.size() > 0) {

			// 有设备的情况
			if (mDeviceList != null && mDeviceList.size() != 0) {

				DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
				deviceInfoEx.setCameraCount(inviteInfoList.size());
				deviceInfoEx.setDeviceSerial(INVITE_INFOS);
				if (myAdapter != null) {
					myAdapter.setInViteInfo(deviceInfoEx);
				}

			} else {// 没有设备

				// 显示文字说明
				shareAcceptContainer.setVisibility(View.VISIBLE);
				String str = getString(R.string.share_my_title, inviteInfoList.size() + "");
				SpannableString ss = new SpannableString(str);
				// Colours the first N characters, where N is the digit count of the number (2 for
				// "12").
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_my_blue)), 0, (inviteInfoList.size() + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				shareCount.setText(ss);
			}
		} else {// 没有接收的

			if (myAdapter != null) {
				myAdapter.setInViteInfo(null);
			}
			shareAcceptContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the unread-alarm badge that lives in the parent activity's layout; 150 unread shows
	 * "99+", and 0 hides the badge.
	 */
	private void updateMessageTabCount() {
		Activity parent = getParent();
		if (parent != null) {
			TextView tv = (TextView) parent.findViewById(R.id.message_no_tv);
			int count = AlarmMessageManager.getInstance().getUnreadTotal();
			if (count > 0) {
				tv.setVisibility(View.VISIBLE);
				if (count > 99) {
					tv.setText("99+");
				} else {
					tv.setText(String.valueOf(count));
				}
			} else {
				tv.setVisibility(View.INVISIBLE);
			}

		}
	}

	private void initUI() {

		myAddCamera.setOnClickListener(this);
		myRetry.setOnClickListener(this);

		myCameralistNodataTip.setVisibility(View.GONE);

		/*
		 * 下拉刷新设置
		 */
		myPullRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
				return headerOrFooter ? new PullToRefreshHeader(context) : new PullToRefreshFooter(context);
			}
		});
		myPullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
		myPullRefreshListView.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
				// Do work to refresh the list here.
				HikStat.onEvent(HikAction.CL_refresh);
				// A pull while the controller is already loading starts nothing. A footer pull
				// passes isLoadMore = true, so the controller loads further pages instead of
				// starting over.
				if (!CameraListController.getInstance().loading) {
					CameraListController.getInstance().firstLoad = true;
					new GetDeviceListTask().execute(true, !isHeader);
					boolean loadingStatus = CameraListController.getInstance().firstLoad;
					loadingView.setVisibility(View.GONE);
				}
				LogUtil.debugLog(TAG, "onRefresh ....onRefresh.......");
			}
		};

		myAdapter = new CameraListAdapter(this, mDeviceList, mCameraList);
		myPullRefreshListView.setAdapter(myAdapter);
		myAdapter.setOnItemChildClickListener(this);

		/*
		 * 广告
		 */
		systemMsgContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HikStat.onEvent(HikAction.SP7_notice);
				goToAdvertiseBtn();
			}
		});

		// Closing the banner also drops the current notice from NoticeManager, so it is not shown
		// again from there.
		systemMsgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeManager.instance.setNotice(null);
				systemMsgContainer.setVisibility(View.GONE);
			}
		});

		btnGoSharePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goShareReceiveActivity();
			}
		});

	}

	/**
	 * 更新刷新时间
	 */
	private void updateRefreshBarInfo() {
		CharSequence sysTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
		for (LoadingLayout aFooter : myPullRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
			PullToRefreshHeader header = (PullToRefreshHeader) aFooter;
			header.setLastRefreshTime(":" + sysTime);
		}
	}

	private void findViews() {

		myAddCamera = findViewById(R.id.myAddCamera);

		myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullRefreshListView);
		myCameralistNodataTip = findViewById(R.id.cameralistNodataTip);
		myGetCameraListFailed = findViewById(R.id.myGetCameraListFailed);
		mSubCountNoCameraTip = findViewById(R.id.sub_count_no_camera_tip);

		myRetry = findViewById(R.id.myRetry);

		rllNoVideo = findViewById(R.id.rllNoVideo);

		// 广告
		systemMsgContainer = (RelativeLayout) findViewById(R.id.cameralist_advertise_rl);
		systemMsgContent = (TextView) findViewById(R.id.systemMsgContent);
		systemMsgClose = findViewById(R.id.systemMsgClose);

		mExtraHeadShare = (RelativeLayout) findViewById(R.id.extraHeadShare);
		mShareCountTv = (TextView) findViewById(R.id.share_count_tv);
		mExtraHeadShare.setOnClickListener(this);

		shareAcceptContainer = findViewById(R.id.shareAcceptContainer);
		btnGoSharePage = findViewById(R.id.btnGoSharePage);
		shareCount = (TextView) findViewById(R.id.shareCount);

		imgNetErrorGo = findViewById(R.id.imgNetErrorGo);

		mAddDeviceIv = (ImageView) findViewById(R.id.add_device_iv);
		mAddDeviceIv.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.myPullRefreshListView_loading);

		// The managers keep a reference to this activity until onDestroy clears it.
		CameraListManager.getInstance().listener = this;
		SharedCameraListManager.getInstance().listener = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugLog(TAG, "logTest....CameraListActivity onResume() ");

		// Because && stops early, the refresh flag is consumed only when a list is cached. A
		// pending refresh event therefore sends this screen to the refreshing state instead of
		// redisplaying the cache.
		if (mDeviceList != null && mDeviceList.size() > 0 && !isRefreshList.getAndSet(false)) {
			initDeviceData();
			handleGetCameraListSuccess(true);
		} else {
			myPullRefreshListView.setVisibility(View.VISIBLE);
			myCameralistNodataTip.setVisibility(View.GONE);
			myGetCameraListFailed.setVisibility(View.GONE);
			myPullRefreshListView.setRefreshing();
		}
		// Clears the captured flags, then restarts the snapshot loop that onPause stopped.
		capture();
		cpture30s();
		// 广告条
		showNoticeInfo();

		// 查看主界面是否有分享模式弹出框显示
		isShareDeviceDialogBlock();
	}

	@Override
	public void onClick(View v) {

		// Retry resets the views to the list and puts it into its refreshing state; both add
		// buttons lead to the same add-device screen.
		switch (v.getId()) {
			case R.id.myRetry:
				HikStat.onEvent(HikAction.CL_failRetry);
				// 重试
				myGetCameraListFailed.setVisibility(View.GONE);
				myPullRefreshListView.setVisibility(View.VISIBLE);
				myPullRefreshListView.setRefreshing();
				break;
			case R.id.myAddCamera:
			case R.id.add_device_iv:
				HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_add);
				HikStat.onEvent(6003, 0, System.currentTimeMillis(), 0);

				ActivityUtils.goToCaptureActivity(this);
				break;
			case R.id.extraHeadShare:
				Intent intent = new Intent(this, ShareReceiveListActivity.class);
				intent.putExtra("com.annkenovaDEVICE_SHARE_PUSH_INNER_FLAG", true);
				startActivity(intent);
				break;

		}
	}

	private void isToAddDevice() {
		Intent intent = getParent().getIntent();
		boolean isAdd = intent.getBooleanExtra("isToAddDevice", false);
		if (isAdd) {
			ActivityUtils.goToCaptureActivity(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDetailClick(DeviceInfoEx deviceInfoEx) {
		if (deviceInfoEx != null) {
			// RN 版本 设备详情页
			if (deviceInfoEx.getDeviceModel() == DeviceModel.W3) {
				RNActivityUtils.startW3DeviceActivity(this, deviceInfoEx.getDeviceSerial(), deviceInfoEx.getName(), deviceInfoEx.getVersion(), deviceInfoEx.getSupportValue("support_add_del_detector"));
			} else {
				// 非视频设备
				HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
				NonVideoDeviceInfoActivity.lunch(this, deviceInfoEx.getDeviceSerial());
			}
		}
	}

	@Override
	public void onSettingClick(DeviceInfoEx deviceInfoEx) {
		HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_setting);
		if (deviceInfoEx.getDeviceSerial().equals(INVITE_INFOS)) {
			goShareReceiveActivity();
		} else if (deviceInfoEx.getDeviceModel().isCamera()) {
			Intent intent = new Intent(this, DeviceSettingActivity.class);
			intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
			startActivity(intent);
		} else if (deviceInfoEx.getDeviceModel() == DeviceModel.W3) {
			RNActivityUtils.startW3DeviceActivity(this, deviceInfoEx.getDeviceSerial(), deviceInfoEx.getName(), deviceInfoEx.getVersion(), deviceInfoEx.getSupportValue("support_add_del_detector"));
		} else {
			HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
			Intent intent = new Intent(this, NonVideoDeviceInfoActivity.class);
			intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
			startActivity(intent);
		}
	}

	@Override
	public void onDeviceUpdate(DeviceInfoEx deviceInfoEx) {
		if (deviceInfoEx != null) {
			HikStat.onEvent(HikAction.DD_deviceUpdate);

			Intent intent = new Intent(this, UpgradeOneDeviceActivity.class);
			intent.putExtra("deviceID", deviceInfoEx.getDeviceSerial());
			intent.putExtra("deviceInfo", true);
			startActivity(intent);
		}
	}

	@Override
	public void onPlay(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx) {
		if (cameraInfoEx != null && deviceInfoEx != null) {
			HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_play);
			if (!ConnectionDetector.isNetworkAvailable(this)) {
				showToast(R.string.local_network_exception);
			} else {
				openRealPlay(cameraInfoEx, deviceInfoEx);
			}
		}
	}

	/**
	 * Only the camera's serial and channel number go to the playback screen.
	 */
	private void openRealPlay(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
		Intent intent = new Intent(this, MultiRealPlayActivity.class);
		intent.putExtra("deviceSerial", cameraInfo.getDeviceSerial());
		intent.putExtra("channelNo", cameraInfo.getChannelNo());
		startActivity(intent);
	}

	@Override
	public void onUpdate() {
		new AlertDialog.Builder(this).setMessage(R.string.need_update_to_support_unknown_device).setNegativeButton(R.string.update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new CheckVersionTask(new VersionCallback() {
					@Override
					public void callback(int updateType, RemoteVersion remoteVersionInfo, boolean isExist) {
						switch (updateType) {
							case -1:// 异常
							case 0:// 没有更新
							case 100:// throwable
							case 1000:// Activity为空
								LogUtil.debugLog(TAG, "CheckVersion resultType:" + updateType);
								break;
							case 1:// 更新、但用户可选
								VersionManager.getInstance().setRemoteVersion(remoteVersionInfo);
								{
									Intent intent = new Intent(CameraListActivity.this, UpdateActivity.class);
									intent.putExtra("client_version_info", remoteVersionInfo);
									intent.putExtra("update_force", false);
									intent.putExtra("update_is_exist", isExist);
									startActivity(intent);
								}
								break;
							case 2:// 强制更新
							{
								Intent intent = new Intent(CameraListActivity.this, UpdateActivity.class);
								intent.putExtra("client_version_info", remoteVersionInfo);
								intent.putExtra("update_force", true);
								intent.putExtra("update_is_exist", isExist);
								startActivity(intent);
							}
							break;
						}
					}
				}, false).execute();

				dialog.dismiss();
			}
		}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).create().show();
	}

	/**
	 * Holds the last connectivity result from showNoticeInfo; goToAdvertiseBtn uses it to choose
	 * where a banner tap leads.
	 */
	private boolean mNetwork = true;

	/**
	 * The banner here only reports being offline: when online it is hidden, and when offline its
	 * close button is hidden.
	 */
	private void showNoticeInfo() {
		// 系统通告闭包
		mNetwork = ConnectionDetector.isNetworkAvailable(this);
		if (mNetwork) {
			systemMsgContainer.setVisibility(View.GONE);
		} else {
			systemMsgContainer.setVisibility(View.VISIBLE);
			systemMsgContent.setText(R.string.cameralist_network_error_tv2);
			systemMsgClose.setVisibility(View.GONE);
			imgNetErrorGo.setVisibility(View.VISIBLE);
		}
	}

	private void goToAdvertiseBtn() {
		LogUtil.debugLog(TAG, "go to goToAdvertiseBtn ");
		if (mNetwork) {// 判断有网转向哪里
			Intent intent = SytemMessageUtil.getIntent(this);
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, NetWorkErrorActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		LogUtil.debugLog(TAG, "logTest....CameraListActivity onDestroy() ");
		CaptureManager.getInstance().handler = null;
		if (CameraListManager.getInstance().listener == this) {
			CameraListManager.getInstance().listener = null;
		}
		if (SharedCameraListManager.getInstance().listener == this) {
			SharedCameraListManager.getInstance().listener = null;
		}
		LogUtil.debugLog(TAG, "cameralist onDestroy()");
		if (cameraListReceiver != null) {
			unregisterReceiver(cameraListReceiver);
		}
		if (myAdapter != null) {
			myAdapter.clearImageCache();
			myAdapter = null;
		}
	}

	/**
	 * 去分享接收页
	 */
	private void goShareReceiveActivity() {
		Intent intent = new Intent(this, ShareReceiveListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing every message stops the snapshot loop while the screen is not in the
		// foreground.
		capture30Handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 30秒抓拍
	 */
	private void cpture30s() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			capture30Handler.removeMessages(0);
			capture30Handler.sendEmptyMessageDelayed(0, (CAPTURE_FREQUNTCY / 15));
		}
	}

	@SuppressLint("HandlerLeak")
	Handler capture30Handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			DeviceManager.getInstance().getDeviceList();
			if (DeviceManager.getInstance().getDeviceList().size() != 0) {
				int i = 0;
				int firstPos = myPullRefreshListView.refreshableView.getFirstVisiblePosition();
				int endPos = myPullRefreshListView.refreshableView.getLastVisiblePosition();

				if (firstPos > 0) {
					firstPos--;
				}
				for (i = firstPos; i < endPos; i++) {
					if (myAdapter == null) {
						// Returning here, after onDestroy dropped the adapter, also skips the
						// reschedule below, which ends the loop.
						return;
					}
					if (myAdapter.getCount() > i) {
						CameraAdapterItemInfo item = (CameraAdapterItemInfo) myAdapter.getItem(i);
						final List<CameraInfoEx> cameras = item.cameraList;
						final DeviceInfoEx device = item.deviceInfo;
						if (device == null || cameras == null || cameras.size() <= 0) {
							continue;
						}
						// Only devices whose "support_capture" value is exactly 1 are asked for
						// snapshots.
						if (device.getSupportValue("support_capture") != 1) {
							continue;// 不支持抓图
						}
						if (device.isOnline()) {
							for (final CameraInfoEx camera : cameras) {
								if (device.isOnline() && camera.isCaptureEnabled()) {
									LogUtil.debugLog(TAG, "设备" + device.getDeviceSerial() + ":" + camera.getChannelNo() + "开始抓图");
									CaptureManager.getInstance().capture(camera, device, null, new CaptureCallback() {
										public void onStart(String task) {

										}

										@Override
										public void onFinish(String task, boolean result, int errorCode) {
											// The capturing flag is cleared whatever the result;
											// only a successful snapshot triggers a redraw.
											camera.capturing = false;
											if (result) {
												if (isFinishing()) {
													return;
												}
												if (myAdapter == null) {
													return;
												}
												Runnable notify = new Runnable() {
													@Override
													public void run() {
														if (myAdapter != null) {
															myAdapter.notifyDataSetChanged();
														}
													}
												};
												// The redraw is posted to the handler because the
												// finish callback may arrive off the main thread.
												capture30Handler.post(notify);
											}
										}
									});
								}
							}
						}
					}
				}
				// Every completed round schedules the next one 30000 ms later, even when no device
				// is loaded.
				sendEmptyMessageDelayed(0, CAPTURE_FREQUNTCY);

			} else {
				sendEmptyMessageDelayed(0, CAPTURE_FREQUNTCY);
			}
		}
	};

	/**
	 * Clears every camera's captured flag and redraws, so each resume and each load treats all
	 * cameras as not yet captured.
	 */
	private void capture() {
		if (mCameraList != null) {
			for (CameraInfoEx c : mCameraList) {
				c.captured = false;
			}
		}

		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only read in the loading log line, where it is incremented on the background thread.
	 */
	int count;

	@Override
	public void onGetCameraSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initDeviceData();
				handleGetCameraListSuccess(false);
				capture();
			}
		});
	}

	/**
	 * 在主线程更新摄像头和设备信息
	 */
	@Override
	public void onGetFirstLoadCamera(final List<CameraInfoEx> cameraInfoExList, final List<DeviceInfoEx> deviceInfoExList) {
		// Both managers are emptied before the received lists are merged into them, on the loading
		// thread, before it merges the next pages (the shared cameras).
		CameraManager.getInstance().clearAddedCameras();
		DeviceManager.getInstance().clearDevices();
		CameraListController.getInstance().mergeCameraAndDeviceList(cameraInfoExList, deviceInfoExList);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initDeviceData();
				handleGetCameraListSuccess(false);
				capture();
			}
		});
	}

	private TextView mShareCountTv;
	private RelativeLayout mExtraHeadShare;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntFlagHolder shareCount) {
		showNewShareCount(shareCount);
	}

	/**
	 * With devices, a positive count shows the share header bar. Without devices, the header stays
	 * hidden and a dialog appears instead, but only when the holder's enabled flag is set.
	 */
	private void showNewShareCount(IntFlagHolder shareCount) {
		if (shareCount.value > 0) {
			if (DeviceManager.getInstance().getDeviceList().size() > 0) {
				mExtraHeadShare.setVisibility(View.VISIBLE);
				mShareCountTv.setText(getResources().getString(R.string.share_head_hint, shareCount.value));
			} else {
				mExtraHeadShare.setVisibility(View.GONE);
				if (shareCount.enabled) {
					buildShareCount(shareCount.value);
				}
			}
		} else {
			mExtraHeadShare.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog appears only while the header bar is hidden. Setting the global flag to -1
	 * afterwards stops isShareDeviceDialogBlock from showing it again.
	 */
	private void buildShareCount(int shareCount) {
		if (mExtraHeadShare.getVisibility() != View.VISIBLE) {
			//只有在没有显示的情况下才去弹出框
			new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.share_head_hint, shareCount)).setPositiveButton(R.string.look_after, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).setNegativeButton(R.string.share_go_share_page, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(CameraListActivity.this, ShareReceiveListActivity.class);
					intent.putExtra("com.annkenovaDEVICE_SHARE_PUSH_INNER_FLAG", true);
					startActivity(intent);
				}
			}).show();

			GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.set(-1);
		}
	}

	public void isShareDeviceDialogBlock() {
		// A positive value means a share dialog is still owed, and that value is used as the share
		// count it shows.
		if (GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.get() > 0) {
			buildShareCount(GlobalVariable.SHARE_DEVICE_DIALOG_BLOCK_FLAG.get());
		}
	}

	/**
	 * Set by the refresh event and consumed by onResume.
	 */
	private AtomicBoolean isRefreshList = new AtomicBoolean(false);

	/**
	 * Sends the pending and retry counts as a "pending:retry" string, stores every returned
	 * notice, and makes the first one the current notice. A network failure leaves the result
	 * false.
	 */
	class GetNoticeInfo extends HikAsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean noticeInfoExist = false;
			try {
				LoginController.getInstance();
				String clientRatio = AppSettings.getInstance().pendingCount + ":" + AppSettings.getInstance().retryCount;
				com.videogo.restful.bean.req.GetNoticeInfo getNoticeInfo = new com.videogo.restful.bean.req.GetNoticeInfo(clientRatio);
				List<NoticeInfo> data = (List<NoticeInfo>) RestfulUtils.postForm(new GetNoticeInfoReq().buidParams(getNoticeInfo), "/api/user/notices/get", new GetNoticeInfoResp());
				NoticeManager.instance.updateNotices(data);

				if (data != null && data.size() > 0) {
					NoticeInfo notice = data.get(0);
					NoticeManager.instance.setNotice(notice);
					noticeInfoExist = true;
				}
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}

			return noticeInfoExist;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null) {
				showNoticeInfo();
			}
		}

	}

	/**
	 * Takes two parameters, refresh and isLoadMore; with fewer than two, both stay false and
	 * onPostExecute does nothing. A refresh releases CaptureManager before loading.
	 */
	class GetDeviceListTask extends HikAsyncTask<Boolean, Void, Boolean> {
		private int errorCode;
		private Boolean refresh = false;
		// app加载更多时
		private boolean isLoadMore = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Boolean... param) {
			if (param != null && param.length >= 2) {
				refresh = param[0];
				isLoadMore = param[1];
			}
			if (refresh) {
				CaptureManager.getInstance().release();
			}
			LogUtil.infoLog(TAG, "cameraList loading" + CameraListController.getInstance().firstLoad + "count + " + count++);

			try {
				new CloudStateHelper(CameraListActivity.this).getAllCloudInfo();

				long startTime = System.currentTimeMillis();
				// Both list fields are replaced here on the background thread; the UI reads them
				// in onPostExecute.
				mCameraList = CameraListController.getInstance().refreshCameraList(isLoadMore);
				long endTime = System.currentTimeMillis();
				LogUtil.debugLog(TAG, "取得列表消耗时间：" + (endTime - startTime) * 1.0 / 1000 + "s");
				mDeviceList = DeviceManager.getInstance().getDeviceList();
			} catch (VideoGoNetSDKException e) {
				// Kept in a field so onPostExecute can hand it to handleGetCameraListFail.
				errorCode = e.getErrorCode();
				LogUtil.debugLog(TAG, "取得摄像头列表错误 errorCode = " + errorCode);
				return false;
			}
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only refresh runs update the views; each one then re-fetches invitations and the
			// new-share count.
			if (refresh) {
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				if (result) {
					handleGetCameraListSuccess(true);
					capture();
				} else {
					handleGetCameraListFail(errorCode);
				}
				new GetInviteInfo().execute();
				new GetNewsShareCount().execute();
			}
		}
	}

	// 未接收的好友分享设备数量
	class GetNewsShareCount extends HikAsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			int count = 0;
			try {
				count = VideoGoApi.getInstance().getNewsShareCount();
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		protected void onPostExecute(Integer shareCount) {
			showNewShareCount(new IntFlagHolder(shareCount));
		}

	}

	class GetInviteInfo extends HikAsyncTask<Void, Void, Boolean> {
		List<NoticeInfo> noticeInfoList = null;

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = true;
			try {
				// 取得加好友信息
				List<InviteInfo> inviteInfos = VideoGoApi.getInstance().getInviteInfos();
				// The local list is cleared only after the request succeeds, so a network failure
				// keeps the previous invitations.
				InvitationManager.getInstance().clearReceiveInviteList();
				if (inviteInfos != null && inviteInfos.size() > 0) {
					InvitationManager.getInstance().insertReceiveInviteList(inviteInfos);
				}
			} catch (VideoGoNetSDKException e) {
				success = false;
				LogUtil.errorLog(TAG, e.toString());
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The adapter is redrawn only after a successful fetch, and not while the activity is
			// finishing.
			if (result == true) {
				if (isFinishing()) {
					return;
				}
				updateAdapter();
			}
		}
	}

}
