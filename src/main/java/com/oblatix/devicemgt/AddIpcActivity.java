/*
 * Lets the user choose one camera to link to a probe device, whose serial arrives in the intent,
 * and sends that link request. initData builds the candidate list from DeviceManager, marks
 * candidates whose serial appears in the intent's mAddedDevices as linked, and sorts unlinked ones
 * first. initView then either preselects a single candidate or shows the list; tapping an online,
 * unlinked row swaps it with the current selection through paired translate animations. ConnetIpc
 * links mSelectedDevice and updates the buttons. The selected device is kept out of mDevices,
 * which holds only the other candidates.
 */
package com.oblatix.devicemgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;

/**
 * 关联A1(IPC)关联信息
 */
public class AddIpcActivity extends RootActivity implements View.OnClickListener {
	/**
	 * Tag for every LogUtil.errorLog call here.
	 */
	public final static String TAG = "AddIpcActivity";

	/** 动画时间 */
	private static final int ANIMATION_DURING_TIME = 500;

	/** a1设备列表容器 */
	private LinearLayout llyA1Devices;

	/** 关联按钮 */
	private Button btnConnect;

	/** 完成按钮 */
	private Button btnFinish;

	/** 设备不在线提示 */
	private TextView imgA1NotOnlineBg;

	/** 设备名称 */
	private TextView tvDeviceName;

	/** 关联信息 */
	private TextView tvInfo;

	/** 当前设备连同状态 */
	private ImageView imgLink;

	/** 探头图 */
	private ImageView imgProbeDevice;

	/** 当前选中a1设备背景图 */
	private ImageView imgADeviceBg;

	/** 当前选中设备A1图 */
	private ImageView imgADevice;

	/** 探头名称 */
	private TextView tvProbeName;

	/** title */
	private TitleBar mTitleBar;
	
	/** 当前被选中设备 */
	private DeviceInfoEx mSelectedDevice = null;
	
	/**
	 * Slot showing the current selection; its window position is one end of each swap animation.
	 */
	private View selectedDeviceLly;
	
	/**
	 * Hidden in initView and not used anywhere else here.
	 */
	private View btnRetrySearch;
	
	/**
	 * Overlay copies that carry device images and names during a swap; they are shown while
	 * animating and set to GONE when it ends.
	 */
	private ImageView unSelectedDeviceAnimImg;
	private ImageView selectedDeviceAnimImg;
	private View selectedDeviceAnim;
	private View unSelectedDeviceAnim;
	private TextView tvUnSelectedNameAnim;
	private TextView tvDeviceNameAnim;

	/** 探头设备序列号 */
	private String mX3deviceSeries;
	
	/** 已经添加过的设备集合 */
	private List<DeviceInfoEx> mAddedDevices;
	
	/** 待选设备集合 */
	private List<DeviceInfoEx> mDevices;
	
	/** 探头设备 */
	private DeviceInfoEx mX3Device;

