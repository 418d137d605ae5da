/*
 * Runs the Wi-Fi step of adding a device. It shows the phone's current network, restores the
 * password saved for it, and warns about a weak signal or a 5 GHz network. It then either joins
 * the device's own hotspot through the presenter or passes the SSID and password to the sound-wave
 * or connecting screen. The presenter reports back through the view-contract methods, which retry,
 * send the router credentials, or fall back to the manual hotspot screen. deviceConfigParam is
 * shared mutable state: Wi-Fi BSSID, speed, strength and verify code are written into it along the
 * way and handed to every next screen. While resumed, a Timer polls signal strength and a
 * WifiScanner refreshes the 5 GHz tip; onPause stops the timer and onStop stops the scanner.
 */
package com.videogo.add.device.wificonfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.apconfig.ApConnectDeviceActivity;
import com.videogo.add.device.apconfig.WiFiUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.help.Wifi5gHelpActivity;
import com.videogo.add.device.step.AutoWifiDetectActivity;
import com.videogo.add.device.step.AutoWifiVoiceWavePrepareActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.AddFlowState;
import unnamed.BoolHolder;
import unnamed.CommonDialog;
import unnamed.WifiConnectTask;
import unnamed.WifiNetConfigPresenter;
import unnamed.WifiScanner;

/**
 * Implements the contract's View so the WifiNetConfigPresenter set in onCreate can drive it
 * through the callbacks below.
 */
