/*
 * mPlans is the page's model and its indexes match the list rows. A tap or long tap edits mPlans
 * first and then sends a copy of the whole list. On success the rows are rebuilt from mPlans; on
 * failure the plans are queried again, which replaces the local edit with what the server returns.
 * The first query runs when the page is created.
 */
package com.oblatix.devicemgt.safemode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceOperationCtrl;

/**
 * A device's defence (safe mode) schedule: the plans read with /api/deviceSafeMode/querySafeMode,
 * one row each. Tapping a row turns the plan on or off, a long tap deletes it; both send the whole
 * list again with SetSafeModePlanTask (/api/deviceSafeMode/configSafeMode).
 */
public class DeviceSafeModePlanActivity extends RootActivity {

    private String mDeviceSerial;
    /**
     * Index i is row i of the adapter, and both taps look plans up by position.
     */
    private final List<DeviceSafeModePlan> mPlans = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safe_mode_plan_page);
        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.defence_plan);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEmptyView = (TextView) findViewById(R.id.no_plan_tip);
        ListView list = (ListView) findViewById(R.id.plan_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceSafeModePlan plan = mPlans.get(position);
                // Flips 1 to 0; any other value becomes 1.
                plan.enable = plan.enable == 1 ? 0 : 1;
                // The tap sends operation code 1 and the long tap sends 3, each time with the full
                // current list.
                savePlans(1);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removed locally before the request; if the request fails, the query that follows
                // brings the plan back.
                mPlans.remove(position);
                savePlans(3);
                // Returning true consumes the long tap, so the plain click handler does not also
                // toggle the row.
                return true;
            }
        });
        new QueryPlanTask().execute();
    }

    private void savePlans(int oper) {
        // A copy of the list is sent, so later edits to mPlans do not change the list handed to
        // the task.
        new SetSafeModePlanTask(this, mDeviceSerial, oper) {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    showPlans();
                } else {
                    // On failure the plans are read from the server again instead of keeping a
                    // local state the server refused.
                    new QueryPlanTask().execute();
                }
            }
        }.execute(new ArrayList<>(mPlans));
    }

    /** One row's text: "08:00-18:00 1,2,3,4,5 ON". */
    static String planText(DeviceSafeModePlan plan) {
        // Any enable value other than 1 is shown as OFF.
        return plan.startTime + "-" + plan.endTime + " " + plan.week + " " + (plan.enable == 1 ? "ON" : "OFF");
    }

    private void showPlans() {
        mAdapter.clear();
        for (DeviceSafeModePlan plan : mPlans) {
            mAdapter.add(planText(plan));
        }
        // The tip shows only when there are no plans.
        mEmptyView.setVisibility(mPlans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class QueryPlanTask extends HikAsyncTask<Void, Void, List<DeviceSafeModePlan>> {
        private int errorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected List<DeviceSafeModePlan> doInBackground(Void... params) {
            try {
                return DeviceOperationCtrl.querySafeMode(mDeviceSerial);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                // null marks a failure; errorCode tells it apart from a query that returned
                // nothing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<DeviceSafeModePlan> plans) {
            super.onPostExecute(plans);
            dismissWaitDialog();
            // A toast appears only when an exception set a code; a null result without one shows
            // the empty list with no message.
            if (plans == null && errorCode != 0) {
                showToast(R.string.get_defence_plan_fail, errorCode);
            }
            // Cleared on failure as well, so a failed reload shows an empty list rather than stale
            // plans.
            mPlans.clear();
            if (plans != null) {
                mPlans.addAll(plans);
            }
            showPlans();
        }
    }
}