	/**
	 * findViews must run first because the other init steps use its fields; initData must precede
	 * initView, which reads mDevices and mX3Device.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_probe_activity);
		findViews();
		initTitleBar();
		initData();
		initView();
	}
	
	private void findViews() {
		imgProbeDevice = (ImageView) findViewById(R.id.imgProbeDevice);
		imgLink = (ImageView) findViewById(R.id.imgLink);
		imgADeviceBg = (ImageView) findViewById(R.id.imgADeviceBg);
		imgADevice = (ImageView) findViewById(R.id.imgADevice);

		tvProbeName = (TextView) findViewById(R.id.tvProbeName);
		tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
		tvInfo = (TextView) findViewById(R.id.tvInfo);

		llyA1Devices = (LinearLayout) findViewById(R.id.llyA1Devices);
		btnConnect = (Button) findViewById(R.id.btnConnect);
		btnFinish = (Button) findViewById(R.id.btnFinish);

		imgA1NotOnlineBg = (TextView) findViewById(R.id.imgA1NotOnlineBg);
		
		selectedDeviceLly = findViewById(R.id.selectedDeviceLly);
		btnRetrySearch = findViewById(R.id.btnRetrySearch);
		
		selectedDeviceAnim = findViewById(R.id.selectedDeviceAnim);
		tvDeviceNameAnim = (TextView) findViewById(R.id.tvDeviceNameAnim);
		unSelectedDeviceAnimImg = (ImageView)findViewById(R.id.unSelectedDeviceImg);
		selectedDeviceAnimImg = (ImageView)findViewById(R.id.selectedDeviceImg);
		unSelectedDeviceAnim = findViewById(R.id.unSelectedDeviceAnim);
		tvUnSelectedNameAnim = (TextView)findViewById(R.id.tvUnSelectedNameAnim);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// When the serial is non-empty, mAddedDevices must be non-null, because the loop below
		// iterates it for every matching camera.
		mX3deviceSeries = getIntent().getStringExtra("x3_device_serise");
		mAddedDevices = (List<DeviceInfoEx>) getIntent().
				getSerializableExtra("mAddedDevices");
		// initView dereferences mX3Device, so the serial must resolve to a known device.
		mX3Device = DeviceManager.getInstance().getDeviceBySerial(mX3deviceSeries);
		List<DeviceInfoEx> list = DeviceManager.getInstance()
				.getDeviceList();
		mDevices = new ArrayList<DeviceInfoEx>();
		
		if (!TextUtils.isEmpty(mX3deviceSeries)) {
			for (DeviceInfoEx deviceInfoEx : list) {
				CameraInfo tempCamera = CameraManager.getInstance()
						.getCameraBySerial(deviceInfoEx.getDeviceSerial());
				// A candidate must be a camera model with a CameraInfo whose channelNo is below 2,
				// and must not be one of the three doorbell models.
				if(deviceInfoEx.getDeviceModel().isCamera()
						&& tempCamera != null
						&& tempCamera.channelNo < 2
						&& deviceInfoEx.getDeviceModel() != DeviceModel.DOORBELL
						&& deviceInfoEx.getDeviceModel() != DeviceModel.DOORBELL_BATTERY
						&& deviceInfoEx.getDeviceModel() != DeviceModel.DOORBELL_HIK ) {
					// 筛选出所有的a1
					deviceInfoEx.setLinked(false);
					// The linked flag was reset to false just before adding, so only serials found
					// in mAddedDevices end up linked.
					mDevices.add(deviceInfoEx);
					// Matches by serial string and stops at the first hit.
					for (DeviceInfoEx addDeviceInfoEx : mAddedDevices) {
						// 筛选出已经添加的a1
						if (addDeviceInfoEx.getDeviceSerial().equals(deviceInfoEx.getDeviceSerial())) {
							deviceInfoEx.setLinked(true);
							break;
						}
					}
				}
			}
		}
		if (null != mDevices && mDevices.size() > 0) {
			// Unlinked (0) sorts before linked (1). Ties return 0, and Collections.sort is stable,
			// so order within each group is kept: [L-A, U-B, L-C, U-D] becomes [U-B, U-D, L-A,
			// L-C].
			Collections.sort(mDevices, new Comparator<DeviceInfoEx>() {
				public int compare(DeviceInfoEx arg0, DeviceInfoEx arg1) {
					int deviceStatus1 = arg0.isLinked() ? 1 : 0;
					int deviceStatus2 = arg1.isLinked() ? 1 : 0;
					if (deviceStatus1 != deviceStatus2) {
						return deviceStatus1 > deviceStatus2 ? 1 : -1;
					} else {
						return 0;
					}
				}
			});
		}
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// Concatenation always yields a String; a null name becomes the text "null".
		String showName = mX3Device.getName() + "";
		tvProbeName.setText(showName);
		imgProbeDevice.setImageResource(mX3Device.getDeviceModel().getDrawable1ResId());

		// The background is cast to AnimationDrawable and stopped, then replaced with a static
		// image, so the cast requires probe_load to be an animation drawable.
		imgADeviceBg.setBackgroundResource(R.drawable.probe_load);
		((AnimationDrawable) (imgADeviceBg.getBackground())).stop();
		imgADeviceBg.setBackgroundResource(R.drawable.link_account_bg);
		imgADeviceBg.postInvalidate();
		tvDeviceName.setVisibility(View.VISIBLE);
		btnRetrySearch.setVisibility(View.GONE);
		// Three cases by candidate count: none, exactly one (preselected), or several (user picks
		// from the list).
		if (null == mDevices || mDevices.size() ==0) {
			tvInfo.setText(R.string.add_ipc_no_available);
			imgADevice.setImageResource(R.drawable.no_a1);
			imgADeviceBg.setVisibility(View.INVISIBLE);
		} else if(mDevices.size() == 1 ) {
			//如果x2只有1个可用的a1，则进页面直接选中；
			tvInfo.setText("");
			// The single candidate becomes the selection and leaves mDevices; the list container
			// stays hidden because only the multi-device branch makes it visible.
			mSelectedDevice = mDevices.get(0);
			mDevices.remove(0);
			refreshSelectedA1();
			if(mSelectedDevice.isLinked()) {
				imgLink.setImageResource(R.drawable.link);
				tvInfo.setText(R.string.probe_connected_already);
				btnFinish.setVisibility(View.VISIBLE);
			} else {
				btnConnect.setVisibility(View.VISIBLE);
				// An offline, unlinked selection shows the not-online tip and cannot be connected.
				if(mSelectedDevice.isOnline()) {
					imgA1NotOnlineBg.setVisibility(View.GONE);
					btnConnect.setEnabled(true);
				} else {
					imgA1NotOnlineBg.setVisibility(View.VISIBLE);
					btnConnect.setEnabled(false);
				}
			}
		} else {
			// With several candidates nothing is selected yet, so the slot shows the placeholder
			// image.
			llyA1Devices.setVisibility(View.VISIBLE);
			imgADevice.setImageResource(R.drawable.no_a1);
			imgADeviceBg.setVisibility(View.INVISIBLE);
			// 判断当前窗口设备关联状态
			if(isAllDeviceConnected()) {
				btnConnect.setVisibility(View.GONE);
				btnFinish.setVisibility(View.VISIBLE);
				tvInfo.setText(R.string.probe_all_device_connected);
			} else {
				tvInfo.setText(R.string.choose_camera_link);
				btnConnect.setVisibility(View.VISIBLE);
				// On the first call from onCreate, mSelectedDevice is still null here, so Connect
				// starts disabled until a row is tapped.
				if (mSelectedDevice == null) {
					btnConnect.setEnabled(false);
				} else {
					btnConnect.setEnabled(true);
				}
			}
			addDevicesToContainer();
		}
	}
	
	/**
	 * Requires mSelectedDevice to be non-null.
	 */
	private void refreshSelectedA1() {
		imgADevice.setImageResource(mSelectedDevice.getDeviceModel().getDrawable1ResId());
		tvDeviceName.setText(mSelectedDevice.getName());
	}
	
	
	@SuppressLint("NewApi")
    private void addDevicesToContainer(){
		// Rebuilds every row from mDevices; it runs again at each swap animation's end so the rows
		// follow the updated list.
		llyA1Devices.removeAllViews();
		for(int i = 0;i<mDevices.size();i++){
			final DeviceInfoEx temp = mDevices.get(i);
			final View view = LayoutInflater.from(this).inflate(R.layout.add_probe_a1_item, null);
			llyA1Devices.addView(view);
			// A spacer goes between rows but not after the last: 5dp wide, 1px high.
			if(i<mDevices.size()-1){
				View divider = new View(this);
				divider.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(this,5.0f),1));
				llyA1Devices.addView(divider);
			}
			
