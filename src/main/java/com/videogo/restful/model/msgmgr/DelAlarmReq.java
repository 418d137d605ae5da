/*
 * Builds the parameters for deleting alarm messages by id. After the public parameters, a
 * DelAlarms info adds one alarmIds pair whose value joins all the ids with commas.
 */
package com.videogo.restful.model.msgmgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelAlarms;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DelAlarmReq extends BaseRequest {

	public static final String URL = "/api/message/alarms/delete";

	public static final String ALARMIDS = "alarmIds";

	private DelAlarms delAlarms;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof DelAlarms) {
			delAlarms = (DelAlarms) info;
			// TextUtils.join puts a comma between elements, so ids ["a1","b2"] become "a1,b2". Any
			// other info type returns null after the public pairs are already in nvps.
			nvps.add(new StringPair(ALARMIDS, TextUtils.join(",", delAlarms
					.getAlarmIds())));
			return nvps;
		} else {
			return null;
		}
	}

}
