package com.oblatix.cameraalarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VideoGoApi;

/**
 * The detection schedule of one camera ("deviceSerial", "channelNo"): a daily start and end time
 * and the days of the week it repeats on. Saving turns the plan on and sends it with
 * /api/device/defence/plan2.
 */
public class CameraAlarmTimeOpen extends RootActivity {

    private static final int[] DAY_IDS = {R.id.week_day_1, R.id.week_day_2, R.id.week_day_3, R.id.week_day_4,
            R.id.week_day_5, R.id.week_day_6, R.id.week_day_7};

    private String mDeviceSerial;
    private int mChannelNo;
    private TimePicker mStartPicker;
    private TimePicker mEndPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_alarm_time_open_page);
        mDeviceSerial = getIntent().getStringExtra("deviceSerial");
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
        ((Button) findViewById(R.id.save_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder week = new StringBuilder();
                for (int i = 0; i < DAY_IDS.length; i++) {
                    if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
                        week.append(week.length() == 0 ? "" : ",").append(i);
                    }
                }
                if (week.length() == 0) {
                    showToast(R.string.alarm_time_plan_no_day);
                    return;
                }
                new SavePlanTask().execute(buildPlan(mDeviceSerial, mChannelNo,
                        mStartPicker.getCurrentHour(), mStartPicker.getCurrentMinute(),
                        mEndPicker.getCurrentHour(), mEndPicker.getCurrentMinute(), week.toString()));
            }
        });
    }

    /** The plan JSON: {subSerial, channelNo, enable: 1, startTime "HH:mm", endTime "HH:mm", week "0,..,6"}. */
    static String buildPlan(String serial, int channelNo, int startHour, int startMinute, int endHour, int endMinute,
                            String week) {
        JSONObject plan = new JSONObject();
        try {
            plan.put("subSerial", serial);
            plan.put("channelNo", channelNo);
            plan.put("enable", 1);
            plan.put("startTime", String.format("%02d:%02d", startHour, startMinute));
            plan.put("endTime", String.format("%02d:%02d", endHour, endMinute));
            plan.put("week", week);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return plan.toString();
    }

    private class SavePlanTask extends HikAsyncTask<String, Void, Boolean> {
        private int errorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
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
                showToast(R.string.alarm_setted_success);
                finish();
            } else {
                showToast(R.string.operational_fail, errorCode);
            }
        }
    }
}