			//基础数据
			((ImageView)view.findViewById(R.id.imgDevice)).setImageResource(mDevices.get(i).getDeviceModel().getDrawable1ResId());
			((TextView)view.findViewById(R.id.tvDeviceName)).setText(mDevices.get(i).getName());
			// Offline rows show their own not-online tip.
			if(mDevices.get(i).isOnline()){
				view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.imgA1NotOnlineBg).setVisibility(View.VISIBLE);
			}
			// Linked rows get a mask and no listener; offline unlinked rows also get none, so only
			// online unlinked rows can be tapped.
			if(mDevices.get(i).isLinked()){
				view.findViewById(R.id.linkMarsk).setVisibility(View.VISIBLE);
			} else {
				if(mDevices.get(i).isOnline()){
					//点击事件添加
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							imgLink.setImageResource(R.drawable.link_account);
							if(null != mSelectedDevice){
								// The index is taken before removal so the old selection takes the
								// tapped row's place: with [A,B,C] and S selected, tapping B gives
								// [A,S,C] and B becomes selected.
								int position = mDevices.indexOf(temp);
								mDevices.remove(temp);
								mDevices.add(position, mSelectedDevice);
								tvDeviceNameAnim.setText(mSelectedDevice.getName());
								selectedDeviceAnimImg.setImageResource(mSelectedDevice.getDeviceModel().getDrawable1ResId());
								mSelectedDevice = temp;
								// The visible frame's top is the status bar height; it is
								// subtracted because getLocationInWindow includes that area.
								Rect rect = new Rect();   
								getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);               
								int statusBarHeight = rect.top;
								int[] location1 = new int[2];
								int[] location2 = new int[2];
								selectedDeviceLly.getLocationInWindow(location1);
								view.getLocationInWindow(location2);
								int selectDeviceAnimStartX = location1[0];
								int selectDeviceAnimStartY = location1[1]- statusBarHeight;
								int unSelectDeviceAnimStartX = location2[0];
								int unSelectDeviceAnimStartY = location2[1] - statusBarHeight;
								
								// The old selection moves from the slot to the tapped row's
								// position, while the tapped device moves the other way.
								selectedDeviceAnim.setVisibility(View.VISIBLE);
								unSelectedDeviceAnim.setVisibility(View.VISIBLE);
								//设置向右走的初始参数
								tvUnSelectedNameAnim.setText(temp.getName());
								unSelectedDeviceAnimImg.setImageResource(temp.getDeviceModel().getDrawable1ResId());
								// Hides the real row so only the moving copy is seen.
								view.setVisibility(View.INVISIBLE);
								
								//向右走的动画
								TranslateAnimation trans = new TranslateAnimation(
										selectDeviceAnimStartX,
										unSelectDeviceAnimStartX,
										selectDeviceAnimStartY,
										unSelectDeviceAnimStartY);
								trans.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										// Connect stays disabled while the swap runs;
										// onAnimationEnd re-enables it.
										btnConnect.setEnabled(false);
										selectedDeviceLly.setVisibility(View.INVISIBLE);
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {
										
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {
										// Skips view updates once the activity is finishing.
										if(isFinishing()) {
											return;
										}
										btnConnect.setEnabled(true);
										refreshSelectedA1();
										selectedDeviceLly.setVisibility(View.VISIBLE);
										selectedDeviceAnim.setVisibility(View.GONE);
										unSelectedDeviceAnim.setVisibility(View.GONE);
										addDevicesToContainer();
									}
								});
								trans.setDuration(ANIMATION_DURING_TIME);
								// Both animations use the same duration, and only this one has a
								// listener, so the end work runs once per swap.
								selectedDeviceAnim.startAnimation(trans);
								
								//向左走的动画
								TranslateAnimation trans2 = new TranslateAnimation(
										unSelectDeviceAnimStartX,
										selectDeviceAnimStartX,
										unSelectDeviceAnimStartY,
										selectDeviceAnimStartY);
								trans2.setDuration(ANIMATION_DURING_TIME);
								unSelectedDeviceAnim.startAnimation(trans2);
							} else {
								// With no prior selection, the tapped device simply leaves
								// mDevices, so the list shrinks by one and no reverse animation
								// runs.
								mSelectedDevice = temp;
								mDevices.remove(temp);
								tvDeviceNameAnim.setText(mSelectedDevice.getName());
								selectedDeviceAnimImg.setImageResource(mSelectedDevice.getDeviceModel().getDrawable1ResId());
								Rect rect = new Rect();   
								getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);               
								int statusBarHeight = rect.top;
								int[] location1 = new int[2];
								int[] location2 = new int[2];
								selectedDeviceLly.getLocationInWindow(location1);
								view.getLocationInWindow(location2);
								int selectDeviceAnimStartX = location1[0];
								int selectDeviceAnimStartY = location1[1]- statusBarHeight;
								int unSelectDeviceAnimStartX = location2[0];
								int unSelectDeviceAnimStartY = location2[1] - statusBarHeight;
								
								selectedDeviceAnim.setVisibility(View.VISIBLE);
								
								view.setVisibility(View.INVISIBLE);
								//向左走的动画
								TranslateAnimation trans = new TranslateAnimation(
										unSelectDeviceAnimStartX,
										selectDeviceAnimStartX,
										unSelectDeviceAnimStartY,
										selectDeviceAnimStartY);
								trans.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										btnConnect.setEnabled(false);
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {
										
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {
									    if (isFinishing()) {
                                            return;
                                        }
										btnConnect.setEnabled(true);
										imgADevice.setImageResource(mSelectedDevice.getDeviceModel().getDrawable1ResId());
										// The slot background and name are made visible here
										// because the multi-device branch of initView left the
										// background invisible.
										imgADeviceBg.setVisibility(View.VISIBLE);
										tvDeviceName.setVisibility(View.VISIBLE);
										selectedDeviceLly.setVisibility(View.VISIBLE);
										tvDeviceName.setText(mSelectedDevice.getName());
										selectedDeviceAnim.setVisibility(View.GONE);
										addDevicesToContainer();
									}
								});
								trans.setDuration(ANIMATION_DURING_TIME);
								selectedDeviceAnim.startAnimation(trans);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);

		mTitleBar.setTitle(R.string.associated_device);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddIpcActivity.this.onBackPressed();
			}
		});

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Connect starts a new ConnetIpc per click; Finish ends the screen.
		switch (v.getId()) {
		case R.id.btnConnect:
			HikStat.onEvent(HikAction.ACTION_DETECTOR_relate);
			new ConnetIpc().execute();
			break;
		case R.id.btnFinish:
			HikStat.onEvent(HikAction.ACTION_DETECTOR_relate_complete);
			clickOnFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns RESULT_OK with an empty intent.
	 */
	private void clickOnFinish() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * 判断当前窗口设备是否全部已关联
	 */
	private boolean isAllDeviceConnected() {
		// True only if every device in mDevices is linked. An empty list gives true, and
		// mSelectedDevice is never counted because it is kept out of mDevices.
		boolean allLinked = true;
		for (DeviceInfoEx device : mDevices) {
			allLinked = device.isLinked() ? allLinked : (false);
		}
		
		return allLinked;
	}
	
	/**
	 * 关联a1任务
	 *
	 */
	class ConnetIpc extends HikAsyncTask<Void, Void, Boolean> {
		/**
		 * Set only when the API call throws; it stays 0 when the camera lookup fails.
		 */
		private int errorCode;
		@Override
		protected void onPreExecute() {
			showWaitDialog(R.string.probe_connecting);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
				CameraInfoEx cameraInfo = CameraManager.getInstance()
						.getCameraBySerial(mSelectedDevice.getDeviceSerial());
				// With no CameraInfoEx the task fails with errorCode 0, giving the generic message
				// unless getErrorResId(0) returns a resource.
				if (cameraInfo == null) {
					LogUtil.errorLog(TAG, "DeviceAddIpc camera 为空");
					return false;
				}
				// The request carries the probe's serial, the camera's serial, camera id and
				// verify code.
				AddIpc ipc = new AddIpc(mX3Device.getDeviceSerial(),
						mSelectedDevice.getDeviceSerial(),
						cameraInfo.getCameraId(),
						mSelectedDevice.getVerifyCode());
				try {
					VideoGoApi.getInstance().addIpc(ipc);
					return true;
				} catch (VideoGoNetSDKException e) {
					errorCode = e.getErrorCode();
					LogUtil.errorLog(TAG, "DeviceAddIpc " + e.toString() + "," + e.getErrorCode());
				}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissWaitDialog();
			// A null result counts as failure, just like false.
			if (null == result || !result) {
				getString(R.string.probe_connect_failed);
				String temp = "";
				// Known codes choose specific messages, and any other code falls back to the
				// generic failure text.
				if (errorCode == 150000) {
					// 关联IPC所在局域网和手机所在局域网不一致。
					temp = getString(R.string.camera_device_diff_network);
				} else if (errorCode == 150001) {
					//IPC连接WAN冲突，过段时间再重试。
					temp = getString(R.string.add_camera_link_conflict_overtime);
				} else if (errorCode == 150002) {
					//认证IPC验证码密码错误。
					temp = getString(R.string.add_camera_passwd_error);
				} else if (errorCode == 150003) {
					//设备错误。
					temp = getString(R.string.device_add_camera_error);
				} else if (errorCode == 150004) {
					//a1关联摄像机数达到了最大。
					temp = getString(R.string.device_link_full);
				} else {
					temp = getString(R.string.probe_connect_failed);
				}
				LogUtil.errorLog(TAG, "关联失败原因  errorCode = "+errorCode);
				// A non-zero resource from Utils.getErrorResId overrides the message chosen above.
				int errCode = Utils.getErrorResId(errorCode);
				if (errCode != 0) {
					temp = getString(errCode);
				}
				
				showToast(temp);
				
				return;
			}
			
			// On success the selection is marked linked, and AppSettings.needRefreshRelatedDevices
			// is set to true.
			mSelectedDevice.setLinked(true);
			imgLink.setImageResource(R.drawable.link);
			AppSettings.getInstance().needRefreshRelatedDevices = true;
			// 判断当前窗口设备关联状态
			if(isAllDeviceConnected()) {
				btnFinish.setVisibility(View.VISIBLE);
				btnConnect.setVisibility(View.GONE);
				tvInfo.setText(R.string.probe_all_device_connected);
			} else {
				btnConnect.setEnabled(false);
			}
			showToast(R.string.bind_camera_success);
			return;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Stops any swap animation still running when the activity is destroyed.
		selectedDeviceAnim.clearAnimation();
		unSelectedDeviceAnim.clearAnimation();
		selectedDeviceLly.clearAnimation();
		super.onDestroy();
	}

}
