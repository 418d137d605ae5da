/*
 * Settings screen that copies switch states from the shared AppSettings singleton into fields,
 * paints each switch on or off, and on a tap flips the field, writes it back to AppSettings and
 * repaints. onCreate must run init before initUI, since initUI reads the copied fields and info.
 * The flow limit is edited in a child screen and returned through onActivityResult with request
 * code 0. The tone screen instead writes AppSettings itself, and onResume reads it back. Switching
 * push off or on also stops or starts the push service, and switching firmware auto-download sends
 * a broadcast.
 */
package com.oblatix.localmgt.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LandevicePrepareActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.io.IOException;

import unnamed.AppSettings;
import unnamed.UserManager;

/**
 * 系统设置
 * 
 */
public class SetActivity extends RootActivity implements View.OnClickListener {
	private TitleBar mTitleBar;

	private Button mSetMessagePushBtn = null;// 消息推送开关

	private Button mSetDeviceUpgradeAutoDownloadBtn = null;// 设备固件自动下载开关

	private Button mDeviceInfoSwitch = null;

	private Button mBootReceivePush = null;

	private boolean mIsSaveDeviceInfo = true;
	private boolean mIsMessagePush = true;// 消息推送默认是开
	private boolean mIsBootReceivePush = true;

	private boolean mIsDeviceUpgradeAutoDownload = true;// 设备固件自动下载默认是开
	private boolean mIsNetWarn = false;// 是否开启非wifi消息提示
	/**
	 * Limit shown with an MB suffix; copied from AppSettings.flowLimit, sent to the flow screen
	 * and read back under the key flow_value.
	 */
	private int mLimitFlow = 0;

	/**
	 * Shared with SetNoticeVoiceActivity, which changes noticeVoiceStrong and noticeVoiceNew that
	 * onResume reads back.
	 */
	private AppSettings info = null; // 用来存取设置的信息
	private Button mSetFlowLimitBtn = null;// 流量限额按钮
	private TextView mFlowTv = null;// 流量限额文本

	private TextView mFlowTvNotice = null;//提示音类型文本

	private RelativeLayout mFlowSetRl = null;// 流量设置限额模块

	private RelativeLayout mAllFlowSetRl = null;// 流量总模块

	private ViewGroup messageTabRlt;//消息推送整个模块
	private View messagePushFollow;//消息推送关注模块
	private View mStorageNotice;//消息推送关闭通知存储按钮
	private View mMessagePushFollowNew;//提示音new
	private View mView = null;// margin view
	private UserInfo mUserInfo = null;//当前用户信息

