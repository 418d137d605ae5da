/*
 * Flattens a nested reply into one list of DeviceSafeModePlan. Each entry of "safeModePlan" may
 * hold a "schedules" array, and each schedule object becomes one DeviceSafeModePlan filled by
 * ReflectionUtils. The grouping by plan is lost: two plans with three and two schedules give one
 * list of five. A false paserCode gives null, while an accepted reply without plans or schedules
 * gives an empty list.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.device.DeviceSafeModePlan;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySafeModeResp extends BaseResponse {

    public static final String PLANS = "safeModePlan";

    public static final String SCHEDULES = "schedules";

    public QuerySafeModeResp() {
        super();
        // Sets the inherited mobileStatKey to 4218 for this reply type.
        this.mobileStatKey = 4218;
    }


    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        List<DeviceSafeModePlan> safeModePlansResult = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            // optJSONArray returns null when the key is absent, which skips the loops and returns
            // the empty list.
            final JSONArray safeModePlans = jsonObject.optJSONArray(PLANS);
            safeModePlansResult = new ArrayList<DeviceSafeModePlan>();
            if (safeModePlans != null) {
                for (int j = 0; j < safeModePlans.length(); j++) {
                    // getJSONObject(j) throws JSONException if a plan entry is not an object; a
                    // plan without a "schedules" array is simply skipped.
                    final JSONArray schedules = safeModePlans.getJSONObject(j).optJSONArray(SCHEDULES);
                    if (schedules != null) {
                        for (int k = 0; k < schedules.length(); k++) {
                            final JSONObject jsonSchedule = schedules.getJSONObject(k);
                            DeviceSafeModePlan safeModePlan = new DeviceSafeModePlan();
                            ReflectionUtils.populateFromJson(jsonSchedule, safeModePlan);
                            safeModePlansResult.add(safeModePlan);
                        }
                    }
                }
            }
        }
        return safeModePlansResult;
    }
}