@Route(extras = 5, path = "/adddevice/AutoWifiNetConfigActivity")
public class AutoWifiNetConfigActivity extends BaseActivity<AutoWifiNetConfigContract.Presenter> implements
		AutoWifiNetConfigContract.View {
	static final String TAG = AutoWifiNetConfigActivity.class.getName();
	@BindView(R.id.tips)
	TextView tips;
	@BindView(R.id.changeWifi)
	TextView changeWifi;
	@BindView(R.id.tvSSID)
	TextView tvSSID;
	@BindView(R.id.edtPassword)
	EditText edtPassword;
	@BindView(R.id.btnNext)
	Button btnNext;
	@BindView(R.id.wifi_weak_tip)
	TextView mWifiWeakTip;
	@BindView(R.id.wifi_5g_tip)
	TextView mWifi5gTipTv;
	@BindView(R.id.check_wifi_btn)
	View mCheckWifiBtn;
	@BindView(R.id.pwd_status_btn)
	Button pwdStatusBtn;
	WifiManager wifiManager;
	/**
	 * Background RSSI poller; created in onResume and cancelled in onPause and onDestroy.
	 */
	private Timer timer;
	/**
	 * Unwrapped from the launching intent, edited throughout, and passed on to whichever screen
	 * comes next.
	 */
	private DeviceConfigPrama deviceConfigParam;
	private DeviceConfigInfo deviceConfigInfo;
	/**
	 * Created lazily on the first qualifying onResume, then reused; stopped in onStop and
	 * restarted by onResume.
	 */
	WifiScanner connectChecker;
	/**
	 * Set by jumpToApConnect and stopped in onDestroy.
	 */
	private WifiConnectTask connectTask;
	/**
	 * Wi-Fi-off dialog, built once and reused; dismissed at each onResume.
	 */
	private CommonDialog dialog;
	/**
	 * Counts hotspot retries from showWeakWifiTip; it is never reset, so each instance of this
	 * screen retries once.
	 */
	private int retryCount;

	/**
	 * Opens this screen only when fine location permission is granted and location services are
	 * on. Otherwise it opens a helper screen for result on the caller, with request code 1000 for
	 * permission or 1001 for the location service, so those results reach the calling activity.
	 */
	public static void start(Activity activity, Bundle args) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (WifiConfigUtil.isLocationEnabled(activity)) {
				Intent intent = new Intent(activity, AutoWifiNetConfigActivity.class);
				intent.putExtras(args);
				activity.startActivity(intent);
			} else {
				activity.startActivityForResult(new Intent(activity, AutowifiOpenLocationServiceActivity.class), 1001);
			}
		} else {
			activity.startActivityForResult(new Intent(activity, AutowifiOpenLocationPermissionActivity.class), 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().putNamedActivity(AutoWifiNetConfigActivity.class.getName(), this);
		setPageKey(30005);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_wifi_net_config);
		ButterKnife.bind(this);
		// The extra is required: every later step dereferences deviceConfigParam.
		deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
		deviceConfigInfo = deviceConfigParam.getDeviceConfigration();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A missing verify code marks it as user-entered. showWifiNotFound and jumpToApConnect
		// then clear it after handing off, so the next attempt asks for it again.
		if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
			deviceConfigParam.setManualVerifyCode(true);
		}
		// The scene log gets its own DeviceConfigPrama rebuilt from the intent, not the instance
		// edited on this screen.
		AddOblatixSceneLog.deviceConfig = new DeviceConfigPrama(getIntent());

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.device_wifi_set_title);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		tips.setVisibility(View.GONE);
		updateWifi5gTip();
		// Selected means the password is shown in clear text; pwd_status_btn toggles this pairing.
		pwdStatusBtn.setSelected(true);
		( edtPassword ).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		changeWifi.setText(Html.fromHtml("<u>" + getResources().getString(R.string.switch_network) + "</u>"));
		( edtPassword ).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit saves the password under the displayed SSID, which refreshWifiInfo
				// reads back. Its own setText also fires this and re-saves the loaded value.
				WifiConfigUtil.saveString(tvSSID.getText().toString(), ( edtPassword ).getText().toString());
			}
		});

		// The help link covers the last regex.length() characters of the tip, so the tip string
		// must end with the help-page text. For example, a 40-character tip with a 6-character
		// link text gets a span from 34 to 40.
		String regex = getResources().getString(R.string.view_help_page);
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.do_not_connect_5g_wifi));
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.c1));
			}

			@Override
			public void onClick(View widget) {
				SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
				sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_WIFI_HELP;
				SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
				AddOblatixSceneLog.logOperation(operationLogInfo);

				Wifi5gHelpActivity.start(AutoWifiNetConfigActivity.this);
			}
		}, spannableString.length() - regex.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
		mWifi5gTipTv.setMovementMethod(LinkMovementMethod.getInstance());
		mWifi5gTipTv.setText(spannableString);

		// Fills SSID, password and the Wi-Fi metrics before the presenter is attached.
		refreshWifiInfo();
		mCheckWifiBtn.setVisibility(View.GONE);
		setPresenter(new WifiNetConfigPresenter(this, this));

		// The guard avoids registering twice if onCreate runs again for this instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		SceneErrorLogInfo.SceneErrorBuilder sceneErrorBuilder = SceneErrorLogInfo.builder();
		sceneErrorBuilder.scene = AddOpt.CONFIG_WIFI_LOCATION_PERMISSION;
		// Logs the raw permission check as the error code: 0 when granted, -1 when denied.
		SceneErrorLogInfo errorLogInfo = sceneErrorBuilder.setErrorCode(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
				.build();
		AddOblatixSceneLog.logError(errorLogInfo);

		sceneErrorBuilder = SceneErrorLogInfo.builder();
		sceneErrorBuilder.scene = AddOpt.CONFIG_WIFI_LOCATION_SWITCH;
		// Mirrors the permission log: 0 when location is on, -1 when it is off.
		errorLogInfo = sceneErrorBuilder.setErrorCode(WifiConfigUtil.isLocationEnabled(this) ? 0 : -1)
				.build();
		AddOblatixSceneLog.logError(errorLogInfo);

	}
	/**
	 * The dialog is not cancelable, so the user must choose between going to the system Wi-Fi
	 * settings and dismissing it.
	 */
	private void showWifiOffDialog() {
		if (dialog == null) {
			CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
			dialogBuilder.setTitle(R.string.please_open_wifi_network_title);
			dialogBuilder.setMessage(R.string.please_open_wifi_network);
			dialogBuilder.setButton(-1, R.string.go_connect_wifi, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
					sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_CONNECT_WIFI;
					SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
					AddOblatixSceneLog.logOperation(operationLogInfo);

					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					// NEW_TASK opens the settings screen in a task of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogBuilder.cancelable = false;
			dialog = dialogBuilder.create();
		}
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a dialog left from before the user visited settings; it is shown again below if
		// the phone is still off Wi-Fi.
		if (dialog != null) {
			dialog.dismiss();
		}

		// Off Wi-Fi, the SSID is blanked. btnNext relies on that empty SSID to show the Wi-Fi-off
		// dialog instead of continuing.
		if (ConnectionDetector.getConnectionType(this) != ConnectionDetector.WIFI) {
			tvSSID.setText("");
			( edtPassword ).setText("");
			showWifiOffDialog();
		} else {
			updateWifi5gTip();
			if (wifiManager == null) {
				wifiManager = (WifiManager) getApplicationContext().getSystemService(
						Context.WIFI_SERVICE);
			}

			// Cancelling first keeps a single polling thread if onResume runs without an onPause
			// in between.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// Runs at once and then every 5000 ms on the Timer's own thread, so each view change
			// is posted to the UI thread.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (ConnectionDetector.getConnectionType(AutoWifiNetConfigActivity.this) == ConnectionDetector.WIFI) {
						final int wifiLevel = wifiManager.getConnectionInfo().getRssi();
						LogUtil.debugLog(TAG, "wifi level :" + wifiLevel);
						// For example, an RSSI of -70 shows the weak tip and -50 hides it.
						mWifiWeakTip.post(new Runnable() {
							@Override
							public void run() {
								// between -65 and 0 there is no weak tip, otherwise show the weak tip
								if (wifiLevel <= 0 && wifiLevel >= -65) {
									mWifiWeakTip.setVisibility(View.GONE);
								} else {
									mWifiWeakTip.setVisibility(View.VISIBLE);
								}
							}
						});

					} else {
						mWifiWeakTip.post(new Runnable() {
							@Override
							public void run() {
								mWifiWeakTip.setVisibility(View.GONE);
							}
						});
					}
				}
			}, 0, 5*1000);
			// Re-reads the network, since the user may have switched it in settings.
			refreshWifiInfo();

			// && binds tighter than ||, so scanning starts whenever the param supports AP. It also
			// starts when the device is AP-capable and single-band, the phone is on 5 GHz, and no
			// second AP with the same SSID is seen yet.
			if (deviceConfigParam.isSupportAp() || (null != deviceConfigInfo && deviceConfigInfo.isSupportApMode() && !deviceConfigInfo.isSupport5GWifi() && is5GWifiConnected(this)) &&
                !hasDuplicateSsidAps(this)) {
                try {
                    if (connectChecker == null) {
						connectChecker = new WifiScanner(this, new WifiScanner.ScanListener() {
							@Override
							public void onStartScan() {
								updateWifi5gTip();
							    // Once a same-named second AP appears, the tip is settled and the
							    // scanner stops.
							    if (hasDuplicateSsidAps(AutoWifiNetConfigActivity.this)) {
                                    connectChecker.stop();
                                }
							}

							@Override
							public void onScanTick() {
								updateWifi5gTip();
								if (hasDuplicateSsidAps(AutoWifiNetConfigActivity.this)) {
									connectChecker.stop();
								}
							}
						});
						// Timing is set only when the scanner is created, so a reused scanner
						// keeps these values.
						connectChecker.callbackDelayMs = 2000;
						connectChecker.scanIntervalMs = 1000;
					}
					// Restarts the scanner by hand: it clears the stopped flag, posts message 0x01
					// to its handler, and fires onStartScan once so the tip is updated before the
					// first tick.
					WifiScanner scanner = connectChecker;
					scanner.isStopped = false;
					scanner.handler.removeCallbacks(null);
					scanner.handler.sendEmptyMessage(0x01);
					if (scanner.listener != null) {
						WifiScanner.ScanListener listener = scanner.listener;
						WiFiUtil.getScanResults(scanner.context);
						listener.onStartScan();
					}
                } catch (Exception e) {
				    // Any failure is only logged; the screen still works without background
				    // scanning.
				    LogUtil.errorLog(TAG, e.getMessage());
                }
			}
		}
	}

	/**
	 * Shows the current SSID, restores its saved password with the caret at the end, and copies
	 * BSSID, link speed and RSSI into deviceConfigParam. It writes null and zeros when there is no
	 * connection info, and changes nothing when wifiManager is null.
	 */
	private void refreshWifiInfo() {
		String newSSid = BaseUtil.getWifiSSID(this);
		tvSSID.setText(newSSid);
		( edtPassword ).setText(WifiConfigUtil.loadString(tvSSID.getText().toString()));
		( edtPassword ).setSelection((WifiConfigUtil.loadString(tvSSID.getText().toString())).length());

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				deviceConfigParam.setWifiMac(wifiInfo.getBSSID());
				deviceConfigParam.setmWifiSpeed(wifiInfo.getLinkSpeed());
				deviceConfigParam.setmWifiStrength(wifiInfo.getRssi());
			} else {
				deviceConfigParam.setWifiMac(null);
				deviceConfigParam.setmWifiSpeed(0);
				deviceConfigParam.setmWifiStrength(0);
			}
		}
	}


	/**
	 * Decides whether the 5 GHz warning is shown, and re-enables btnNext every time. A device that
	 * supports 5 GHz never gets the warning.
	 */
	final void updateWifi5gTip() {
		mWifi5gTipTv.setVisibility(View.GONE);
		btnNext.setEnabled(true);
		if (deviceConfigInfo != null && deviceConfigInfo.isSupport5GWifi()) {
			// 只有支持5Gwifi时，才不展示 【不建议设备和手机连接到同一个5Gwifi】提示
		} else if (deviceConfigInfo != null && !deviceConfigInfo.isSupport5GWifi() && is5GWifiConnected(
                this)) {
			// Groups as (!isSupportAp && supportApMode != 2) || no duplicate SSID. For example,
			// with isSupportAp true and a dual-band duplicate present, both parts are false and
			// the tip stays hidden.
			if (!deviceConfigParam.isSupportAp() && (deviceConfigInfo.getSupportApMode() != 2) || !hasDuplicateSsidAps(this)) {
				mWifi5gTipTv.setVisibility(View.VISIBLE);
				return;
			}
		} else if (deviceConfigInfo == null && is5GWifiConnected(this)) {
			// With no device info, the tip is hidden only when AP is supported and the router also
			// broadcasts the SSID on another band.
			if (deviceConfigParam.isSupportAp() && hasDuplicateSsidAps(this)) {
				// 单频且有双频加持，不展示
			} else {
				mWifi5gTipTv.setVisibility(View.VISIBLE);
				return;
			}
		}
		mWifi5gTipTv.setVisibility(View.GONE);
	}

	private void startWifiCheck() {
		Intent intent = new Intent(this, AutoWifiDetectActivity.class);
		startActivity(intent);
	}

	/**
	 * Finds the scan result whose BSSID matches the connected one and reports whether its
	 * frequency is 5 GHz. Returns false when there is no connection info, no scan results, an SSID
	 * of two characters or fewer, or no matching entry, as with a stale scan.
	 */
	private static boolean is5GWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return false;
		}
		List<ScanResult> scanResults = wifiManager.getScanResults();
		if (scanResults == null) {
			return false;
		}
		String ssid = wifiInfo.getSSID();
		if (ssid == null || ssid.length() <= 2) {
			return false;
		}
		ssid = ssid.substring(1, ssid.length() - 1);
		for(ScanResult scanResult : scanResults){
			if (scanResult.BSSID != null && scanResult.BSSID.equals(wifiInfo.getBSSID())) {
				LogUtil.debugLog(TAG, "wifi frequntcy = " + scanResult.frequency);
				return WiFiUtil.is5GHz(scanResult.frequency);
			}
		}
		return false;
	}

	/**
	 * Counts scanned APs whose SSID equals the current one with its surrounding quotes removed,
	 * and reports two or more. It also rewrites deviceConfigParam's Wi-Fi MAC: first the connected
	 * BSSID, then each non-5 GHz match, so the last 2.4 GHz match wins. For example, Home at 2412
	 * MHz (BSSID A) and 5180 MHz (BSSID B) returns true and stores A.
	 */
	final boolean hasDuplicateSsidAps(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResults = wm.getScanResults();
		WifiInfo wifiInfo = wm.getConnectionInfo();
		if (scanResults != null && wifiInfo != null) {
			String ssid = wifiInfo.getSSID();

			deviceConfigParam.setWifiMac(wifiInfo.getBSSID());
			LogUtil.infoLog(TAG, "wifiInfo.getBSSID():" + wifiInfo.getBSSID()
					+ ",+wifiInfo.getMacAddress():" + wifiInfo.getMacAddress());
			List<ScanResult> sameSSids = new ArrayList<>();
			// Android returns a UTF-8 SSID wrapped in double quotes, so more than two characters
			// means a non-empty name inside them.
			if (ssid != null && ssid.length() > 2) {
				ssid = ssid.substring(1, ssid.length() - 1);

				for (ScanResult scanResult : scanResults) {
					if (scanResult.SSID != null && scanResult.SSID.equals(ssid)) {
						LogUtil.debugLog(TAG, "scanResult: " + scanResult);
						sameSSids.add(scanResult);
						// 记录非5G的BSSID
						if (!WiFiUtil.is5GHz(scanResult.frequency)) {
							deviceConfigParam.setWifiMac(scanResult.BSSID);
						}
					}
				}
			}

			return sameSSids.size() >= 2;
		}

		return false;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Signal polling runs only while in the foreground; onResume recreates the timer.
		cancelTimer();
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		// Stops the task started by jumpToApConnect before the activity goes away.
		if (connectTask != null) {
			connectTask.stop();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Dispatches by view id; each branch first logs its own scene operation.
	 */
	@OnClick({R.id.wifi_weak_tip, R.id.changeWifi, R.id.btnNext, R.id.check_wifi_btn, R.id.pwd_status_btn})
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.wifi_weak_tip) {
			SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
			sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_CHECK_WIFI;
			SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
			AddOblatixSceneLog.logOperation(operationLogInfo);

			HikStat.onEvent(HikAction.ACTION_wifi_weak_check_quality);
			startWifiCheck();
		} else if (id == R.id.changeWifi) {
			SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
			sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_CHANGGE_NET;
			SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
			AddOblatixSceneLog.logOperation(operationLogInfo);

			HikStat.onEvent(HikAction.ACTION_Wifi_switch);

			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		} else if (id == R.id.btnNext) {
			SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
			sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_NEXT;
			SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
			AddOblatixSceneLog.logOperation(operationLogInfo);

			HikStat.onEvent(HikAction.ACTION_Wifi_next);
			// An empty SSID means onResume found no Wi-Fi connection.
			if (TextUtils.isEmpty(tvSSID.getText().toString())) {
				showWifiOffDialog();
				return;
			}
			AddFlowState flowState = AddFlowState.getInstance();
			flowState.wifiSsid = tvSSID.getText().toString();
			flowState.wifiMac = deviceConfigParam.getWifiMac();
			// Units are appended as text. For example, a speed of 72 becomes 72Mbps and an RSSI of
			// -55 becomes -55dBm.
			flowState.wifiSpeed = deviceConfigParam.getmWifiSpeed() + "Mbps";
			flowState.wifiStrength = deviceConfigParam.getmWifiStrength() + "dBm";
			WifiConfigUtil.saveString(tvSSID.getText().toString(), ( edtPassword ).getText().toString());
			// AP path: continue when the device supports 5 GHz, the phone is not on 5 GHz, or a
			// dual-band duplicate exists; otherwise show the 5 GHz warning.
			if (isApModeSupported()) {
				if ((null != deviceConfigInfo && deviceConfigInfo.isSupport5GWifi()) || !is5GWifiConnected(
                        this) || hasDuplicateSsidAps(this)) {
					// If the phone is already joined to the device's own hotspot, that network
					// cannot be the router, so the user is sent to switch networks.
					if (getSsidWithDeviceId().equals(tvSSID.getText().toString())) {
						showWifiOffDialog();
						return;
					}
					if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
						showVerifyCodeDialog();
					} else {
						checkAndStartConfig();
					}
				} else {
					showWifi5gDialog();
				}
			} else if (null != deviceConfigInfo && deviceConfigInfo.isSupport5GWifi() || !is5GWifiConnected(
                    this)) {
				Class<?> nextActivity = deviceConfigParam.isSupportSoudWave() ? AutoWifiVoiceWavePrepareActivity
						.class : AutoWifiConnectingActivity.class;
				deviceConfigParam.setWiwiSSid(tvSSID.getText().toString());
				deviceConfigParam.setWifiPassword(( edtPassword ).getText().toString());
				ActivityUtil.startActivityWithParams(this, nextActivity, deviceConfigParam);
			} else {
				// 手机和wifi都连接5g时，弹框提示
				showWifi5gDialog();
			}
		} else if (id == R.id.check_wifi_btn) {
			SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
			sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_CHECK_WIFI;
			SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
			AddOblatixSceneLog.logOperation(operationLogInfo);

			HikStat.onEvent(HikAction.ACTION_wifi_check_quality_android);
			startWifiCheck();
		} else if (id == R.id.pwd_status_btn) {
			SceneOperationLogInfo.SceneOperationBuilder sceneOperationBuilder = SceneOperationLogInfo.builder();
			sceneOperationBuilder.scene = AddOpt.CONFIG_WIFI_HIDE_PWD;
			SceneOperationLogInfo operationLogInfo = sceneOperationBuilder.build();
			AddOblatixSceneLog.logOperation(operationLogInfo);

			if (pwdStatusBtn.isSelected()) {
				pwdStatusBtn.setSelected(false);
				( edtPassword ).setTransformationMethod(
						PasswordTransformationMethod.getInstance());
			} else {
				pwdStatusBtn.setSelected(true);
				( edtPassword ).setTransformationMethod(
						HideReturnsTransformationMethod.getInstance());
			}
			( edtPassword ).setSelection(( edtPassword ).getText().length());
		}
	}

	/**
	 * Same gate as start, but the helper screens open without a result. Only when permission and
	 * location are both available does the presenter join the device hotspot.
	 */
	private void checkAndStartConfig() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (WifiConfigUtil.isLocationEnabled(this)) {
				getPresenter().connectWifi(getSsidWithDeviceId(), getApPassword());
			} else {
				startActivity(new Intent(this, AutowifiOpenLocationServiceActivity.class));
			}
		} else {
			startActivity(new Intent(this, AutowifiOpenLocationPermissionActivity.class));
		}
	}


	/**
	 * Built fresh on each call. "Add regardless" repeats btnNext's routing without the 5 GHz
	 * check.
	 */
	private void showWifi5gDialog() {
		CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
		dialogBuilder.setTitle(R.string.wifi_5g_dialog_title);
		dialogBuilder.message = getString(R.string.wifi_5g_dialog_tip);
		dialogBuilder.setButton(-1, R.string.go_change_wifi, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}
		}).setNegativeButton(R.string.add_regardless, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isApModeSupported()) {
					if (getSsidWithDeviceId().equals(tvSSID.getText().toString())) {
						// Here a plain confirm dialog is shown instead of the Wi-Fi-off dialog
						// used by btnNext.
						new CommonDialog.CommonDialogBuilder(AutoWifiNetConfigActivity.this)
								.setMessage(R.string.please_connect_router_wifi)
								.setButton(-1, R.string.confirm, null)
								.create().show();
					} else {
						if (TextUtils.isEmpty(deviceConfigParam.getVerifycode())) {
							showVerifyCodeDialog();
						} else {
							checkAndStartConfig();
						}
					}

				} else {
					Class<?> activity = deviceConfigParam.isSupportSoudWave() ? AutoWifiVoiceWavePrepareActivity.class : AutoWifiConnectingActivity.class;
					deviceConfigParam.setWiwiSSid(tvSSID.getText().toString());
					deviceConfigParam.setWifiPassword(( edtPassword ).getText().toString());
					ActivityUtil.startActivityWithParams(AutoWifiNetConfigActivity.this, activity, deviceConfigParam);
				}
			}
		});
		dialogBuilder.create().show();
	}

	@Override
	public void showConnecting() {
		// Logs code 1 for the automatic network change, then has the presenter check the current
		// verify code.
		SceneErrorLogInfo.SceneErrorBuilder sceneErrorBuilder = SceneErrorLogInfo.builder();
		sceneErrorBuilder.scene = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
		SceneErrorLogInfo errorLogInfo = sceneErrorBuilder.setErrorCode(1)
				.build();
		AddOblatixSceneLog.logError(errorLogInfo);

		getPresenter().checkPassword(deviceConfigParam.getVerifycode());
	}

	@Override
	public void showWeakWifiTip() {
		// The first call retries joining the hotspot; any later call logs code 0 and falls back to
		// the manual hotspot screen.
		if (retryCount <= 0) {
			getPresenter().connectWifi(getSsidWithDeviceId(), getApPassword());
			retryCount++;
		} else {
			SceneErrorLogInfo.SceneErrorBuilder sceneErrorBuilder = SceneErrorLogInfo.builder();
			sceneErrorBuilder.scene = AddOpt.CONFIG_WIFI_AUTO_CHANGE_WIFI;
			SceneErrorLogInfo errorLogInfo = sceneErrorBuilder.setErrorCode(0)
					.build();
			AddOblatixSceneLog.logError(errorLogInfo);

			jumpToApConnect();
		}
	}

	@Override
	public void showChangeWifi() {
		// Saves the password, then sends the presenter the stored BSSID, the SSID bytes in the
		// platform default charset, the password, and the verify code, or an empty string if it is
		// null.
		WifiConfigUtil.saveString(tvSSID.getText().toString(), ( edtPassword ).getText().toString());
		getPresenter().sendWifiConfig(deviceConfigParam.getWifiMac(),
				tvSSID.getText().toString().getBytes(),
				( edtPassword ).getText().toString(),
				deviceConfigParam.getVerifycode() == null ? "" : deviceConfigParam.getVerifycode());
	}

	@Override
	public void showPasswordHint() {
		jumpToApConnect();
	}

	@Override
	public void showWifiNotFound() {
		// Sets config mode 3 and launches the connecting screen with the typed credentials; a
		// user-entered verify code is cleared only after the launch.
		deviceConfigParam.setConfigMode(3);
		deviceConfigParam.setWiwiSSid(tvSSID.getText().toString());
		deviceConfigParam.setWifiPassword(( edtPassword ).getText().toString());
		AutoWifiConnectingActivity.launch(this, deviceConfigParam);
		if (deviceConfigParam.isManualVerifyCode()) {
			deviceConfigParam.setVerifycode(null);
		}
	}

	@Override
	public void updateProgress(int progress) {
		// 330001: wrong verify code
		if (progress == 330001) {
			deviceConfigParam.setVerifycode(null);
			showVerifyCodeDialog();
		} else {
			showToast(getString(R.string.ap_config_wifi_failed)+"(" + progress +")");
		}
	}

	private void jumpToApConnect() {
		// The task is started with the current SSID and two null arguments, and is kept so
		// onDestroy can stop it.
		connectTask = new WifiConnectTask(this);
		connectTask.start(tvSSID.getText().toString(), null, null);
		deviceConfigParam.setWiwiSSid(tvSSID.getText().toString());
		deviceConfigParam.setWifiPassword(( edtPassword ).getText().toString());
		ActivityUtil.startActivityWithParams(this, ApConnectDeviceActivity.class, deviceConfigParam);
		if (deviceConfigParam.isManualVerifyCode()) {
			deviceConfigParam.setVerifycode(null);
		}
	}

	private String getSsidWithDeviceId() {
		// The hotspot name is the device-specific prefix followed by the device ID in upper case,
		// so abc123 yields the prefix plus ABC123. getDeviceId must not be null.
		return WifiConfigUtil.getRouterNamePrefix(deviceConfigInfo) + deviceConfigParam.getDeviceId().toUpperCase();
	}

	private String getApPassword() {
		// The hotspot password is the prefix plus the verify code, or the default verify-code
		// string resource when no code is set.
		return WifiConfigUtil.getRouterPasswordPrefix(deviceConfigInfo) + (TextUtils.isEmpty(deviceConfigParam.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfigParam.getVerifycode());
	}

	/**
	 * Skipped while finishing, since a dialog cannot be shown then. Input is limited to 16
	 * characters.
	 */
	private void showVerifyCodeDialog() {
		if (!isFinishing()) {
			final View content = getLayoutInflater().inflate(R.layout.password_error_layout, null);

			final SingleEditText newPasswordEdit = (SingleEditText) content.findViewById(R.id.new_password);
			newPasswordEdit.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

			(content.findViewById(R.id.message2)).setVisibility(View.GONE);
			((TextView) content.findViewById(R.id.message1)).setText(R.string.ap_veryfycode_tip);

			new CommonDialog.CommonDialogBuilder(this).setView(content)
					.setTitle(R.string.camera_detail_verifycode_error_title)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setButton(-1, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String password = newPasswordEdit.editText.getText().toString();
							// The entered text is stored even when empty; an empty entry reopens
							// the dialog.
							deviceConfigParam.setVerifycode(password);
							if (!TextUtils.isEmpty(password)) {
								if (isApModeSupported()) {
									// In AP mode the code is stored in upper case.
									deviceConfigParam.setVerifycode(password.toUpperCase());
								}
								checkAndStartConfig();
								// Marked as user-entered so it is cleared after the next hand-off.
								deviceConfigParam.setManualVerifyCode(true);
							} else {
								showVerifyCodeDialog();
							}
						}
					}).create().show();
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
			inputManager.showSoftInput(newPasswordEdit, 1);
		}
	}

	private boolean isApModeSupported() {
		// AP mode applies when the param flag is set or the device info reports supportApMode 2.
		return deviceConfigParam.isSupportAp() || (null != deviceConfigInfo && deviceConfigInfo.getSupportApMode() == 2);
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (connectChecker != null) {
			// Pairs with the restart in onResume, so no scanning happens while hidden.
			connectChecker.stop();
		}
	}


	/**
	 * Delivered on the main thread. true tries the hotspot, or first opens location settings under
	 * request 1001; false goes straight to the manual hotspot screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BoolHolder event) {
		if (event.value) {
			if (WifiConfigUtil.isLocationEnabled(this)) {
				getPresenter().connectWifi(getSsidWithDeviceId(), getApPassword());
			} else {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 1001);
			}
		} else {
			jumpToApConnect();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored; only the current location state decides between connecting
		// and the manual fallback.
		if (requestCode == 1001) {
			if (WifiConfigUtil.isLocationEnabled(this)) {
				getPresenter().connectWifi(getSsidWithDeviceId(), getApPassword());
			} else {
				jumpToApConnect();
			}
		}
	}
}
