/*
 * Parses the per-device leave-message reply into a LeavesMsgBySerialInfo holding totalCount and a
 * list of LeaveItem objects. Each element of leaves is converted by GetSingleMsgResp.optLeaveItem
 * rather than field by field here. Null is returned when paserCode rejects the body.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过设备序列号获取留言消息
 * 
 *
 */
public class GetLeavesBySerialResp extends BaseResponse {
	public static final String LEAVES = "leaves";

	public static final String TOTALCOUNT = "totalCount";

	public GetLeavesBySerialResp() {
		mobileStatKey = 4418;
	}
	
	@Override
	public Object paser(String jsonstring) throws VideoGoNetSDKException, JSONException {
		LeavesMsgBySerialInfo leavesMsgBySerialInfo;
		if (paserCode(jsonstring)) {
			leavesMsgBySerialInfo = new LeavesMsgBySerialInfo();
			JSONObject jsonObject = new JSONObject(jsonstring);
			leavesMsgBySerialInfo.setTotalCount(jsonObject.optInt(TOTALCOUNT));
			// optJSONArray returns null when leaves is absent, so a reply without it gives an
			// empty list instead of an exception.
			JSONArray leaves = jsonObject.optJSONArray(LEAVES);
			List<LeaveItem> leaveItemList = new ArrayList<LeaveItem>();
			if (null != leaves) {
				for (int i = 0; i < leaves.length(); i++) {
					JSONObject singleJsonObject = leaves.getJSONObject(i);
					LeaveItem item = GetSingleMsgResp.optLeaveItem(singleJsonObject);
					// Elements for which optLeaveItem returns null are dropped, so the list can be
					// shorter than the array. The order of the kept elements is preserved.
					if (null != item) {
						leaveItemList.add(item);
					}
				}
			}
			leavesMsgBySerialInfo.setLeaveItemList(leaveItemList);
		} else {
			leavesMsgBySerialInfo = null;
		}
		return leavesMsgBySerialInfo;
	}
}
