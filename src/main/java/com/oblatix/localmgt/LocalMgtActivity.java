/*
 * Builds the management page of the app: a list of entries for account, settings, cloud, images,
 * help, sharing and third-party login unbinding, plus logout and quit buttons. onCreate runs
 * findViews, initData, initTitleBar, initViews and setListener in that order, and one shared click
 * listener routes each entry to an activity, a web page or an async task. Red-dot and notice views
 * follow flags from the AppSettings singleton and a version-update broadcast. While resumed, the
 * page installs a download listener that lights the image-management dot. Logout, quit, and
 * listing or unbinding third-party accounts run as HikAsyncTask subclasses that show a
 * non-cancelable WaitDialog while they work.
 */
package com.oblatix.localmgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AccountMgtActivity;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.discovery.WebUtils;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.localmgt.about.AboutActivity;
import com.oblatix.localmgt.about.SuggestionActivity;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.localmgt.flow.FlowActivity;
import com.oblatix.localmgt.set.SetActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.CloudAdUtil;
import com.videogo.accountmgt.UserInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.OAuthInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.social.GetOAuthListResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.DownloadHelper;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;
import unnamed.IntFlagHolder;
import unnamed.LoginController;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Action1;
import unnamed.RestfulUtils;
import unnamed.UnbindOAuthRequest;
import unnamed.UrlConfig;
import unnamed.UserManager;
import unnamed.VersionManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;
import rx.Observable;

/**
 * Management page with account, settings and help entries.
 */
public class LocalMgtActivity extends RootActivity {

	
	/** 图片管理布局 */
	private ViewGroup mImageManageLayout;
	/** 账号管理布局 */
	private ViewGroup mAccountManageLayout;
	/** 功能设置布局 */
	private ViewGroup mSettingLayout;
	/** 流量管理布局 */
	private ViewGroup mStatisticsLayout;
	/** 商城布局 */
	private ViewGroup mMallLayout;
	/** 帮助布局 */
	private ViewGroup mHelpLayout;
	/** 客服布局 */
	private ViewGroup mCustomerServiceLayout;
	/** 意见反馈布局 */
	private ViewGroup mFeedbackLayout;
	/** 关于布局 */
	private ViewGroup mAboutLayout;
	/** 第三方解绑布局 */
	private ViewGroup mUnbindLayout;
	/** 用户信息 */
	private UserInfo mUserInfo;
	/** 注销按钮 */
	private Button mLogoutButton;
	/** 退出按钮 */
	private Button mQuitButton;
	/** 云服务布局 */
	private ViewGroup mCloudLayout;
	/** IFTTT使用布局 */
	private ViewGroup mIftttLayout;
	/** 版本更新提示 */
	private View mVersionNoticeView;


	/** 版本更新广播 */
	private BroadcastReceiver mVersionUpdateReceiver;

	/**
	 * Settings singleton set in initData; it supplies the red-dot flags, the account-mode check
	 * and the base URL for the share and help pages.
	 */
	private AppSettings mLocalInfo;
	private UrlConfig mUrlManager;

	/** 功能设置提示 */
	private View mBtnSettingLayoutNotice;

	/** 图片管理提示 */
	private View mImgManageDot;

	/** 后台下载任务类 */
	private DownloadHelper mDownloadHelper;

	/** 标题栏 */
	private TitleBar mTitleBar;

	/** 安全中心 */
	private LinearLayout mAccountSafeLayout;

	/** 我的分享 */
	private LinearLayout mMyShareLayout;

	/** 在线商店 */
	private LinearLayout mAnnkeStoreLayout;

	/** 常见问题 */
	private LinearLayout mFaqHyperLinksLayout;

	/**
	 * A single listener instance serves every clickable entry and tells them apart by view id in
	 * onClick.
	 */
	private View.OnClickListener mOnClickListener;

