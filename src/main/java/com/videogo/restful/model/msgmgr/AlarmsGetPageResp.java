/*
 * Turns the JSON body of the paged alarm query into an AlarmData holding the received count, the
 * total count and one AlarmItem per element of the alarms array. paserCode decides first whether
 * to read the body; when it returns false, paser returns null without parsing further.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取告警消息返回信息 
 *
 */
public class AlarmsGetPageResp extends BaseResponse {
	public static final String ALARMS = "alarms";

	public static final String TOTALCOUNT = "totalCount";

	public static final String RECVCOUNT = "recvCount";

	public AlarmsGetPageResp() {
		// Sets the statistics key inherited from BaseResponse to this response's own value.
		mobileStatKey = 4416;
	}

	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		if (paserCode(jsonstring)) {
			JSONObject root = new JSONObject(jsonstring);

			// getJSONArray throws JSONException when alarms is missing, while the optInt calls
			// below fall back to 0 for absent counts.
			JSONArray alarms = root.getJSONArray(ALARMS);
			AlarmData data = new AlarmData();

			data.setRecvCount(root.optInt(RECVCOUNT));
			data.setTotalCount(root.optInt(TOTALCOUNT));

			List<AlarmItem> itemList = new ArrayList<AlarmItem>();
			for (int i = 0; i < alarms.length(); i++) {
				JSONObject alarm = alarms.getJSONObject(i);
				AlarmItem alarmItem = new AlarmItem();
				// ReflectionUtils fills each new item from its array element, and items keep the
				// server's array order.
				ReflectionUtils.populateFromJson(alarm, alarmItem);
				itemList.add(alarmItem);
			}
			data.setAlarmItems(itemList);
			return data;
		} else {
			return null;
		}
	}

}
