/*
 * Parses the unread-count reply into a MsgCount with alarm, leave and total counts. It also stores
 * the newest alarm and the newest leave message when the reply includes them. The body is read
 * only after paserCode accepts it; otherwise null is returned.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取未读消息响应对象
 *
 */
public class GetMsgUnreadResp extends BaseResponse {

	public static final String TOTALCOUNT = "totalCount";

	public static final String BULLENTINCOUNT = "bullentinCount";

	public static final String LEAVECOUNT = "leaveCount";

	public static final String ALARMCOUNT = "alarmCount";

	public static final String NEW_ALARM = "newAlarm";

	public static final String NEW_LEAVE = "newLeaveMessage";

	public GetMsgUnreadResp() {
		mobileStatKey = 4400;
	}

	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		MsgCount msgCount;
		if (paserCode(jsonstring)) {
			JSONObject jsonObject = new JSONObject(jsonstring);
			msgCount = new MsgCount();
			msgCount.setAlarmCount(jsonObject.optInt(ALARMCOUNT));
			msgCount.setLeaveCount(jsonObject.optInt(LEAVECOUNT));
			// The stored total excludes bulletins, so totalCount 10 with bullentinCount 3 gives 7.
			// A missing bullentinCount subtracts 0.
			msgCount.setTotalCount(jsonObject.optInt(TOTALCOUNT) - jsonObject.optInt(BULLENTINCOUNT));
			JSONObject newAlarmObj = jsonObject.optJSONObject(NEW_ALARM);
			// newAlarm is optional. When present, it is filled into an AlarmItem by reflection and
			// stored in its convToAlarmLogInfo form; otherwise the new-alarm field is left unset.
			if (newAlarmObj != null) {
				AlarmItem alarmItem = new AlarmItem();
				ReflectionUtils.populateFromJson(newAlarmObj, alarmItem);
				msgCount.setNewAlarm(alarmItem.convToAlarmLogInfo());
			}
			JSONObject newLeaveMsgObj = jsonObject.optJSONObject(NEW_LEAVE);
			// Unlike the alarm, a newLeaveMessage object is filled directly into a
			// LeaveMessageItem and stored without conversion.
			if (null != newLeaveMsgObj) {
				LeaveMessageItem item = new LeaveMessageItem();
				ReflectionUtils.populateFromJson(newLeaveMsgObj, item);
				msgCount.setNewLeaveMessage(item);
			}
		} else {
			msgCount = null;
		}
		return msgCount;
	}

}