	/**
	 * The order of the calls below matters: views must be found before initData, because
	 * refreshDot writes to them, and initViews needs mUserInfo, which initData loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.localmgt_page);

		// Every view field is set here; a view id missing from localmgt_page would give null and
		// fail later when setListener attaches listeners.
		findViews();
		initData();
		initTitleBar();
		initViews();
		setListener();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mImageManageLayout = (ViewGroup) findViewById(R.id.image_manage_layout);
		mAccountManageLayout = (ViewGroup) findViewById(R.id.account_manage_layout);
		mSettingLayout = (ViewGroup) findViewById(R.id.setting_layout);
		mStatisticsLayout = (ViewGroup) findViewById(R.id.statistics_layout);
		mMallLayout = (ViewGroup) findViewById(R.id.mall_layout);
		mHelpLayout = (ViewGroup) findViewById(R.id.help_layout);
		mCustomerServiceLayout = (ViewGroup) findViewById(R.id.customer_service_layout);
		mFeedbackLayout = (ViewGroup) findViewById(R.id.feedback_layout);
		// The feedback entry starts hidden, but setListener still attaches its click handler.
		mFeedbackLayout.setVisibility(View.GONE);
		mAboutLayout = (ViewGroup) findViewById(R.id.about_layout);

		mUnbindLayout = (ViewGroup) findViewById(R.id.unbind_layout);
		// The third-party unbind entry also starts hidden; its click path, through
		// GetOAuthListTask, is still wired.
		mUnbindLayout.setVisibility(View.GONE);
		mCloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);

		mIftttLayout = (ViewGroup) findViewById(R.id.ifttt_layout);

		mVersionNoticeView = findViewById(R.id.version_notice);


		mLogoutButton = (Button) findViewById(R.id.logout_button);
		mQuitButton = (Button) findViewById(R.id.quit_button);

		mBtnSettingLayoutNotice = findViewById(R.id.setting_layout_notice);

		mImgManageDot = findViewById(R.id.img_manage_dot);

		mAccountSafeLayout = (LinearLayout) findViewById(R.id.account_security_layout);
		mMyShareLayout = (LinearLayout) findViewById(R.id.my_share_layout);
		mAnnkeStoreLayout = (LinearLayout) findViewById(R.id.annke_store_layout);
		mFaqHyperLinksLayout = (LinearLayout) findViewById(R.id.faq_hyperlinks_layout);
	}

	/**
	 * Loads the user, settings, download-helper singletons and the URL-config singleton, then sets
	 * up the version broadcast receiver and the initial red dots.
	 */
	private void initData() {
		mUserInfo = UserManager.getInstance().getUserInfo();
		mLocalInfo = AppSettings.getInstance();
		mUrlManager = UrlConfig.getInstance();
		mDownloadHelper = DownloadHelper.getInstance();

		// Re-runs displayVersionUpdate whenever the version-update action arrives, so the notice
		// can appear while this page is open.
		mVersionUpdateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION")) {
					// 显示最新版本更新
					displayVersionUpdate();
				}
			}

		};

		refreshDot();
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(mVersionUpdateReceiver, new IntentFilter("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION"));
	}

	/**
	 * Shows the settings dot when noticeVoiceNew is set and the image-management dot when
	 * cloudDownFinishTip is set. It runs at creation and again on every onResume, so changes made
	 * on other screens show up when the user returns.
	 */
	private void refreshDot() {
		if (mLocalInfo.noticeVoiceNew) {
			mBtnSettingLayoutNotice.setVisibility(View.VISIBLE);
		} else {
			mBtnSettingLayoutNotice.setVisibility(View.GONE);
		}
		if (mLocalInfo.cloudDownFinishTip) {
			mImgManageDot.setVisibility(View.VISIBLE);
		} else {
			mImgManageDot.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		mTitleBar.setTitle(R.string.localmgt_management_txt);
	}

	/**
	 * Sets the version notice from whatever remote version is already known, then starts the
	 * asynchronous check that decides whether the cloud entry is visible.
	 */
	private void initViews() {
		// 显示最新版本更新
		displayVersionUpdate();

		// Cloud UI
		updateCloudLayoutUI();

		if (mUserInfo.getAreaId() == 314 ||
				mUserInfo.getAreaId() == 315 ||
				mUserInfo.getAreaId() == 312) {
			mIftttLayout.setVisibility(View.GONE);
		} else {
			mIftttLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Because the lookup is wrapped in Observable.defer, the branch below is chosen at
	 * subscription time on the pool thread, not when this method is called.
	 */
	private void updateCloudLayoutUI() {
		// The cloud lookup may hit the network, so it is handed the default thread pool's
		// executor; only the boolean result reaches the view, in the Action1 below.
		Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				Observable<Boolean> observable;
				// In account mode the cloud entry is always hidden, and no cache or network is
				// consulted.
				if(AppSettings.getInstance().isAccountMode()) {
					observable = Observable.just(Boolean.valueOf(false));
				}
				else if (CloudStateHelper.mCloudList != null) {
					if (CloudStateHelper.mCloudList.size() > 0) {
						observable = Observable.just(Boolean.valueOf(true));
					} else {
						observable = Observable.just(Boolean.valueOf(false));
					}
				}
				else {
					List<CloudDeviceInfo> cloudList = null;
					// A failed request is only printed, so cloudList stays null and the next check
					// hides the entry, the same as having no cloud devices.
					try {
						cloudList = VideoGoApi.getInstance().getCloudDevices();
					} catch (VideoGoNetSDKException e) {
						e.printStackTrace();
					}

					// 没有开通云服务时隐藏云服务入口
					if (cloudList == null || cloudList.size() <= 0) {
						observable = Observable.just(Boolean.valueOf(false));
					} else {
						observable = Observable.just(Boolean.valueOf(true));
					}
				}
				return observable;
			}
		}).subscribeOn(Schedulers.from(ThreadManager.getDefaultPool().getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean hasCloud) {
				// Runs on the main thread because of observeOn, so touching mCloudLayout here is
				// allowed.
				if (hasCloud) {
					mCloudLayout.setVisibility(View.VISIBLE);
				} else {
					mCloudLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the shared listener, then attaches it to every entry view and both buttons found in
	 * findViews.
	 */
	private void setListener() {
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each case either starts an activity, opens a web view or runs a task; ids with
				// no case fall to default and do nothing.
				switch (v.getId()) {
					case R.id.cloud_layout:
						Intent intent = new Intent(LocalMgtActivity.this, CloudServerActivity.class);
						startActivity(intent);
						break;
					case R.id.image_manage_layout:
						HikStat.onEvent(HikAction.ACTION_MORE_imageManage);
						Intent imagesIntent = new Intent(LocalMgtActivity.this, ImagesManagerActivity.class);
						startActivity(imagesIntent);
						break;
					case R.id.my_share_layout:
						// The share page URL joins the settings base URL, a fixed path and the
						// current locale as the C_LOCAL query value.
						String url = mLocalInfo.getBaseUrl(false) + "/front_static/mobile_share/h5/views/share-manage.html#/manage?C_LOCAL=" + Utils.getLocale();
						WebUtils.openWebView(LocalMgtActivity.this, url, null);

						break;
					case R.id.account_manage_layout:
						HikStat.onEvent(HikAction.MORE_accMgt);
						Intent accountIntent = new Intent(LocalMgtActivity.this, AccountMgtActivity.class);
						startActivity(accountIntent);
						break;
					case R.id.account_security_layout:
						Intent account_security_intent = new Intent(LocalMgtActivity.this, AccountSecurityActivity.class);
						startActivity(account_security_intent);
						break;
					case R.id.setting_layout:
						HikStat.onEvent(HikAction.MORE_funSet);
						Intent settingIntent = new Intent(LocalMgtActivity.this, SetActivity.class);
						startActivity(settingIntent);
						break;
					case R.id.statistics_layout:
						HikStat.onEvent(HikAction.MORE_flowMgt);
						Intent flowIntent = new Intent(LocalMgtActivity.this, FlowActivity.class);
						startActivity(flowIntent);
						break;
					case R.id.mall_layout:
						HikStat.onEvent(HikAction.ACTION_MORE_mall);
						Intent mall_intent = new Intent(LocalMgtActivity.this, WebViewActivity.class);
						// The web view activity gets the type extra 4 and no URL, so it must
						// choose its page from that extra alone.
						mall_intent.putExtra("com.annkenova.EXTRA_WEBVIEW_TYPE", 4);
						startActivity(mall_intent);
						break;

					case R.id.help_layout:
						HikStat.onEvent(HikAction.MORE_help);
						// The help page gets the user's area id as a query parameter, so the page
						// content can vary by area.
						String helpUrl = mLocalInfo.getBaseUrl(false) + "/ysMobile/view/help.html?areaId=" + mUserInfo.getAreaId();
						WebUtils.openWebView(LocalMgtActivity.this, helpUrl, null);
						break;
					case R.id.customer_service_layout:
						Intent customer_service_intent = new Intent(LocalMgtActivity.this, CustomerServiceActivity.class);
							// The transition is set before startActivity so that the launch uses
							// the fade-up animation.
							AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						startActivity(customer_service_intent);
						break;
					case R.id.about_layout:
						HikStat.onEvent(HikAction.MORE_about);
						Intent aboutIntent = new Intent(LocalMgtActivity.this, AboutActivity.class);
						startActivity(aboutIntent);
						break;
					case R.id.annke_store_layout:
						String annkeStoreUrl = "Http://www.shop.example";
						WebUtils.openWebView(LocalMgtActivity.this, annkeStoreUrl, "");
						break;
					case R.id.ifttt_layout:
						WebUtils.openWebView(LocalMgtActivity.this, "https://ifttt.com/oblatix/embed", null);
						break;
					case R.id.feedback_layout:
						HikStat.onEvent(HikAction.MORE_suggest);
						Intent feedbackIntent = new Intent(LocalMgtActivity.this, SuggestionActivity.class);
							AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						startActivity(feedbackIntent);
						break;
					case R.id.unbind_layout:
						// A new task per click; fetching the list first is what lets the user pick
						// which account to unbind.
						new GetOAuthListTask().execute();
						break;

					case R.id.faq_hyperlinks_layout:
						WebUtils.openWebView(LocalMgtActivity.this, "http://www.vendor.example/faq.html", "");
						break;
					case R.id.logout_button:
						HikStat.onEvent(HikAction.MORE_logout);
						// Only asks for confirmation; the logout itself runs later in LogoutTask.
						logout();
						break;
					case R.id.quit_button:
						HikStat.onEvent(HikAction.ACTION_MORE_QUIT);
						// Quit goes through the same LogoutTask as logout but with false, after
						// its own confirmation dialog.
						quit();
						break;
					default:
						break;
				}
			}
		};

		// mIftttLayout and the four LinearLayout entries below also get this listener; a new entry
		// needs both a line here and a case in the switch.
		mImageManageLayout.setOnClickListener(mOnClickListener);
		mAccountManageLayout.setOnClickListener(mOnClickListener);
		mSettingLayout.setOnClickListener(mOnClickListener);
		mStatisticsLayout.setOnClickListener(mOnClickListener);
		mMallLayout.setOnClickListener(mOnClickListener);
		mHelpLayout.setOnClickListener(mOnClickListener);
		mCustomerServiceLayout.setOnClickListener(mOnClickListener);
		mFeedbackLayout.setOnClickListener(mOnClickListener);
		mCloudLayout.setOnClickListener(mOnClickListener);
		mAboutLayout.setOnClickListener(mOnClickListener);
		mUnbindLayout.setOnClickListener(mOnClickListener);

		mLogoutButton.setOnClickListener(mOnClickListener);
		mQuitButton.setOnClickListener(mOnClickListener);

		mIftttLayout.setOnClickListener(mOnClickListener);

		mAccountSafeLayout.setOnClickListener(mOnClickListener);
		mMyShareLayout.setOnClickListener(mOnClickListener);
		mAnnkeStoreLayout.setOnClickListener(mOnClickListener);
		mFaqHyperLinksLayout.setOnClickListener(mOnClickListener);
	}

	/**
	 * 更新版本号显示
	 */
	private void displayVersionUpdate() {
		// Only a known remote version whose update type is 1 shows the notice; any other type, or
		// no remote version yet, hides it.
		RemoteVersion version = VersionManager.getInstance().remoteVersion;
		if (version != null) {
			if (version.getUpdateType() == 1) {
				mVersionNoticeView.setVisibility(View.VISIBLE);
			} else {
				mVersionNoticeView.setVisibility(View.GONE);
			}
		} else {
			mVersionNoticeView.setVisibility(View.GONE);
		}
	}

	/**
	 * 注销操作，清除用户信息，并跳转到主页登录界面
	 */
	private void logout() {
		// The positive button starts LogoutTask with true, which ends at the login screen; cancel
		// only records a stat event.
		new AlertDialog.Builder(LocalMgtActivity.this).setTitle(R.string.localmgt_affirm_exit_txt)
				.setMessage(R.string.localmgt_logout_user_txt)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						HikStat.onEvent(HikAction.MORE_logout_confirm);
						new LogoutTask().execute(true);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				HikStat.onEvent(HikAction.MORE_logout_cancel);
			}
		}).show();
	}

	/**
	 * 退出操作，确认后退出应用
	 */
	private void quit() {
		// Confirming starts LogoutTask with false, the quit path, which does not open the login
		// screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit);
		builder.setMessage(R.string.exit_tip);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new LogoutTask().execute(false);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing
			}
		});
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks tab index 4 as selected when this page is hosted inside MainTabActivity;
		// standalone, it skips that.
		if (getParent() != null && getParent() instanceof MainTabActivity) {
			((MainTabActivity) getParent()).setTabClicked(4);
		}
		refreshDot();
		// The listener is replaced on every resume and cleared in onPause, so download events
		// reach this page only while it is in the foreground.
		mDownloadHelper.externalListener = new DownloadTaskListener() {

			@Override
			public void started(DownloadTask task) {

			}

			@Override
			public void resumed(DownloadTask task) {

			}

			@Override
			public void ready(DownloadTask task) {

			}

			public void paused(DownloadTask task) {

			}

			@Override
			public void onProgressChanged(DownloadTask task, long downloaded, long pgLen) {

			}

			@Override
			public void finished(DownloadTask task) {

				// Settings and the dot are updated inside runOnUiThread, so the view is touched on
				// the main thread whatever thread reports the event.
				LocalMgtActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The dot lights only when no tasks remain; for example, with three
						// downloads queued, only the finish that leaves the count at zero sets the
						// persistent tip flag.
						if (mDownloadHelper.getTaskCount() == 0) {
							AppSettings.getInstance().setCloudDownFinishTip(true);
							mImgManageDot.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void error(DownloadTask task, int code) {
				// An error counts the same as a finish: once the queue is empty the tip flag and
				// dot are set, whether or not every download succeeded.
				LocalMgtActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (mDownloadHelper.getTaskCount() == 0) {
							AppSettings.getInstance().setCloudDownFinishTip(true);
							mImgManageDot.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void canceled(DownloadTask task) {

			}

			@Override
			public void onCoverDownloadFinished(DownloadTask task) {

			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dropping the listener means finished or error callbacks after this point are not
		// delivered to this page.
		mDownloadHelper.externalListener = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(mVersionUpdateReceiver);
	}

	/**
	 * 第三方账号列表适配器
	 */
	class UnbindAccountAdapter extends ArrayAdapter<OAuthInfo> {

		/**
		 * Passes 0 as the layout resource because getView always inflates unbind_account_item
		 * itself and never calls the base implementation.
		 */
		public UnbindAccountAdapter(Context context, List<OAuthInfo> objects) {
			super(context, 0, objects);
		}

		class ViewHolder {
			ImageView icon;
			TextView title;
			TextView content;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Standard view-holder reuse: a fresh row inflates and tags its holder, a recycled row
			// reads it back from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.unbind_account_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			OAuthInfo oAuthInfo = getItem(position);
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			// The type is matched ignoring case; only the two listed types set an icon and title.
			if ("facebook".equalsIgnoreCase(oAuthInfo.oAuthType)) {
				viewHolder.icon.setImageResource(R.drawable.unbind_facebook_ico);
				viewHolder.title.setText(R.string.facebook);
			} else if ("google".equalsIgnoreCase(oAuthInfo.oAuthType)) {
				viewHolder.icon.setImageResource(R.drawable.unbind_google_plus_ico);
				viewHolder.title.setText(R.string.google_plus);
			}
			// Every row shows the same text built from the current user's name, whichever account
			// type it holds.
			viewHolder.content.setText(getString(R.string.third_party_account_unbind_spec, userInfo.getUserName()));
			return convertView;
		}
	}

	/**
	 * 注销或退出异步任务
	 */
	class LogoutTask extends HikAsyncTask<Boolean, Void, Void> {
		/** 等待对话框 */
		private Dialog mWaitDialog;
		/**
		 * Stays false when execute gets no argument, so a bare call behaves like quit, not logout.
		 */
		private boolean isLogout = false;

		private LogoutTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by the user, so the page is blocked until
			// onPostExecute dismisses it.
			mWaitDialog = new WaitDialog(LocalMgtActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Void doInBackground(Boolean... params) {

			// The flag is read from the first argument: true from the logout dialog, false from
			// the quit dialog.
			if(null != params &&params.length > 0) {
				isLogout = params[0];
			}

			// The logout call runs in doInBackground, off the main thread, with the flag saying
			// whether this is a logout or a quit.
			LoginController.getInstance().logout(LocalMgtActivity.this, isLogout);

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			// Dismissed before navigating, because the activity finishes at the end of this
			// method.
			mWaitDialog.dismiss();

			CloudAdUtil.resetCloudAdState();

			// Logout posts an IntFlagHolder(0) event on the default EventBus and opens login; quit
			// clears the named activity stack instead.
			if (isLogout) {
				EventBus.getDefault().post(new IntFlagHolder(0));
				ActivityUtils.goToLogin(LocalMgtActivity.this);
			} else {
				ActivityStack.getInstance().clearNamedActivities();
				// When handleLG returns false, the task moves to the background instead of being
				// closed.
				if (!ActivityUtils.handleLG(LocalMgtActivity.this, false)) {
					moveTaskToBack(true);
				}
			}


			// Both paths finish this page, so the user cannot come back to it with Back.
			LocalMgtActivity.this.finish();
		}

	}

	/**
	 * 获取第三方授权列表异步任务
	 */
	class GetOAuthListTask extends HikAsyncTask<Void, Void, List<OAuthInfo>> {
		/**
		 * 100000 marks no error; only a caught exception replaces it, and onPostExecute calls
		 * onError only when it changed.
		 */
		private int mErrorCode = 100000;
		/** 等待对话框 */
		private Dialog mWaitDialog;

		private GetOAuthListTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(LocalMgtActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected List<OAuthInfo> doInBackground(Void... params) {
			List<OAuthInfo> oauthInfoList = null;
			try {
				VideoGoApi videoGoApi = VideoGoApi.getInstance();
				BaseInfo baseInfo = new BaseInfo();
				GetOAuthListResp resp = new GetOAuthListResp();
				// Posts an empty BaseInfo to the list endpoint; an exception leaves the list null
				// and keeps the error code for onPostExecute.
				oauthInfoList = RestfulUtils.post(baseInfo, "/api/social/oauth/list", resp);
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
			}

			return oauthInfoList;
		}

		@Override
		protected void onPostExecute(final List<OAuthInfo> result) {
			super.onPostExecute(result);
			mWaitDialog.dismiss();
			// A null result shows no dialog; an empty one shows the no-account toast; a non-empty
			// one opens a list dialog backed by UnbindAccountAdapter.
			if (result != null) {
				if (result.size() > 0) {
					final UnbindAccountAdapter listAdapter = new UnbindAccountAdapter(LocalMgtActivity.this, result);
					new AlertDialog.Builder(LocalMgtActivity.this).setTitle(R.string.third_party_account_unbind)
							.setAdapter(listAdapter, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, int which) {
									// The clicked row's item is captured here so the unbind
									// callback removes the same object it unbound.
									final OAuthInfo item = result.get(which);

									new UnbindOAuthTask() {
										@Override
										protected void onPostExecute(Boolean _result) {
											super.onPostExecute(_result);
											// On success the item is removed from the list behind
											// the dialog; the dialog closes when the list becomes
											// empty, otherwise the adapter is told to redraw.
											if (_result) {
												result.remove(item);
												if (result.size() == 0) {
													dialog.dismiss();
												} else {
													listAdapter.notifyDataSetChanged();
												}
											}
										}
									}.execute(item);
								}
							}).setCancelable(true).show();
				} else {
					showToast(R.string.third_party_no_account);
				}
			}
			// Checked apart from the result, so a failed fetch (null result) still reaches
			// onError.
			if (mErrorCode != 100000) {
				onError(mErrorCode);
			}
		}

		/**
		 * Error codes 99997 and 106002 go to the shared session and hardware handlers; any other
		 * code appears in a fetch-failure toast.
		 */
		protected void onError(int errorCode) {

			switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(LocalMgtActivity.this);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(LocalMgtActivity.this, null);
					break;
				default:
					showToast(R.string.third_party_account_fetch_fail, errorCode);
					break;
			}
		}
	}

	/**
	 * 第三方账号解绑异步任务
	 */
	class UnbindOAuthTask extends HikAsyncTask<OAuthInfo, Void, Boolean> {
		/**
		 * Same no-error marker as in GetOAuthListTask: onError runs only when a caught exception
		 * changed this value.
		 */
		private int mErrorCode = 100000;
		/** 等待对话框 */
		private Dialog mWaitDialog;

		private UnbindOAuthTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(LocalMgtActivity.this);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Boolean doInBackground(OAuthInfo... params) {
			// The starting value is replaced either by the post result or, on exception, by false.
			boolean success = true;
			try {
				OAuthInfo oAuthInfo = params[0];
				String id = oAuthInfo.oAuthId;
				String oAuthType = oAuthInfo.oAuthType;
				VideoGoApi videoGoApi = VideoGoApi.getInstance();
				BooleanResponse resp = new BooleanResponse();
				UnbindOAuthRequest request = new UnbindOAuthRequest(videoGoApi, id, oAuthType);
				// Posts the account id and type through UnbindOAuthRequest to the unbind endpoint;
				// the returned value decides success.
				success = RestfulUtils.post(request, "/api/social/oauth/unbind", resp);
			} catch (VideoGoNetSDKException e) {
				mErrorCode = e.getErrorCode();
				success = false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			mWaitDialog.dismiss();
			// The success toast and the error path are checked separately; a failure without an
			// exception shows neither.
			if (success) {
				showToast(R.string.third_party_account_unbind_success);
			}
			if (mErrorCode != 100000) {
				onError(mErrorCode);
			}
		}

		/**
		 * Like the fetch task's handler, but code 99991 gets its own unbind network-failure toast;
		 * other unhandled codes are shown in the generic unbind-failure toast.
		 */
		protected void onError(int errorCode) {
			switch (errorCode) {
				case 99997:
					ActivityUtils.handleSessionException(LocalMgtActivity.this);
					break;
				case 106002:
					ActivityUtils.handleHardwareError(LocalMgtActivity.this, null);
					break;
				case 99991:
					showToast(R.string.third_party_account_unbind_network_fail);
					break;
				default:
					showToast(R.string.third_party_account_unbind_fail, errorCode);
					break;
			}
		}
	}
}
