/*
 * First step of automatic Wi-Fi setup: shows a tip, a device picture and two buttons whose texts
 * and image come from the device's DeviceConfigInfo, with built-in resources as defaults. If the
 * params carried in the intent have no DeviceConfigInfo but a device type is known, a
 * DeviceConfigTask fetches it behind a wait dialog and then refreshes the views. Next starts Wi-Fi
 * configuration through WifiConfigUtil with configParams. The other button logs a
 * reset-preparation scene and opens ResetIntroduceActivity. While the activity is started and a
 * config is present, a WificonfigMediaManager plays a URL taken from the config and is released in
 * onStop.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.DeviceConfigTask;

public class AutoWifiPrepareStepOneActivity extends RootActivity implements View.OnClickListener {

    private static final String TAG = AutoWifiPrepareStepOneActivity.class.getName();

    /**
     * Selects which statistic events the two buttons report: 1 and 2 pick the voice and light
     * events, and any other value picks the first-connect events. updateViews sets it to 0.
     */
    private int step = 0;
    private TextView topTipView;
    private Button nextButton;
    private TextView introduceButton;
    private ImageView imageBg;


    private DeviceConfigPrama configParams;
    private DeviceConfigInfo configInfo;
    private String deviceType;
    private String deviceVersion = null;

    /**
     * Created anew in each onStart when configInfo is present, and released in onStop.
     */
    private WificonfigMediaManager mediaManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiPrepareStepOneActivity.class.getName(), this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_wifi_prepare_step_on);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.auto_wifi_step_one_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Parcelable parcelable = getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA");
        configParams = Parcels.unwrap(parcelable);
        configInfo = configParams.getDeviceConfigration();
        deviceType = configParams.getDeviceType();
        deviceVersion = configParams.getDeviceVersion();

        // Stores the params in a static field of AddOblatixSceneLog before any scene log is
        // written from this screen.
        AddOblatixSceneLog.deviceConfig = configParams;

        topTipView = (TextView) findViewById(R.id.topTip);
        imageBg = (ImageView) findViewById(R.id.imageBg);
        nextButton = (Button) findViewById(R.id.btnNext);
        introduceButton = (TextView) findViewById(R.id.btnIntroduce);

        nextButton.setOnClickListener(this);
        introduceButton.setOnClickListener(this);
        // Fills the views now with whatever configInfo holds, possibly null, and fills them again
        // when the fetch task succeeds.
        updateViews();

        // Fetches only when the intent had no config and a type is known. With an empty type, no
        // dialog is shown and the views keep what the first updateViews set.
        if (configInfo == null) {
            if (!TextUtils.isEmpty(deviceType)) {
                showWaitDialog();
                new DeviceConfigTask(deviceType, deviceVersion, new DeviceConfigTask.ConfigCallback() {
                    @Override
                    public void onSuccess(DeviceConfigInfo data) {
                        configInfo = data;
                        // Writes the fetched config into configParams, which is what
                        // WifiConfigUtil.startWifiConfig is later given.
                        configParams.setDeviceConfigration(configInfo);
                        updateViews();
                        dismissWaitDialog();
                    }

                    @Override
                    public void onGetFailed(int errorCode, String msg) {
                        LogUtil.errorLog(TAG, "GetDeviceConfigrationTask errorCode" + errorCode + ",msg:" + msg);
                        dismissWaitDialog();
                    }
                }).execute();
            }
        }

        // Makes the volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each view gets a key from getApMaker, which is given a pair of keys (for example "T17" and
     * "T1" for the top tip), plus a resource default. The last text view is passed an extra true
     * flag.
     */
    private void updateViews() {

        final int defaultChageId = R.drawable.device_default;

        final String defaultTopTip = getString(R.string.tip_setup_ok);
        final String defaultBtnBottomText = getString(R.string.device_setup_ok);
        final String defaultBtnOther = getString(R.string.device_setup_not_ok);

        step = 0;

        final String topTipKey = "T17", btnTopTextKey = "T18", btnOtherKey = "T19";
        final String imageBgKey = "P6";
        //Set device text info
        DeviceConfigInfo.dealTextView(configInfo, topTipView, DeviceConfigInfo.getApMaker(configInfo, topTipKey, "T1"), defaultTopTip);
        DeviceConfigInfo.dealPicView(configInfo, imageBg, DeviceConfigInfo.getApMaker(configInfo, imageBgKey, "P2"), defaultChageId, this);
        DeviceConfigInfo.dealTextView(configInfo, nextButton, DeviceConfigInfo.getApMaker(configInfo, btnTopTextKey, "T2"), defaultBtnBottomText);
        DeviceConfigInfo.dealTextView(configInfo, introduceButton, DeviceConfigInfo.getApMaker(configInfo, btnOtherKey, "T3"), defaultBtnOther, true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnNext) {
            if ( step == 1 ) {
                HikStat.onEvent(HikAction.ACTION_initialize_hear_voice);
            } else if ( step == 2 ) {
                HikStat.onEvent(HikAction.ACTION_initialize_light_flash);
            } else {
                HikStat.onEvent(HikAction.ACTION_initialize_first_connect);
            }
            // Passes this intent's extras together with configParams, which may have been updated
            // by the fetch.
            WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParams);
        } else if (id == R.id.btnIntroduce) {
            // Logs the reset-preparation scene before the statistic event and the navigation.
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.PREPARE_RESET;
            AddOblatixSceneLog.logOperation(builder.build());

            if ( step == 1 ) {
                HikStat.onEvent(HikAction.ACTION_initialize_hear_no_voice);
            } else if ( step == 2 ) {
                HikStat.onEvent(HikAction.ACTION_initialize_light_no_flash);
            } else {
                HikStat.onEvent(HikAction.ACTION_initialize_not_first_connect);
            }

            Intent intent = new Intent(this, ResetIntroduceActivity.class);
            intent.putExtra(ResetIntroduceActivity.PAGE_FROM_KEY, ResetIntroduceActivity.PAGE_FROM_SETTING);
            intent.putExtras(getIntent());
            // Adds configInfo under its own key only when it is known; otherwise
            // ResetIntroduceActivity gets just the copied extras and the page-from flag.
            if (configInfo != null) {
                intent.putExtra("com.annkenova.EXTRA_DEVICE_CONFIG_INFO", Parcels.wrap(configInfo));
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Media plays only if a config exists when the activity starts. A config fetched later is
        // not played until the next onStart.
        if (configInfo != null) {
            mediaManager = new WificonfigMediaManager();
            // The URL comes from getPicUrl with a key chosen by getApMaker from "S17" and "S1".
            String url = configInfo.getPicUrl(DeviceConfigInfo.getApMaker(configInfo, "S17", "S1"));
            mediaManager.playUrl(url);
        }
    }

    @Override
    protected void onStop() {
        // onStop releases the player but keeps the reference; the next onStart replaces it.
        if (mediaManager != null) {
            mediaManager.release();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes 1000 and 1001 resume Wi-Fi configuration on RESULT_OK. Any other code
        // or result does nothing beyond the super call.
        if(requestCode == 1000) {
            if(resultCode == RESULT_OK) {
                WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParams);
            }
        }else if(requestCode == 1001) {
            if(resultCode == RESULT_OK) {
                WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParams);
            }
        }
    }
}
