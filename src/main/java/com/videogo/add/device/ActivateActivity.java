/*
 * Runs device activation in one container and swaps fragments as their callbacks arrive. It starts
 * with SadpFragment, shows ActivateFragment when a found device needs a password, and shows
 * SmartConfigSadpFragment when the user retries through Wi-Fi setup. The SADP search on the shared
 * SadpManager runs only between onStart and onStop. Success on either path, or the end of
 * ActivateFragment's countdown, reopens the serial-number search with the serial, verify code and
 * type from the launching intent, and then finishes. wifiConfigMode decides whether back returns
 * to the search or asks to quit.
 */
package com.videogo.add.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import unnamed.CommonDialog;
import unnamed.SadpManager;

/**
 * 激活设备界面
 */
public class ActivateActivity extends RootActivity implements ActivateFragment.CountdownListener, SadpFragment.SadpListener, SmartConfigSadpFragment.ConfigResultListener{

	private TitleBar titleBar;
	private String serialNo;
	private String verifyCode;
	/**
	 * True only while SmartConfigSadpFragment is shown. Back then returns to an error-state
	 * SadpFragment instead of asking to quit.
	 */
	private boolean wifiConfigMode = false;
	private String deviceType;
	private static final String logTag = ActivateActivity.class.toString();

	@Override
	protected void onStart(){
		super.onStart();
		SadpManager sadpManager = SadpManager.getInstance();
		// Starting here and stopping in onStop ties the search to visibility. The search reports
		// through SadpManager's own findCallback.
		sadpManager.sadp.SADP_Start_V30(sadpManager.findCallback);
	}

	@Override
	protected void onStop(){
		super.onStop();
		SadpManager sadpManager = SadpManager.getInstance();
		sadpManager.sadp.SADP_Stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);

		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle(R.string.title_activate_device);
		titleBar.addBackButton(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				handleBackPressed();
			}
		});

		// A missing extra reads as null and is passed on unchanged to startSeriesNumSearch.
		serialNo = getIntent().getStringExtra("serialNo");
		verifyCode = getIntent().getStringExtra("verifyCode");
		deviceType = getIntent().getStringExtra("deviceType");

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// On recreation the fragment manager restores the fragment that was showing, so replacing
		// it again would restart the flow.
		if(savedInstanceState == null){
			getFragmentManager().beginTransaction().replace(R.id.container, SadpFragment.newInstance(serialNo)).commit();
		}
	}

	private void handleBackPressed(){
		if(wifiConfigMode){
			titleBar.setTitle(R.string.title_activate_device);
			// Leaving Wi-Fi mode goes back to the search screen in its error state, not to a fresh
			// search.
			getFragmentManager().beginTransaction().replace(R.id.container, SadpFragment.newErrorInstance(serialNo)).commit();
			wifiConfigMode = false;
		}else{
			new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.sadp_quit_activate).setPositiveButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}
	}

	//跳回跳转到通过序列号跳转到添加设备界面
	private void finishWithDevice(){
		// The MAC address is passed as an empty string.
		ActivityUtil.startSeriesNumSearch(this, serialNo, verifyCode, "", deviceType);
		this.finish();
	}

	/**
	 * fragment回调：激活结果的处理
	 * @param deviceSerial 设备序列号
	 * @param success 激活成功标志
	 */
	@Override
	public void onDeviceFound(String deviceSerial, boolean success){
		LogUtil.debugLog(logTag,"进入回调4 最终回调..isActivated " + success + ",deviceSerialNo = " + deviceSerial);
		if(success){
			finishWithDevice();
		}else{
			// The device still needs activation, so the password screen opens for the reported
			// serial.
			getFragmentManager().beginTransaction().replace(R.id.container, ActivateFragment.newInstance(deviceSerial)).commit();
		}
	}

	/**
	 * fragment回调：进入wifi配置
	 */
	@Override
	public void onRetry(){
		titleBar.setTitle(R.string.config_device_wifi);
		wifiConfigMode = true;
		getFragmentManager().beginTransaction().replace(R.id.container, SmartConfigSadpFragment.newInstance(serialNo)).commit();
	}

	/**
	 * fragment回调：配置wifi结果处理
	 * @param deviceSerial 设备序列号
	 * @param success 激活成功标志
	 */
	@Override
	public void onConfigResult(final String deviceSerial, boolean success){
		if(success){
			finishWithDevice();
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					titleBar.setTitle(R.string.title_activate_device);
				}
			});
			// wifiConfigMode stays true here, so back from this password screen returns to the
			// error-state SadpFragment.
			getFragmentManager().beginTransaction().replace(R.id.container, ActivateFragment.newInstance(deviceSerial)).commit();
		}
	}

	@Override
	public void onCountdownFinished(){
		 finishWithDevice();
	}

	@Override
	protected void onDestroy(){
		// Clears the shared SadpManager's listener before the activity goes away.
		SadpManager.getInstance().listener = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// Hardware back follows the same rule as the title bar's back button.
		handleBackPressed();
	}

}
