/*
 * Reads the plan from DetectionAlertActivity's cache through cachedPlan, then fills two 24-hour
 * TimePickers and seven day checkboxes from it. On save it builds an edited copy, which
 * SavePlanTask sends in the background. The cached object is changed only after the server
 * accepts, by copying the sent plan's fields into it, so a failed save leaves it as it was. The
 * week is a comma list of indexes into DAY_IDS, such as "0,2,4".
 */
package com.oblatix.cameraalarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;

/**
 * The detection schedule of one camera ("deviceSerial", "channelNo"): a daily start and end time
 * and the days of the week it repeats on. The page opens on the plan the device holds; saving
 * turns the plan on, sends it with /api/device/defence/plan2 and keeps it on the device.
 */
public class CameraAlarmTimeOpen extends RootActivity {

    /**
     * Position i in this array is day index i of the plan's week string, both when the week is
     * read and when it is written.
     */
    private static final int[] DAY_IDS = {R.id.week_day_1, R.id.week_day_2, R.id.week_day_3, R.id.week_day_4,
            R.id.week_day_5, R.id.week_day_6, R.id.week_day_7};

    private String mDeviceSerial;
    private int mChannelNo;
    private TimePicker mStartPicker;
    private TimePicker mEndPicker;
    /** The plan DetectionAlertActivity keeps; it takes a saved plan once the server accepted it. */
    private DefencePlanInfo mPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_alarm_time_open_page);
        mDeviceSerial = getIntent().getStringExtra("deviceSerial");
        // The channel is 1 when the extra is absent.
        mChannelNo = getIntent().getIntExtra("channelNo", 1);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.alarm_time_plan);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mStartPicker = (TimePicker) findViewById(R.id.start_time_picker);
        mEndPicker = (TimePicker) findViewById(R.id.end_time_picker);
        mStartPicker.setIs24HourView(true);
        mEndPicker.setIs24HourView(true);
        mPlan = cachedPlan(mDeviceSerial, mChannelNo);
        // a plan never saved has no times: the pickers stay at the current time, no day ticked
        if (mPlan.getStartTime() != null) {
            setTime(mStartPicker, mPlan.getStartTime());
            setTime(mEndPicker, mPlan.getEndTime());
            // Each entry is a day index, so "1,3" ticks the second and fourth boxes. Spaces around
            // entries are trimmed.
            for (String day : mPlan.getWeek().split(",")) {
                ((CheckBox) findViewById(DAY_IDS[Integer.parseInt(day.trim())])).setChecked(true);
            }
        }
        ((Button) findViewById(R.id.save_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticked days are joined in ascending order with commas and no leading comma,
                // so boxes 0, 2 and 6 give "0,2,6".
                StringBuilder week = new StringBuilder();
                for (int i = 0; i < DAY_IDS.length; i++) {
                    if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                        week.append(week.length() == 0 ? "" : ",").append(i);
                    }
                }
                // A plan with no day is refused before any request is made.
                if (week.length() == 0) {
                    showToast(R.string.alarm_time_plan_no_day);
                    return;
                }
                // The edits go to a copy, so the cached mPlan keeps its old values if the request
                // fails.
                DefencePlanInfo plan = mPlan.newCopy();
                plan.setEnable(1);
                // Times are zero-padded 24-hour "HH:mm", the format setTime parses back, so 7:05
                // becomes "07:05". Every save turns the plan on.
                plan.setStartTime(String.format("%02d:%02d", mStartPicker.getCurrentHour(), mStartPicker.getCurrentMinute()));
                plan.setEndTime(String.format("%02d:%02d", mEndPicker.getCurrentHour(), mEndPicker.getCurrentMinute()));
                plan.setWeek(week.toString());
                // The plan's JSON reaches doInBackground as params[0].
                new SavePlanTask(plan).execute(plan.toJson());
            }
        });
    }

    /** Where DetectionAlertActivity keeps the plan: on the device for camera models, else on the channel's camera. */
    private static DefencePlanInfo cachedPlan(String serial, int channelNo) {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
        if (device.getDeviceModel().isCamera()) {
            return device.defencePlan;
        }
        CameraInfoEx camera = CameraManager.getInstance().getCameraByChannel(serial, channelNo);
        // A camera found by serial and channel comes first. Otherwise the device's own camera info
        // for that channel is used.
        return (camera != null ? camera : device.getCameraInfo(channelNo)).getDefenceInfo().getDefencePlan();
    }

    /** Sets the picker to "HH:mm". */
    private static void setTime(TimePicker picker, String time) {
        // Expects "HH:mm", so "21:30" sets hour 21 and minute 30.
        String[] parts = time.split(":");
        picker.setCurrentHour(Integer.parseInt(parts[0]));
        picker.setCurrentMinute(Integer.parseInt(parts[1]));
    }

    private class SavePlanTask extends HikAsyncTask<String, Void, Boolean> {
        private final DefencePlanInfo plan;
        /**
         * Set only when the API throws, and passed with the failure toast.
         */
        private int errorCode;

        SavePlanTask(DefencePlanInfo plan) {
            this.plan = plan;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Runs off the main thread. An SDK exception becomes false and its code is kept;
                // other exceptions are not caught here.
                return VideoGoApi.getInstance().setDefencePlan(params[0]);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // A JSON round trip copies the sent plan's fields into the cached object.
                // DetectionAlertActivity then sees the saved plan through the same reference it
                // already holds.
                ReflectionUtils.populateFromJson(ReflectionUtils.toJson(plan), mPlan);
                showToast(R.string.alarm_setted_success);
                finish();
            } else {
                showToast(R.string.operational_fail, errorCode);
            }
        }
    }
}
