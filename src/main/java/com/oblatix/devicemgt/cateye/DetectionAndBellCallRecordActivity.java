/*
 * Hosts a CallRecordFragment below a title bar for one device. createIntent packs the device
 * serial and, only for a detection record, a flag, channel number and member id. onCreate reads
 * those extras in initData and then builds the fragment in initView. initData must run first
 * because it creates the Bundle that initView fills.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class DetectionAndBellCallRecordActivity extends RootActivity {

    @BindView(R.id.title) TitleBar mTitleBar;
    private CallRecordFragment mCallRecordFragment;
    private boolean mIsDetectionRecord;
    private String mDeviceSerial;
    private int mChannelNo;
    private String mMemberId;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_bellcall_record);
        ButterKnife.bind(this);
        // Missing extras fall back to false, -1 and null, which is what a call record intent from
        // createIntent leaves unset.
        initData();
        initView();
    }

    private void initView() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mTitleBar.setTitleText(getString(R.string.bell_call_record));
        if (mCallRecordFragment == null) {
            mCallRecordFragment = new CallRecordFragment();
        }
        // Of the values read in initData, only the serial reaches the fragment, and it is stored
        // under a different key from the one the intent used.
        mBundle.putString("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerial);
        mCallRecordFragment.setArguments(mBundle);
        // replace removes whatever fragment is already in content_view before adding this one.
        ft.replace(R.id.content_view, mCallRecordFragment);
        ft.commit();
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mIsDetectionRecord = getIntent().getBooleanExtra("com.annkenova.EXTRA_FLAG", false);
        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DETECTOR_ID");
        mChannelNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", -1);
        mMemberId = getIntent().getStringExtra("com.annkenovaEXTRA_CAT_EYE_USER_ID");
        mBundle = new Bundle();
    }

    public static Intent createIntent(Activity activity, boolean isDetectionRecord,
            String deviceSerial, int channelNo, String memberId) {
        Intent intent =
                new Intent(activity, DetectionAndBellCallRecordActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DETECTOR_ID", deviceSerial);
        // The three extra values are added only when isDetectionRecord is true; otherwise the
        // intent carries just the serial.
        if (isDetectionRecord) {
            intent.putExtra("com.annkenova.EXTRA_FLAG", true)
                    .putExtra("com.annkenova.EXTRA_CHANNEL_NO", channelNo)
                    .putExtra("com.annkenovaEXTRA_CAT_EYE_USER_ID", memberId);
        }
        return intent;
    }
}
