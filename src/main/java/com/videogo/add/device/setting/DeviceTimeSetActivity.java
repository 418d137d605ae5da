/*
 * Shows a setup screen right after a device is added, where the user reviews its time zone,
 * daylight saving, time format, language, microphone and cloud storage, then saves them and moves
 * on. onCreate looks up the device by the serial from the intent, picks a time zone that matches
 * the phone's UTC offset, shows only the rows the device supports, and starts CloudSupportTask.
 * Taps change local fields or open picker screens, whose results come back through
 * onActivityResult. The finish button runs SaveSettingsTask, which sends each supported setting in
 * the background and then opens the next screen based on the device's chime support and model.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.doorbell.ChimeRingTimeSettingActivity;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.CheckFreeopenResp;
import com.videogo.restful.model.devicemgr.CloudSwitchReq;
import com.videogo.restful.model.devicemgr.CloudSwitchResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.GregorianCalendar;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.RestfulUtils;
import unnamed.CameraManager;
import unnamed.CheckFreeopenRequest;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.TimeZoneManager;
import unnamed.VideoGoApi;
import rx.Observable;

public class DeviceTimeSetActivity extends RootActivity implements
		View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which picker screen returned.
	 */
	private static final int REQUEST_TIME_ZONE = 1001;
	private static final int REQUEST_TIME_PATTERN = 1002;
	private static final int REQUEST_LANGUAGE = 1003;
	private TextView deviceNameText;
	private View deviceZoneLayout;
	private View timeZoneLayout;
	private TextView timeZoneText;
	private View daylightSavingLayout;
	private View daylightSavingBtn;
	private View timePatternLayout;
	private TextView timePatternText;
	private View languageLayout;
	private TextView languageText;
	private View microphoneLayout;
	private View microphoneButton;
	private View cloudLayout;
	private CheckBox cloudCheckBox;
	private TextView tipText;
	private Button finishButton;
	/**
	 * Zone shown in the time zone row and later sent by SaveSettingsTask. onCreate sets it, and a
	 * picker result replaces it.
	 */
	private TimeZoneData timeZone;
	private boolean daylightSaving;
	/**
	 * Stays null until the user picks a format. Saving then falls back to deviceInfo.timeFormat.
	 */
	private TimePaternData timePattern;
	private boolean microphoneEnabled;
	private String deviceId;
	/**
	 * Read from the intent with a default of 0. After saving, 0 leads to the chime type screen, 2
	 * to the ring time screen, and any other positive value to PIR setup or the main tab.
	 */
	private int chimeType = 0;
	private DeviceInfoEx deviceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_time_set_activity);
		TitleBar topBar = ((TitleBar) findViewById(R.id.title_bar));
		topBar.setTitle(R.string.device_add_device_setup);
		chimeType = getIntent().getIntExtra("com.annkenovaEXTRA_CHIME_TYPE", 0);
		deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");

		// Cached device object. Later steps read its support flags and write back its language and
		// status.
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);

		// Leaves when the device is unknown or offers neither time zone nor language setup. The
		// return stops the view setup from running on a screen that is already closing.
		if (deviceInfo == null || (deviceInfo.getSupportInt("support_timezone") != 1 && TextUtils.isEmpty(deviceInfo.getSupportString("support_language")))) {
			onBackPressed();
			return;
		}
		// getRawOffset is in milliseconds and leaves out daylight saving. For example, 19,800,000
		// gives hours 5 and minutes 30, so the value is "UTC+05:30". For -12,600,000, Java's
		// remainder keeps the sign, giving -3 and -30; Math.abs then yields "UTC-03:30". When the
		// whole-hour part is 0, the value stays plain "UTC".
		int hours = new GregorianCalendar().getTimeZone().getRawOffset()/(3600*1000);
		int minutes = new GregorianCalendar().getTimeZone().getRawOffset()%(3600*1000)/(60*1000);
		String tzValue = "UTC";
		if(hours != 0) {
			tzValue += (hours > 0) ? "+" : "-";
			tzValue += String.format("%02d:%02d", Math.abs(hours), Math.abs(minutes));
		}
		// Use the device's time zone if it matches the phone's UTC offset, otherwise look one up by that offset
		timeZone = TimeZoneManager.getInstance().getTimeZoneByCode(deviceInfo.timeZoneCode);
		// The scan keeps the first listed zone whose value string equals the phone's offset
		// string.
		if(timeZone == null || !timeZone.getTzValue().equals(tzValue)) {
			for(TimeZoneData timeZoneData : TimeZoneManager.getInstance().getTimeZones()) {
				if(timeZoneData.getTzValue().equals(tzValue)) {
					timeZone = timeZoneData;
					break;
				}
			}
		}
		// If no listed zone matches, the device's own zone is used again, even though its offset
		// differs from the phone's.
		if(timeZone==null){
			timeZone = TimeZoneManager.getInstance().getTimeZoneByCode(deviceInfo.timeZoneCode);
		}

		deviceNameText = (TextView) findViewById(R.id.device_name);
		deviceZoneLayout = findViewById(R.id.deviceZoneLly);
		timeZoneLayout = findViewById(R.id.timeZoneLly);
		timeZoneText = (TextView) findViewById(R.id.timeZone);
		daylightSavingLayout = findViewById(R.id.daylightSavingLly);
		daylightSavingBtn = findViewById(R.id.daylightSavingBtn);
		timePatternLayout = findViewById(R.id.deviceTimePatternLly);
		timePatternText = (TextView) findViewById(R.id.deviceTimePattern);
		languageLayout = findViewById(R.id.deviceLanguageLly);
		languageText = (TextView) findViewById(R.id.deviceLanguage);
		microphoneLayout = findViewById(R.id.microphoneLLy);
		microphoneButton = findViewById(R.id.microphoneBtn);
		cloudLayout = findViewById(R.id.cloud_server_layout);
		cloudCheckBox = (CheckBox) findViewById(R.id.cloud_ckb);
		tipText = (TextView) findViewById(R.id.device_settting_tip);
		findViewById(R.id.cloud_more).setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.finishBtn);

		timeZoneLayout.setOnClickListener(this);
		daylightSavingBtn.setOnClickListener(this);
		timePatternLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		microphoneButton.setOnClickListener(this);

		// The time format text comes from the device's stored format. Daylight saving state is set
		// from the chosen zone, not from the device.
		if (deviceInfo.getSupportInt("support_timezone") == 1) {
			deviceZoneLayout.setVisibility(View.VISIBLE);
			timeZoneText.setText(timeZone.getTzValue());
			timePatternText.setText(TimeFormatPicker
					.getPatternString(deviceInfo.timeFormat));
			updateDaylightSaving(timeZone);
		} else {
			deviceZoneLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(deviceInfo.getSupportString("support_language"))) {
			languageText.setText(deviceInfo.language);
		} else {
			languageLayout.setVisibility(View.GONE);
		}

		if (deviceInfo.getSupportInt("support_audio_onoff") == 1) {
			microphoneLayout.setVisibility(View.VISIBLE);
			microphoneEnabled = deviceInfo.audioOnOff == 1;
			if (microphoneEnabled) {
				microphoneButton.setBackgroundResource(R.drawable.autologin_on);
			} else {
				microphoneButton.setBackgroundResource(R.drawable.autologin_off);
			}
		} else {
			microphoneLayout.setVisibility(View.GONE);
		}

		// The tip line appears only when the microphone or language row is visible.
		if (microphoneLayout.getVisibility() == View.VISIBLE
				|| languageLayout.getVisibility() == View.VISIBLE) {
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.GONE);
		}

		// The cloud row keeps its layout default until this task reports whether the device
		// supports free cloud storage.
		new CloudSupportTask().execute(new String[]{deviceInfo.getDeviceSerial()});

		deviceNameText.setText(R.string.device_add_camera_has_added);
		// The label matches where SaveSettingsTask goes afterwards: chime and WLB devices move to
		// another setup step, and others go back to the main tab.
		if(deviceInfo.getSupportInt("support_chime") == 1 || deviceInfo.getDeviceModel() == DeviceModel.WLB) {
			finishButton.setText(R.string.next_step);
		} else {
			finishButton.setText(R.string.device_add_view_camera);
		}
	}

	/**
	 * Picking a zone with summer time always turns the toggle back on and drops any earlier
	 * choice. A zone without it hides the row and turns daylightSaving off, so it is sent as
	 * disabled on save.
	 */
	private void updateDaylightSaving(TimeZoneData timeZone) {
		if (timeZone.isEnableSum()) {
			daylightSavingLayout.setVisibility(View.VISIBLE);
			daylightSaving = true;
			if (daylightSaving) {
				daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
			} else {
				daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
			}
		} else {
			daylightSavingLayout.setVisibility(View.GONE);
			daylightSaving = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Toggles only change local fields and button images. Nothing reaches the device until the
		// finish button runs SaveSettingsTask.
		Intent intent;
		int viewId = v.getId();
		if (viewId == R.id.timeZoneLly) {
			intent = new Intent(this, ChooseTimeZoneActivity.class);
			// The picker receives the current zone code under the key "tzcoce".
			intent.putExtra("tzcoce", timeZone.getTzCode());
			startActivityForResult(intent, REQUEST_TIME_ZONE);
		} else if (viewId == R.id.daylightSavingBtn) {
			// This button sits in the daylight saving row, which is visible only when the chosen
			// zone has summer time.
			daylightSaving = !daylightSaving;
			if (daylightSaving) {
				daylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
			} else {
				daylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
			}
		} else if (viewId == R.id.deviceTimePatternLly) {
			intent = new Intent(this, ChooseTimeActivity.class);
			intent.putExtra("com.annkenova.EXTRA_INDEX", deviceInfo.timeFormat);
			startActivityForResult(intent, REQUEST_TIME_PATTERN);
		} else if (viewId == R.id.deviceLanguageLly) {
			intent = new Intent(this, ChooseLanguageActivity.class);
			intent.putExtra("com.annkenova.EXTRA_LANGUAGE", deviceInfo.getSupportString("support_language"));
			startActivityForResult(intent, REQUEST_LANGUAGE);
		} else if (viewId == R.id.microphoneBtn) {
			microphoneEnabled = !microphoneEnabled;
			if (microphoneEnabled) {
				microphoneButton.setBackgroundResource(R.drawable.autologin_on);
			} else {
				microphoneButton.setBackgroundResource(R.drawable.autologin_off);
			}
		} else if (viewId == R.id.cloud_more) {
			ActivityUtil.openIntroduceWeb();
		} else if (viewId == R.id.finishBtn) {
			// Saving takes no parameters, because every value is read from the activity's fields
			// and views.
			new SaveSettingsTask().execute(new String[0]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored. A new zone also resets daylight saving through
		// updateDaylightSaving.
		if (data!= null && requestCode == REQUEST_TIME_ZONE) {
			timeZone = (TimeZoneData) data
					.getSerializableExtra("com.annkenova.EXTRA_TIME_ZONE");
			timeZoneText.setText(timeZone.getTzValue());
			updateDaylightSaving(timeZone);
		} else if (data!= null && requestCode == REQUEST_TIME_PATTERN) {
			timePattern = (TimePaternData) data
					.getSerializableExtra("pattern_data");
			timePatternText.setText(timePattern.getPatternStr());
		} else if (data!= null && requestCode == REQUEST_LANGUAGE) {
			// The chosen language is kept only in the text view, and SaveSettingsTask reads it
			// back from there.
			languageText.setText(data.getStringExtra("com.annkenova.EXTRA_LANGUAGE"));
		}
	}

	/**
	 * Asks the server whether the device qualifies for free cloud storage, showing a wait dialog
	 * until the answer arrives. The answer decides whether the cloud row is shown.
	 */
	final class CloudSupportTask extends HikAsyncTask {
		int errorCode = 0;

		@Override
		protected final Object doInBackground(Object... params) {
			return checkFreeOpen((String[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Boolean isSupport = (Boolean) result;
			super.onPostExecute(isSupport);
			dismissWaitDialog();
			if (isSupport) {
				cloudLayout.setVisibility(View.VISIBLE);
				// The box starts checked only when at most one camera is added under this serial
				// and the device is neither a DVR nor an NVR. Otherwise the row is shown
				// unchecked.
				if (CameraManager.getInstance().getAddedCamerasBySerial(deviceId).size() <= 1
						&& deviceInfo.getDeviceModel().getCategory() != DeviceCategory.DIGITAL_VIDEO_RECORDER
						&& deviceInfo.getDeviceModel().getCategory() != DeviceCategory.NETWORK_VIDEO_RECORDER) {
					cloudCheckBox.setChecked(true);
				} else {
					cloudCheckBox.setChecked(false);
				}
			} else {
				cloudLayout.setVisibility(View.GONE);
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			DeviceTimeSetActivity.this.showWaitDialog();
		}

		/**
		 * A network error leaves isSupport false, so the cloud row is hidden. The error code is
		 * only logged.
		 */
		private Boolean checkFreeOpen(String... params) {
			boolean isSupport = false;
			try {
				VideoGoApi api = VideoGoApi.getInstance();
				String serial = params[0];
				isSupport = (Boolean) RestfulUtils.request(new CheckFreeopenRequest(api, serial),
						"/api/cloud/device/checkFreeopen", new CheckFreeopenResp());
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
				errorCode = e.getErrorCode();
				LogUtil.errorLog(DeviceTimeSetActivity.class.getSimpleName(), "查询是否支持云存储失败."
						+ params[0] + ":" + errorCode);
			}
			return isSupport;
		}
	}

	/**
	 * Sends every supported setting in one background pass, then routes to the next screen. Each
	 * of the four Boolean flags is null when its step was skipped, true on success and false on
	 * failure. errorCode holds the code of the last step that failed.
	 */
	final class SaveSettingsTask extends HikAsyncTask {
		private Boolean timeZoneOk = null;
		private Boolean languageOk = null;
		private Boolean audioOk = null;
		private Boolean cloudOk = null;
		private int errorCode;
		private String language;
		private DeviceStatus deviceStatus;

		protected final Object doInBackground(Object... params) {
			return saveSettings();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// saveSettings returns true, so navigation goes ahead even when steps fail. Time zone,
			// language, audio and cloud failures each raise a toast.
			super.onPostExecute((Boolean) result);
			dismissWaitDialog();

			if(deviceStatus != null){
				deviceInfo.deviceStatus = deviceStatus;
			}
			if (timeZoneOk != null && !timeZoneOk) {
				showToast(R.string.device_config_failed, errorCode);
			}

			// The cached device takes the new language only after the server accepted it.
			if (languageOk != null && languageOk) {
				deviceInfo.language = language;
			} else if (languageOk != null) {
				showToast(R.string.config_language_failed, errorCode);
			}

			if (audioOk != null && !audioOk) {
				showToast(R.string.device_config_failed, errorCode);
			}

			if (cloudOk != null && !cloudOk) {
				showToast(R.string.device_config_failed, errorCode);
			}

		// For chime devices, type 2 opens ring time setup, another positive type opens PIR area
		// setup or the main tab, and 0 opens chime type selection. For other devices, WLB models
		// open the SIM check page, and the rest go through onBackPressed to the main tab.
		if(deviceInfo.getSupportInt("support_chime") == 1) {
			if (chimeType > 0) {
				if(chimeType == 2) {
					ChimeRingTimeSettingActivity.start(DeviceTimeSetActivity.this, deviceId,chimeType, 5, false);
					finish();
				}else {
					if(deviceInfo.getSupportInt("support_pir_setting") == 1) {
						RNActivityUtils.startPirSettingActivity(DeviceTimeSetActivity.this, deviceId, "DoorRingAreaSetting", true);
					}else {
						ActivityUtil.toMainTabActivity();
					}
				}
			} else {
				ChimeTypeSelectActivity.startFromAdd(DeviceTimeSetActivity.this, deviceId);
				finish();
			}
		}else{
			if(deviceInfo.getDeviceModel() == DeviceModel.WLB) {
				RNActivityUtils.startWlbCheckSimPage(DeviceTimeSetActivity.this, deviceId);
			}else{
				onBackPressed();
			}
		}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			DeviceTimeSetActivity.this.showWaitDialog();
		}

		/**
		 * Each step has its own try block, so a failed step does not stop the later ones.
		 */
		private Boolean saveSettings() {
			if (deviceInfo.getSupportInt("support_timezone") == 1) {
				try {
					// Daylight saving is sent as 1 or 0. The time format is the picked one, or the
					// device's current one if none was picked.
					VideoGoApi.getInstance().configTimeZone(
							deviceInfo.getDeviceSerial(), timeZone.getTzCode(),
							timeZone.getTzValue(), daylightSaving ? 1 : 0,
							timePattern == null ? deviceInfo.timeFormat
									: timePattern.getPatternInt());
					timeZoneOk = true;
				} catch (VideoGoNetSDKException e) {
					e.printStackTrace();
					errorCode = e.getErrorCode();
					timeZoneOk = false;
				}
			}
			if (!TextUtils.isEmpty(deviceInfo.getSupportString("support_language"))) {
				// The text is either the device's current language or the picker's choice.
				language = languageText.getText().toString();
				try {
					VideoGoApi.getInstance().configLanguage(deviceId, language);
					languageOk = true;
				} catch (VideoGoNetSDKException e) {
					e.printStackTrace();
					errorCode = e.getErrorCode();
					languageOk = false;
				}
			}

			if (deviceInfo.getSupportInt("support_audio_onoff") == 1) {
				try {
					int enable = microphoneEnabled ? 1 : 0;
					// The cached device's audioOnOff changes only when this call returns without
					// an exception.
					DeviceOperationCtrl.switchChannelStatus(
							deviceInfo.getDeviceSerial(), enable, 22, 1);
					DeviceManager.getInstance()
							.getDeviceBySerial(deviceInfo.getDeviceSerial()).audioOnOff = enable;
					audioOk = true;
				} catch (VideoGoNetSDKException e) {
					errorCode = e.getErrorCode();
					audioOk = false;
				}
			}

			// A request is made only when the cloud row is shown and checked. An unchecked box
			// sends nothing.
			if (cloudLayout.getVisibility() == View.VISIBLE && cloudCheckBox.isChecked()) {
				try {
					VideoGoApi.getInstance();
					String serial = deviceInfo.getDeviceSerial();
					int enable = cloudCheckBox.isChecked() ? 1 : 0;
					StatusSwitch statusSwitch = new StatusSwitch();
					statusSwitch.setDeviceSerial(serial);
					statusSwitch.setEnable(enable);
					statusSwitch.setEnable(1);
					RestfulUtils.request(new CloudSwitchReq().buidParams(statusSwitch),
							"/api/cloud/device/enable", new CloudSwitchResp());
					try {
						// Waits three seconds after the enable request before marking cloud as
						// done. An interrupt is printed and still counts as success.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					cloudOk = true;
				} catch (VideoGoNetSDKException e) {
				  errorCode = e.getErrorCode();
				  cloudOk = false;
				}
			}

			// This request runs asynchronously on the io scheduler, and saveSettings does not wait
			// for it. Its errors are only logged, so they affect neither the toasts nor the
			// navigation.
			if(deviceInfo.getSupportInt("support_chime") == 1) {
				Observable observable = RetrofitFactory
						.getSecureDomainRetrofit().create(DeviceApi.class)
						.setDeviceChimeInfo(deviceInfo.getDeviceSerial(), 1,chimeType,0)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
				observable.subscribe(new Subscriber() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof BaseException) {
							LogUtil.errorLog(DeviceTimeSetActivity.class.getSimpleName(), "setDeviceChimeInfo errorCode:" + ((BaseException) e).getErrorCode());
						}
					}

					@Override
					public void onNext(Object response) {
					}
				});
			}
			return true;
		}
	}

	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		ActivityUtil.toMainTabActivity();
		finish();
	}

}
