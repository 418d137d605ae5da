/*
 * Shows and toggles a device's whistle setting, summarizes its per-channel settings, and hands
 * both back to the caller. The device object and the channel list arrive as intent extras, and the
 * screen closes at once without the device object. setUI redraws every view from these two fields.
 * The duration and channel rows open a second screen for a result, and onActivityResult replaces
 * the matching field before redrawing. The on/off button sends a copy with a flipped status
 * through the presenter, and on success the activity copies back only the status.
 */
package com.oblatix.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.CommonDialog;

public class WhistleSettingActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View {

    public final static int  REQUEST_CODE_WHISTLE_DEVICE = 1;
    public final static int  REQUEST_CODE_WHISTLE_CHANNEL = 2;
    String             mDeviceSerial;
    /**
     * These are working copies returned by onBackPressed. Each is replaced whole when a child
     * screen returns data.
     */
    DeviceWhistle      mDeviceWhistle;
    ArrayList<ChannelWhistle> mChannelWhistles;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.whistle_set_button)
    Button mWhistleSetBtn;

    @BindView(R.id.whistle_camera_layout)
    LinearLayout mWhistleCameraLayout;

    @BindView(R.id.whistle_duration_layout)
    LinearLayout mWhistleDurationLayout;

    @BindView(R.id.whistle_duration_state)
    TextView mWhistleDurationTV;

    @BindView(R.id.whistle_camera_count)
    TextView mWhistleChannelCountTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_setting);

        setPresenter(new WhistleSettingPresenter(this, this));

        ButterKnife.bind(this);

        mDeviceWhistle = getIntent().getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE");
        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");

        // setUI and every handler read mDeviceWhistle, so without it the screen closes before the
        // back button or the views are set up.
        if (mDeviceWhistle == null) {
            this.finish();
            return;
        }

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setUI();
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        intent.putExtra("com.annkenovaEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        intent.putParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        // The caller receives result code 8 with both objects, whether or not anything changed.
        setResult(8, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent or an unknown request code leaves both fields as they were, but setUI
        // still runs either way.
        if (data != null && requestCode == REQUEST_CODE_WHISTLE_DEVICE) {
            mDeviceWhistle = data.getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
        }else if(data != null && requestCode == REQUEST_CODE_WHISTLE_CHANNEL){
            mChannelWhistles = data.getParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE");
        }
        setUI();
    }

    private void setUI(){
        // Integer division by 60 drops the remainder: for example, a duration of 150 shows 2.
        mWhistleDurationTV.setText(String.valueOf(mDeviceWhistle.getDuration() / 60) + " " + getString(R.string.time_minute));
        // Status 1 shows the duration and channel rows and the on drawable. Any other value hides
        // the rows and uses the off drawable.
        mWhistleDurationLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleCameraLayout.setVisibility(mDeviceWhistle.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mWhistleSetBtn.setBackgroundResource(mDeviceWhistle.getStatus() == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);

        int channelCount = 0;
        // Counts channels whose status is 1. A null list shows 0.
        if(mChannelWhistles != null) {
            for(int i = 0; i < mChannelWhistles.size(); i++){
                channelCount = mChannelWhistles.get(i).getStatus() == 1  ? channelCount+1 : channelCount;
            }
        }
        mWhistleChannelCountTV.setText(String.valueOf(channelCount) + " " + getResources().getString(R.string.channel_count));
    }

    @OnClick(R.id.whistle_camera_layout)
    void OnClickWhistleCamera() {
        final Intent intent = new Intent(this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.annkenovaEXTRA_CAMERA_WHISTLE", mChannelWhistles);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_CHANNEL);
    }

    @OnClick(R.id.whistle_duration_layout)
    void OnClickWhistleDuration() {
        final Intent intent = new Intent(this, WhistleSettingDurationChannelActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerial);
        intent.putExtra("com.annkenovaEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
        startActivityForResult(intent, REQUEST_CODE_WHISTLE_DEVICE);
    }

    @OnClick(R.id.whistle_set_button)
    void onOnClickWhistleOffOn(){
        // Turning on from status 0 asks for confirmation first. Any other status sends the change
        // at once.
        if(mDeviceWhistle.getStatus() == 0){
            new CommonDialog.CommonDialogBuilder(this).setTitle(R.string.tip).setMessage(R.string.whistle_sound_tip)
                    .setNegativeButton(R.string.cancel, null).setButton(DialogInterface.BUTTON_POSITIVE, R.string.on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            setDeviceWhistleStatus();
                        }
                    }).show();
        }else {
            setDeviceWhistleStatus();
        }
    }

    private void setDeviceWhistleStatus(){
        showWaitDialog();
        // A fresh object is sent so mDeviceWhistle keeps its old status until success is reported.
        // Only serial, duration, volume and status are copied into it.
        DeviceWhistle deviceWhistle = new DeviceWhistle();
        deviceWhistle.setDeviceSerial(mDeviceWhistle.getDeviceSerial());
        deviceWhistle.setDuration(mDeviceWhistle.getDuration());
        deviceWhistle.setVolume(mDeviceWhistle.getVolume());
        // toggles the status between 0 (off) and 1 (on)
        deviceWhistle.setStatus(mDeviceWhistle.getStatus() ^ 1);
        getPresenter().setWhistleStatus(deviceWhistle);
    }

    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceWhistle) {
        dismissWaitDialog();
        // Only the status is taken from the reply, so the duration and volume in mDeviceWhistle
        // stay as they were.
        mDeviceWhistle.setStatus(deviceWhistle.getStatus());
        setUI();
        if(deviceWhistle.getStatus() == 0){
            Utils.showToast(this, R.string.alarm_setted_close_success);
        } else {
            Utils.showToast(this, R.string.alarm_setted_success);
        }
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String msg) {
        dismissWaitDialog();
        showToast(msg, errorCode);
    }

    /**
     * This screen never calls setChannelWhistle, so these two callbacks have nothing to do here.
     */
    @Override
    public void setChannelWhistleSuccess() {

    }

    @Override
    public void setChannelWhistleFail(int errorCode, String msg) {

    }
}
