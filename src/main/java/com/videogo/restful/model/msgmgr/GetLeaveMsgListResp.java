/*
 * Parses the leave-message list reply into a LeaveData with received and total counts and a list
 * of LeaveItem objects. Each element of the leaves array is copied field by field with optInt and
 * optString, using the key constants declared here. The resulting list is in the reverse of the
 * server's order. When paserCode rejects the body, null is returned instead.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLeaveMsgListResp extends BaseResponse {
	public static final String LEAVES = "leaves";

	public static final String TOTALCOUNT = "totalCount";

	public static final String RECVCOUNT = "recvCount";

	/**
	 * JSON keys read from each element of the leaves array. A missing key leaves its field at 0
	 * for numbers and an empty string for text.
	 */
	public static final String CONTENTTYPE = "contentType";
	public static final String CREATETIME = "createTime";
	public static final String DEVICENAME = "deviceName";
	public static final String DEVICESERIAL = "deviceSerial";
	public static final String DURATION = "duration";
	public static final String INTREV = "intRev";
	public static final String ISDEVICEDEL = "isDeviceDel";
	public static final String MESSAGEID = "messageId";
	public static final String MSGDIRECTION = "msgDirection";
	public static final String MSGPICURL = "msgPicUrl";
	public static final String CLOUDSERVERURL = "cloudServerUrl";
	public static final String SENDERNAME = "senderName";
	public static final String SENDERTYPE = "senderType";
	public static final String STATUS = "status";
	public static final String STRREV = "strRev";
	public static final String UPDATETIME = "updateTime";

	public GetLeaveMsgListResp() {
		mobileStatKey = 4408;
	}

	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		LeaveData data;
		if (paserCode(jsonstring)) {
			data = new LeaveData();
			JSONObject root = new JSONObject(jsonstring);

			data.setRecvCount(root.optInt(RECVCOUNT));
			data.setTotalCount(root.optInt(TOTALCOUNT));

			List<LeaveItem> itemList = new ArrayList<LeaveItem>();
			// getJSONArray throws JSONException if leaves is absent. In that case the counts
			// already set are lost, because the LeaveData is never returned.
			JSONArray leaves = root.getJSONArray(LEAVES);
			for (int i = 0; i < leaves.length(); i++) {
				LeaveItem leaveItem;
				JSONObject leave = leaves.getJSONObject(i);
				leaveItem = new LeaveItem();
				leaveItem.setContentType(leave.optInt(CONTENTTYPE));
				leaveItem.setCreateTime(leave.optString(CREATETIME));
				leaveItem.setDeviceName(leave.optString(DEVICENAME));
				leaveItem.setDeviceSerial(leave.optString(DEVICESERIAL));
				leaveItem.setDuration(leave.optInt(DURATION));
				leaveItem.setIntRev(leave.optInt(INTREV));
				leaveItem.setIsDeviceDel(leave.optInt(ISDEVICEDEL));
				leaveItem.setMessageId(leave.optString(MESSAGEID));
				leaveItem.setMsgDirection(leave.optInt(MSGDIRECTION));
				leaveItem.setMsgPicUrl(leave.optString(MSGPICURL));
				leaveItem.setCloudServerUrl(leave.optString(CLOUDSERVERURL));
				leaveItem.setSenderName(leave.optString(SENDERNAME));
				leaveItem.setSenderType(leave.optInt(SENDERTYPE));
				leaveItem.setStatus(leave.optInt(STATUS));
				leaveItem.setStrRev(leave.optString(STRREV));
				leaveItem.setUpdateTime(leave.optString(UPDATETIME));
				// Inserting at index 0 reverses the array, so server order [a, b, c] yields the
				// list [c, b, a].
				itemList.add(0, leaveItem);
			}
			data.setLeaveItems(itemList);
		} else {
			data = null;
		}

		return data;
	}
}