	private View mLanNetEeviceView;//本地网设备

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_page);
		// Order matters: init fills the state fields and info, findViews binds the views, and
		// initUI needs both before it can paint anything.
		init();
		findViews();
		initTitleBar();
		initUI();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		(mFlowTvNotice).setText(info.noticeVoiceStrong ? R.string.set_notice_voice_strong : R.string.set_notice_voice_slight);
		// With push on, the new marker sits on the follow row and the storage notice is hidden;
		// with push off, the storage notice takes its place, shown only while noticeVoiceNew is
		// set.
		if (mIsMessagePush) {
			mStorageNotice.setVisibility(View.GONE);
			if (info.noticeVoiceNew) {
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		} else {
			if (info.noticeVoiceNew) {
				mStorageNotice.setVisibility(View.VISIBLE);
			} else {
				mStorageNotice.setVisibility(View.GONE);
			}
		}
	}

	private void init() {
		info = AppSettings.getInstance();
		// If getInstance returns null, the field defaults declared above remain.
		if (info != null) {
			mIsMessagePush = info.messagePush;
			mIsDeviceUpgradeAutoDownload = info.deviceUpgradeAutoDownload;
			mIsNetWarn = info.netWarn;
			mLimitFlow = info.flowLimit;
			mIsSaveDeviceInfo = info.saveDevInfo;
			mIsBootReceivePush = info.bootReceivePush;
		}
		// Used only by cleanSavedDevInfo to build per-user preference file names.
		mUserInfo = UserManager.getInstance().getUserInfo();
	}

	private void findViews() {
		// 设置标题
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		// 消息推送开关
		mSetMessagePushBtn = (Button) findViewById(R.id.set_message_push_btn);
		// 设备固件自动下载开关
		mSetDeviceUpgradeAutoDownloadBtn = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);

		mDeviceInfoSwitch = (Button) findViewById(R.id.deviceInfo_setting_btn);
		mBootReceivePush = (Button) findViewById(R.id.auto_boot_receive_push_btn);
		// 限额开关
		mSetFlowLimitBtn = (Button) findViewById(R.id.set_flow_limit_btn);
		// 流量文本
		mFlowTv = (TextView) findViewById(R.id.flow_tv);
		//关注提示音文本
		mFlowTvNotice = (TextView) findViewById(R.id.flow_tv_notice);
		// 流量设置模块
		mFlowSetRl = (RelativeLayout) findViewById(R.id.flow_set_rl);
		// Outer flow block whose height is halved or doubled as the inner limit row hides or
		// shows.
		mAllFlowSetRl = (RelativeLayout) findViewById(R.id.all_net_warm_rl);
		// margin view
		mView = (View) findViewById(R.id.input_view1);
		
		// Container whose height is halved while push is off and doubled when push is turned back
		// on.
		messageTabRlt = (ViewGroup) findViewById(R.id.message_tab_rlt);
		messagePushFollow = findViewById(R.id.message_push_follow);
		mStorageNotice = findViewById(R.id.storage_notice);
		mMessagePushFollowNew = findViewById(R.id.message_push_follow_new);
		mLanNetEeviceView = findViewById(R.id.lan_net_device_view);
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.localmgt_set_txt);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initUI() {
		if (mIsMessagePush) {
			mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_on);
			messagePushFollow.setVisibility(View.VISIBLE);
			mStorageNotice.setVisibility(View.GONE);
			if (info.noticeVoiceNew) {
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
		} else {
			mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_off);
			messagePushFollow.setVisibility(View.GONE);
			// Starts the push-off state at half the layout height; setMessagePush doubles and
			// halves it on each toggle, so those steps must stay paired. For example 100 becomes
			// 50 here, then 100 again after push is switched on.
			messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height / 2;
			messageTabRlt.invalidate();
			
			if (info.noticeVoiceNew) {
				mStorageNotice.setVisibility(View.VISIBLE);
			} else {
				mStorageNotice.setVisibility(View.GONE);
			}
		}
		if (mIsDeviceUpgradeAutoDownload) {
			mSetDeviceUpgradeAutoDownloadBtn
					.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mSetDeviceUpgradeAutoDownloadBtn
					.setBackgroundResource(R.drawable.autologin_off);
		}

		if (mIsSaveDeviceInfo) {
			mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_off);
		}

		if (mIsBootReceivePush) {
			mBootReceivePush.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mBootReceivePush.setBackgroundResource(R.drawable.autologin_off);
		}

		if (mIsNetWarn) {
			mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
			mFlowSetRl.setVisibility(View.VISIBLE);
			mView.setVisibility(View.VISIBLE);
			// A stored limit of 500 displays as 500MB.
			mFlowTv.setText(mLimitFlow + "MB");
		} else {
			mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
			mFlowSetRl.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
			// Halved here to match the hidden limit row; setNetWarn doubles it when the warning is
			// switched on.
			mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl
					.getLayoutParams().height / 2;
			mAllFlowSetRl.invalidate();
		}

		findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
		findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);
		findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
	}

	private void setListener() {
		// 消息推送开关
		mSetMessagePushBtn.setOnClickListener(this);
		// 设备固件自动下载开关
		mSetDeviceUpgradeAutoDownloadBtn.setOnClickListener(this);
		// 流量限额按钮
		mSetFlowLimitBtn.setOnClickListener(this);

		mDeviceInfoSwitch.setOnClickListener(this);
		mBootReceivePush.setOnClickListener(this);

		mFlowSetRl.setOnClickListener(this);
		messagePushFollow.setOnClickListener(this);
		mLanNetEeviceView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches each clicked view by its id to the matching toggle or navigation method.
		switch (v.getId()) {
		case R.id.set_message_push_btn:
			setMessagePush();
			break;
		case R.id.deviceUpgradeAutoDownloadBtn:
			setDeviceUpgradeAutoDownload();
			break;
		case R.id.set_flow_limit_btn:
			setNetWarn();
			break;
		case R.id.flow_set_rl:
			gotoFlowSetPage();
			break;
		case R.id.deviceInfo_setting_btn:
			setDevinfoIsSave();
			break;
		case R.id.auto_boot_receive_push_btn:
			setBootReceivePush();
			break;
		case R.id.message_push_follow:
			setNoticeVoice();
			break;
		case R.id.wifi_config_layout:
			HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
			Intent wifiIntent = new Intent(SetActivity.this, GatherWifiInfoActivity.class);
			wifiIntent.putExtra("com.annkenova.EXTRA_IS_SHOW_DONE", true);
			AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
			startActivity(wifiIntent);
			break;
		case R.id.lan_net_device_view:
			Intent lanDeviceIntent = new Intent(SetActivity.this, LandevicePrepareActivity.class);
			AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
			startActivity(lanDeviceIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request code 1000 has no case in onActivityResult; the chosen tone is picked up instead by
	 * onResume reading the shared settings.
	 */
	private void setNoticeVoice(){
		Intent intent = new Intent(SetActivity.this,SetNoticeVoiceActivity.class);
		startActivityForResult(intent, 1000);
	}

	/**
	 * 设置是否开机自动接收推送
	 */
	private void setBootReceivePush() {
		// Flips the flag and updates the in-memory setting. It is written to preferences under
		// is_boot_receive_push only when the settings hold an editor; without one the change lasts
		// only in memory.
		mIsBootReceivePush = !mIsBootReceivePush;
		info.bootReceivePush = mIsBootReceivePush;
		if (info.prefsEditor != null) {
			info.prefsEditor.putBoolean("is_boot_receive_push", mIsBootReceivePush);
			info.prefsEditor.commit();
		}
		if (mIsBootReceivePush) {
			mBootReceivePush.setBackgroundResource(R.drawable.autologin_on);
		} else {
			mBootReceivePush.setBackgroundResource(R.drawable.autologin_off);
		}
	}

	/**
	 * 设置设备信息是否本地存储
	 */
	private void setDevinfoIsSave() {
		// Turning local storage off deletes saved data, so it goes through a confirmation dialog;
		// turning it on applies at once with no prompt.
		if (mIsSaveDeviceInfo) {
			showCleanInfoDialog();
		} else {
			mIsSaveDeviceInfo = !mIsSaveDeviceInfo;
			info.setSaveDevInfo(mIsSaveDeviceInfo);
			mDeviceInfoSwitch.setBackgroundResource(R.drawable.autologin_on);
		}
	}

	private void showCleanInfoDialog() {
		// Confirm clears the saved data, then flips and stores the flag and paints the switch off;
		// cancel leaves the flag, the data and the switch unchanged.
		new AlertDialog.Builder(this)
				.setMessage(R.string.set_device_info_warn)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Runs before the flag flips, so data is deleted only after the
								// user confirmed.
								cleanSavedDevInfo();
								mIsSaveDeviceInfo = !mIsSaveDeviceInfo;
								info.setSaveDevInfo(mIsSaveDeviceInfo);
								mDeviceInfoSwitch
										.setBackgroundResource(R.drawable.autologin_off);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	private void cleanSavedDevInfo() {
		// Clears two preference files named from the current user name, for example name u gives
		// u_devinfo and then u_devinfosafemode; commit writes each one synchronously.
		SharedPreferences sharedPref = getSharedPreferences(
				mUserInfo.getUserName() + "_devinfo", Context.MODE_PRIVATE);
		sharedPref.edit().clear().commit();

		sharedPref = getSharedPreferences(mUserInfo.getUserName()
				+ "_devinfosafemode", Context.MODE_PRIVATE);
		sharedPref.edit().clear().commit();
	}

	/**
	 * 设置消息推送开关
	 */
	private void setMessagePush() {
		mIsMessagePush = !mIsMessagePush;
		info.setMessagePush(mIsMessagePush, true);
		
		if (mIsMessagePush) {
			mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_on);
			messagePushFollow.setVisibility(View.VISIBLE);
			// Doubles the container height to undo the halving done while push was off.
			messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height*2;
			messageTabRlt.invalidate();
			mStorageNotice.setVisibility(View.GONE);
			if (info.noticeVoiceNew) {
				mMessagePushFollowNew.setVisibility(View.VISIBLE);
			} else {
				mMessagePushFollowNew.setVisibility(View.GONE);
			}
			// Starting the service runs on the calling thread, unlike the stop path below.
			AndroidpnUtils.startPushService(this);
		} else {
			mSetMessagePushBtn.setBackgroundResource(R.drawable.autologin_off);
			messagePushFollow.setVisibility(View.GONE);
			messageTabRlt.getLayoutParams().height = messageTabRlt.getLayoutParams().height/2;
			messageTabRlt.invalidate();
			if (info.noticeVoiceNew) {
				mStorageNotice.setVisibility(View.VISIBLE);
			} else {
				mStorageNotice.setVisibility(View.GONE);
			}
			// Stop, unregister and notification cancelling run on a background pool thread. An
			// IOException from unregistering is only printed, and notifications are still
			// cancelled afterwards.
			ThreadManager.getBackgroundPool().execute(new Runnable() {
				@Override
				public void run() {
					AndroidpnUtils.stopPushService(SetActivity.this);
					try {
						AndroidpnUtils.unregisterPush(SetActivity.this);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Utils.cancelNotifications(SetActivity.this);
				}
			});
		}

	}

	/**
	 * 设置设备固件自动下载
	 */
	private void setDeviceUpgradeAutoDownload() {
		mIsDeviceUpgradeAutoDownload = !mIsDeviceUpgradeAutoDownload;
		// The flag is stored through the setter before the broadcast, so the stored value already
		// matches the action sent.
		info.setDeviceUpgradeAutoDownload(mIsDeviceUpgradeAutoDownload, true);
		// The intent names no component, so the start or stop action reaches any receiver
		// registered for it.
		Intent intent = new Intent();
		if (mIsDeviceUpgradeAutoDownload) {
			HikStat.onEvent(HikAction.FS_openDownload);
			mSetDeviceUpgradeAutoDownloadBtn
					.setBackgroundResource(R.drawable.autologin_on);
			intent.setAction("com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
		} else {
			HikStat.onEvent(HikAction.FS_closeDownload);
			mSetDeviceUpgradeAutoDownloadBtn
					.setBackgroundResource(R.drawable.autologin_off);
			intent.setAction("com.videogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
		}
		sendBroadcast(intent);
	}

	/**
	 * 设置提醒开始
	 */
	private void setNetWarn() {
		// Same pattern as setBootReceivePush: stored under is_net_warn, and only when an editor
		// exists.
		mIsNetWarn = !mIsNetWarn;
		info.netWarn = mIsNetWarn;
		if (info.prefsEditor != null) {
			info.prefsEditor.putBoolean("is_net_warn", mIsNetWarn);
			info.prefsEditor.commit();
		}
		if (mIsNetWarn) {
			HikStat.onEvent(HikAction.FS_open3gRemind);
			mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
			mFlowSetRl.setVisibility(View.VISIBLE);
			mView.setVisibility(View.VISIBLE);
			// Doubles the outer block to undo the halving done while the warning was off.
			mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl
					.getLayoutParams().height * 2;
			mAllFlowSetRl.invalidate();
		} else {
			HikStat.onEvent(HikAction.FS_close3gRemind);
			mSetFlowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
			mFlowSetRl.setVisibility(View.GONE);
			mView.setVisibility(View.GONE);
			mAllFlowSetRl.getLayoutParams().height = mAllFlowSetRl
					.getLayoutParams().height / 2;
			mAllFlowSetRl.invalidate();
		}

	}

	/**
	 * 设置流量页面
	 */
	private void gotoFlowSetPage() {
		Intent intent = new Intent(SetActivity.this, NetWarnActivity.class);
		Bundle mBundle = new Bundle();
		// Sends the current limit under flow_value; onActivityResult reads the same key back.
		mBundle.putInt("flow_value", mLimitFlow);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 from the flow screen is handled, and resultCode is not checked, so
		// any returned intent with extras updates the limit.
		switch (requestCode) {
		case 0:
			if (data == null) {
				break;
			}
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 when the key is missing, so a bundle without flow_value
				// sets the limit to 0MB.
				mLimitFlow = bundle.getInt("flow_value");
				mFlowTv.setText(mLimitFlow + "MB");
				info.flowLimit = mLimitFlow;
				if (info.prefsEditor != null) {
					info.prefsEditor.putInt("limit_flow", mLimitFlow);
					info.prefsEditor.commit();
				}
			}
			break;
		}
	}

}
