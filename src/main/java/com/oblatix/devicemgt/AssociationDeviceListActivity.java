/*
 * Shows the devices associated with one device, whose serial comes from the intent. onCreate looks
 * the device up through DeviceManager and stops if it is absent. Otherwise it wires the adapter
 * over mDevices and asks the presenter to start fetching. The presenter calls preGetIps before
 * each fetch to spin the refresh icon. It then calls getIpcsSuccess, which refills the list or
 * shows the empty tip, or getIpcsFail, which routes the error by code. The complete button opens
 * the device settings screen or the device info screen, depending on the flag read in initData.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;

public class AssociationDeviceListActivity
        extends BaseActivity<AssociationDeviceListContract.Presenter>
        implements View.OnClickListener, AssociationDeviceListContract.View {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.associated_device_list)
    PinnedSectionListView mList;
    @BindView(R.id.no_associated_device_tip)
    View mNoAssociatedDeviceTip;
    @BindView(R.id.device_refresh)
    ImageView mRefreshBar;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;

    /**
     * The one list given to the adapter; getIpcsSuccess refills it in place rather than replacing
     * it, then notifies the adapter.
     */
    private List<DeviceInfoEx> mDevices = new ArrayList<DeviceInfoEx>();//从服务端获取到设备列表

    private DeviceInfoEx mDevice;

    private DeviceManager mDeviceManager;

    private AssociatedDeviceListAdapter mAdapter;

    /**
     * Read from the intent in initData; it decides which screen the complete button opens.
     */
    private boolean isFromSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.associate_device_list_layout);
        setPresenter(new AssociationDeviceListPresenter(this,this));
        ButterKnife.bind(this);
        mTitleBar.addDefaultBackButton();

        initData();
        // initData has already called finish() for an unknown serial; returning here also keeps
        // the adapter and presenter from being set up with no device.
        if (mDevice == null) {
            return;
        }

        mAdapter = new AssociatedDeviceListAdapter(this, mDevice, null, mDevices, null);
        mAdapter.setShowTitle(false);
        mList.setAdapter(mAdapter);

        //点击事件
        mAdapter.setOnClickListener(new AssociatedDeviceListAdapter.OnClickListener() {

            @Override
            public void onDeviceAddClick(BaseAdapter adapter, View view) {

            }

        });

        // Starts the fetch; the presenter keeps repeating it while subscribed, so this single call
        // drives every later refresh.
        getPresenter().getIpcs(mDevice.getDeviceSerial());

    }

    private void initData() {
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        isFromSetting = getIntent().getBooleanExtra("com.annkenovaEXTRA_FROM_DEVICE_SETTING_WIFI", false);
        mDeviceManager = DeviceManager.getInstance();
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
    }

    @Override
    public void getIpcsSuccess(List<DeviceInfoEx> listAssociatedDevice) {
        mRefreshBar.clearAnimation();
        // Cleared before refilling, so a null or empty result leaves no stale rows and the tip is
        // shown instead.
        mDevices.clear();
        if (listAssociatedDevice != null && listAssociatedDevice.size() > 0) {
            mNoAssociatedDeviceTip.setVisibility(View.GONE);
            mDevices.addAll(listAssociatedDevice);

            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
            mNoAssociatedDeviceTip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getIpcsFail(Throwable throwable) {
        mRefreshBar.clearAnimation();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // error code used when the failure carries none
                int errorCode = 100000;
                // Any other throwable keeps the fallback value and so reaches the default branch,
                // where the code is passed to the toast as a format argument.
                if (throwable instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(AssociationDeviceListActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(AssociationDeviceListActivity.this, null);
                        break;
                    default:
                        showToast(R.string.query_related_device_fail, errorCode);
                        break;
                }

            }
        });
    }

    @Override
    public void preGetIps() {
        // The presenter calls this from inside its chain off the main thread, so the animation is
        // started through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshBar.startAnimation(AnimationUtils.loadAnimation(AssociationDeviceListActivity.this, R.anim.rotate_clockwise));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Spins the icon at once and restarts the fetch; getIpcs drops any earlier subscription
        // before it starts a new one.
        if (v == mRefreshBar) {
            mRefreshBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise));
            getPresenter().getIpcs(mDevice.getDeviceSerial());
        } else if (v == mCompleteBtn) {
            if (isFromSetting) {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                // CLEAR_TOP reuses an instance already in the task and closes the screens above
                // it, this one included, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The settings screen gets the serial stored under a separate extra, not mDevice's
                // serial.
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", getIntent().getStringExtra("com.annkenovaEXTRA_FROM_DEVICE_SETTING_DEVICE_ID"));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NonVideoDeviceInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
            }
        }
    }
}
