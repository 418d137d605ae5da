/*
 * Offers three ways for a device to join the network (AP, Wi-Fi and cable) and sends the user to
 * the matching setup screen. onCreate unwraps the DeviceConfigPrama from the launching intent and
 * colours one phrase inside each mode tip. A click clears all three support flags on that shared
 * object, sets only the chosen one and logs the choice. It then starts either the Wi-Fi
 * configuration screen, which gets the launching intent's extras, or the cable preparation screen,
 * which gets the modified object.
 */
package com.videogo.add.device.choosedevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.AddProgressRecorder;
import unnamed.ActivityStack;

/**
 * Lets the user choose how the device joins the network: AP mode, Wi-Fi mode or cable.
 */
public class ChooseDeviceConfigModeActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.config_mode_ap_tv)
    TextView mConfigModeApTv;
    @BindView(R.id.config_mode_wifi_tv)
    TextView mConfigModeWifiTv;

    private DeviceConfigPrama deviceConfigPrama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this instance in ActivityStack under its class name, before super.onCreate
        // runs.
        ActivityStack.getInstance().putNamedActivity(ChooseDeviceConfigModeActivity.class.getName(), this);
        super.setPageKey(30004);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_choose_config_mode_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.choose_deivce_config_mode_title);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // onViewClicked uses this object without a null check, so the launching intent must carry
        // this extra.
        deviceConfigPrama = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        // Init UI
        String apConnectTip = getString(R.string.connect_mode_ap_tip);
        // Every occurrence of the phrase is wrapped in a font tag so Html.fromHtml draws it in
        // that colour. For example, with the phrase "flashes blue", the tip "Light flashes blue"
        // becomes "Light <font ...>flashes blue</font>". If the phrase is absent the tip is shown
        // unchanged, but it still passes through the HTML parser.
        String flashesBlue = getString(R.string.connect_flashes_blue);
        if(apConnectTip.contains(flashesBlue)){
            apConnectTip = apConnectTip.replace(flashesBlue,
                    "<font color= \"#f37f4c\">"+ flashesBlue +"</font>");
        }
        mConfigModeApTv.setText(Html.fromHtml(apConnectTip));

        String wifiConnectTip = getString(R.string.connect_mode_wifi_tip);
        // Same highlighting as the AP tip, using the Wi-Fi tip and its own phrase.
        String flashesBlueAndRed =getString(R.string.connect_flashes_blue_and_red);
        if(wifiConnectTip.contains(flashesBlueAndRed)){
            wifiConnectTip = wifiConnectTip.replace(flashesBlueAndRed,
                    "<font color= \"#f37f4c\">"+ flashesBlueAndRed +"</font>");
        }
        mConfigModeWifiTv.setText(Html.fromHtml(wifiConnectTip));
    }

    @OnClick({R.id.config_mode_ap, R.id.config_mode_wifi, R.id.config_mode_line})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // All three flags are cleared first so at most one is true after the branch below; an id
        // outside the three leaves all of them false.
        deviceConfigPrama.setSupportAp(false);
        deviceConfigPrama.setSupportWifi(false);
        deviceConfigPrama.setSupportLine(false);
        if(viewId == R.id.config_mode_ap){
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.SELCET_MODE_AP;
            AddOblatixSceneLog.logOperation(builder.build());
            deviceConfigPrama.setSupportAp(true);
            // Only the AP path resets the progress recorder and stamps its start time in
            // milliseconds.
            AddProgressRecorder.getInstance().reset();
            AddProgressRecorder.getInstance().startTime = System.currentTimeMillis();
            AutoWifiNetConfigActivity.start(this, getIntent().getExtras());
        }else if(viewId == R.id.config_mode_wifi){
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.SELCET_MODE_WIFI;
            AddOblatixSceneLog.logOperation(builder.build());
            deviceConfigPrama.setSupportWifi(true);
            deviceConfigPrama.setSupportLine(false);
            AutoWifiNetConfigActivity.start(this, getIntent().getExtras());
        }else if(viewId == R.id.config_mode_line){
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.SELCET_MODE_WIRELESS;
            AddOblatixSceneLog.logOperation(builder.build());
            deviceConfigPrama.setSupportWifi(false);
            deviceConfigPrama.setSupportLine(true);
            // Unlike the other two branches, this passes the just-modified object rather than the
            // original intent extras.
            ActivityUtil.startActivityWithParams(this, AutoWifiLineConnectPrepareActivity.class, deviceConfigPrama);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: RESULT_OK reopens the Wi-Fi configuration
        // screen with the original extras, and any other result does nothing.
        if(requestCode == 1000){
            if (resultCode == RESULT_OK) {
                AutoWifiNetConfigActivity.start(this, getIntent().getExtras());
            }
        }else if(requestCode == 1001){
            if (resultCode == RESULT_OK) {
                AutoWifiNetConfigActivity.start(this, getIntent().getExtras());
            }
        }
    }
}
