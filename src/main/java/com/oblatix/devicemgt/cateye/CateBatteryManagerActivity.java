/*
 * Shows the battery state and charging tips for one device, identified by the serial passed
 * through launch. onCreate looks the device up in DeviceManager, renders at once from the status
 * already cached on that DeviceInfoEx, then starts DeviceStatusTask to fetch a fresh status. When
 * the fetch succeeds, the task stores the result on mDevice and calls handleBatteryValue again, so
 * mDevice.deviceStatus is the state the activity's methods share. The views must be bound before
 * anything in the layout is touched.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.VideoGoApi;

public class CateBatteryManagerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.icon_battery)
    ImageView mBatteryImg;
    @BindView(R.id.text_battery)
    TextView mBatteryTv;
    @BindView(R.id.battrey_tip_tile)
    TextView mBatteryTvTitle;
    @BindView(R.id.battrey_tip_text_1)
    TextView mBatteryTvTip1;

    private DeviceInfoEx mDevice;
    private String mDeviceSerial;

    /**
     * The extra key written here is the one onCreate reads, so the two strings must stay
     * identical.
     */
    public static void launch(Context context, String deviceSerail) {
        Intent intent = new Intent(context, CateBatteryManagerActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceSerail);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_battery_manager);
        // Binding has to happen before initTitleBar, which uses mTitleBar; until then the field is
        // null.
        ButterKnife.bind(this);
        initTitleBar();
        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        // An unknown serial ends the activity right away, and no status request is started.
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            //refresh ui
            handleBatteryValue();
            //get status again
            new DeviceStatusTask(mDevice.getDeviceSerial()).execute();
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.camera_battery_manage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void handleBatteryValue() {
        // A missing status is read as 0, which matches none of the status branches below, so the
        // layout's default texts stay in place.
        int batteryStatus = mDevice.deviceStatus != null ? mDevice.deviceStatus.getPowerStatus() : 0;
        // The battery doorbell model shows the two extra tip rows and fills all four tip texts
        // with its own charging steps.
        if (mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY) {
            findViewById(R.id.battrey_tip_3).setVisibility(View.VISIBLE);
            findViewById(R.id.battrey_tip_4).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.battrey_tip_text_1)).setText(
                    R.string.string_doolbell_battrey_charging_step_1);
            ((TextView) findViewById(R.id.battrey_tip_text_2)).setText(
                    R.string.string_doolbell_battrey_charging_step_2);
            ((TextView) findViewById(R.id.battrey_tip_text_3)).setText(
                    R.string.string_doolbell_battrey_charging_step_3);
            ((TextView) findViewById(R.id.battrey_tip_text_4)).setText(
                    R.string.string_doolbell_battrey_charging_step_4);
        } else if (mDevice.getDeviceModel() == DeviceModel.WLB) {
            // For WLB a single tip is used: the key marker and rows 2 to 4 are hidden, and the
            // title and first tip may be replaced according to the status below.
            mBatteryTvTitle.setText(R.string.string_battrey_charging_step);
            findViewById(R.id.battrey_tip_1_key).setVisibility(View.GONE);
            mBatteryTvTip1.setText(R.string.charging_tip1);
            findViewById(R.id.battrey_tip_2).setVisibility(View.GONE);
            findViewById(R.id.battrey_tip_3).setVisibility(View.GONE);
            findViewById(R.id.battrey_tip_4).setVisibility(View.GONE);
            // Statuses 1 and 2 keep the charging tip set above; 3 and 4 switch the title to
            // how_to_solve_it with a battery-specific tip.
            if (batteryStatus == 1 || batteryStatus == 2) {
            } else if (batteryStatus == 3) {//没有电池电池
                mBatteryTvTitle.setText(R.string.how_to_solve_it);
                mBatteryTvTip1.setText(R.string.change_battery_tip1);
            } else if (batteryStatus == 4) {//电池故障
                mBatteryTvTitle.setText(R.string.how_to_solve_it);
                mBatteryTvTip1.setText(R.string.change_battery_tip2);
            }
        }
        // The image and label are only touched when a status exists, so with no status they keep
        // whatever the layout or an earlier render left.
        if (mDevice.deviceStatus != null) {
            int powerRemain = mDevice.deviceStatus.getPowerRemaining();
            DeviceUtil.getBatteryImageResBigAnim(this, mBatteryImg, powerRemain, batteryStatus);
            // The remaining-charge text is the default and is overwritten for statuses 1 to 4. For
            // example, status 1 with 60 remaining shows charging_current_battery formatted with
            // 60, while status 2 shows charge_full and drops the number.
            mBatteryTv.setText(
                    getResources().getString(R.string.camera_battery_remain, mDevice.deviceStatus.getPowerRemaining()));
            if (batteryStatus == 1) {//正在充电中
                mBatteryTv.setText(getResources().getString(R.string.charging_current_battery,
                        mDevice.deviceStatus.getPowerRemaining()));
            } else if (batteryStatus == 2) {
                mBatteryTv.setText(R.string.charge_full);
            } else if (batteryStatus == 3) {//没有电池
                mBatteryTv.setText(R.string.no_battery);
            } else if (batteryStatus == 4) {//电池故障
                mBatteryTv.setText(R.string.battery_fault);
            }
        }
    }

    /**
     * An inner class, so onPostExecute can write to mDevice and redraw the activity's views.
     */
    class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {
        private String deviceId;

        public DeviceStatusTask(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override protected DeviceStatus doInBackground(Void... voids) {
            DeviceStatus result = null;
            try {
                // A network SDK failure is logged and turned into a null result rather than
                // thrown.
                result = VideoGoApi.getInstance().getDeviceStatusExt(deviceId);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override protected void onPostExecute(DeviceStatus deviceStatus) {
            super.onPostExecute(deviceStatus);
            // A null result means the fetch failed, so the cached status and the current display
            // are left as they are.
            if (deviceStatus != null) {
                // The status is stored on mDevice first because handleBatteryValue reads it only
                // from there.
                mDevice.deviceStatus = deviceStatus;
                handleBatteryValue();
            }
        }
    }
}
