/*
 * Shows the second reset step, with instruction text, image and button label taken from the device
 * configuration carried in the shared parameters, and plays its audio prompt while visible. On
 * Next, a flow that started from adding a device begins the Wi-Fi information step and closes both
 * reset pages. Any other origin hands the intent extras and parameters to
 * WifiConfigUtil.startWifiConfig. Activity results for two request codes continue the same way
 * when they return RESULT_OK.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.add.ActivityUtil;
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
import com.videogo.util.AnimationUtil;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ActivityStack;

public class ResetStepTwoActivity extends RootActivity implements View.OnClickListener {
    private static final String TAG = ResetStepTwoActivity.class.getName();
    private TextView introduceButton;
    private TextView topTip;
    private ImageView bgImage;
    private Button nextButton;
    /**
     * Taken from configParam; may be null, in which case the deal calls receive their default
     * resources and no prompt plays.
     */
    private DeviceConfigInfo deviceConfig;
    private WificonfigMediaManager mediaManager = null;
    private DeviceConfigPrama configParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Register this activity so that later steps can close it
        ActivityStack.getInstance().putNamedActivity(ResetStepTwoActivity.class.getName(), this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_prepare_step_on);
        TitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.device_reset_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        topTip = findViewById(R.id.topTip);
        bgImage = findViewById(R.id.imageBg);
        nextButton = findViewById(R.id.btnNext);
        introduceButton = findViewById(R.id.btnIntroduce);
        nextButton.setOnClickListener(this);

        configParam = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        deviceConfig = configParam.getDeviceConfigration();
        // For each element getApMaker picks one of two keys, for example the tip uses T21 or T13;
        // the string passed alongside is the default text.
        DeviceConfigInfo.dealTextView(deviceConfig, topTip, DeviceConfigInfo.getApMaker(deviceConfig, "T21", "T13"),
                getString(R.string.reset_step2_tip));
        DeviceConfigInfo.dealPicView(deviceConfig, bgImage, DeviceConfigInfo.getApMaker(deviceConfig, "P7", "P5"),
                R.drawable.img_default_reset, this);
        DeviceConfigInfo.dealTextView(deviceConfig, nextButton, DeviceConfigInfo.getApMaker(deviceConfig, "T18", "T2"),
                getString(R.string.reset_device_ok));
        // The introduction button is always hidden on this page.
        introduceButton.setVisibility(View.GONE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the Next button registers this listener, so other ids are ignored.
        if (v.getId() == R.id.btnNext) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.RESET2_NEXT;
            AddOblatixSceneLog.logOperation(builder.build());
            // Only an origin equal to PAGE_FROM_ADD takes this branch; an origin of 0 when the
            // extra is missing, or PAGE_FROM_SETTING, falls through to startWifiConfig.
            if (getIntent().getIntExtra(ResetIntroduceActivity.PAGE_FROM_KEY, 0) == ResetIntroduceActivity.PAGE_FROM_ADD) {
                HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
                ActivityUtil.startGatherWifiInfo(this);
                // Step one was registered by name in ActivityStack, so it can be closed here
                // together with this page.
                ActivityStack.getInstance().finishActivitiesOf(ResetIntroduceActivity.class);
                AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
            } else
                WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParam);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the prompt restarts each time the page becomes visible again.
        if (deviceConfig != null) {
            mediaManager = new WificonfigMediaManager();
            mediaManager.playUrl(deviceConfig.getPicUrl(DeviceConfigInfo.getApMaker(deviceConfig, "S21", "S13")));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player created in onStart; no prompt plays while the page is hidden.
        if (mediaManager != null) {
            mediaManager.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes continue to Wi-Fi configuration on RESULT_OK; any other result or
        // request code does nothing.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParam);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            WifiConfigUtil.startWifiConfig(this, getIntent().getExtras(), configParam);
        }
    }
}
