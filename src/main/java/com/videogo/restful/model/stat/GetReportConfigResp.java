/*
 * Parses the gather configuration response into a StatReportConfigInfo holding the gather value
 * and the gather interval, and returns null when paserCode rejects the response.
 */
package com.videogo.restful.model.stat;

import com.videogo.restful.bean.resp.StatReportConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReportConfigResp extends BaseResponse {
	
	public static final String GATHER = "gather";
	public static final String GATHER_INTERVAL = "gatherInterval";
	
	@Override
	public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException{
		StatReportConfigInfo statReportConfigInfo = null;
		if(paserCode(strResponse)){
			JSONObject object = new JSONObject(strResponse);
			statReportConfigInfo = new StatReportConfigInfo();
			// optInt gives 0 for a missing or non-numeric key, so an absent gather or
			// gatherInterval reads as 0 rather than failing.
			statReportConfigInfo.setGather(object.optInt(GATHER));
			statReportConfigInfo.setGatherInterval(object.optInt(GATHER_INTERVAL));
		}
		return statReportConfigInfo;
	}

}
