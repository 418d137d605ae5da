/*
 * Turns the JSON reply for a single message into a LeaveItem bean. paser first lets the inherited
 * paserCode judge the reply. Only when that returns true does it parse the body again and pass its
 * "leave" object to optLeaveItem, which copies each listed field onto a new bean. optLeaveItem is
 * public and static, so it needs no response instance and can map any leave object with the same
 * keys.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSingleMsgResp extends BaseResponse {
    public final static String LEAVE = "leave", CONTENTTYPE = "contentType", CREATETIME = "createTime",
            DEVICENAME = "deviceName", DEVICESERIAL = "deviceSerial", DURATION = "duration",
            INTREV = "intRev", ISDEVICEDEL = "isDeviceDel", MESSAGEID = "messageId",
            MSGDIRECTION = "msgDirection", MSGPICURL = "msgPicUrl", SENDERNAME = "senderName",
            STATUS = "status", STRREV = "strRev", UPDATETIME = "updateTime",
            SENDERTYPE = "senderType", CLOUDSERVERURL = "cloudServerUrl",
            RECVCOUNT = "recvCount", TOTALCOUNT = "totalCount";

    public GetSingleMsgResp() {
        super();
        mobileStatKey = 4409;
    }

    /**
     * Returns null both when paserCode reports failure and when the body has no "leave" object, so
     * the result alone does not tell the two cases apart.
     */
    public Object paser(String value) throws VideoGoNetSDKException, JSONException {
        Object result = null;
        if (paserCode(value)) {
            JSONObject dataJson = new JSONObject(value);
            result = optLeaveItem(dataJson.optJSONObject(LEAVE));
        }
        return result;
    }

    /**
     * Fields missing from json take the org.json defaults: 0 for the optInt keys and an empty
     * string for the optString keys. A partial object still yields a bean; for example,
     * {"messageId":"a"} gives duration 0 and deviceName "". A null json gives null.
     */
    public static LeaveItem optLeaveItem(JSONObject json) {
        LeaveItem leaveItem = null;
        if (json != null) {
            leaveItem = new LeaveItem();
            leaveItem.setContentType(json.optInt(CONTENTTYPE));
            leaveItem.setCreateTime(json.optString(CREATETIME));
            leaveItem.setDeviceName(json.optString(DEVICENAME));
            leaveItem.setDeviceSerial(json.optString(DEVICESERIAL));
            leaveItem.setDuration(json.optInt(DURATION));
            leaveItem.setIntRev(json.optInt(INTREV));
            leaveItem.setIsDeviceDel(json.optInt(ISDEVICEDEL));
            leaveItem.setMessageId(json.optString(MESSAGEID));
            leaveItem.setMsgDirection(json.optInt(MSGDIRECTION));
            leaveItem.setMsgPicUrl(json.optString(MSGPICURL));
            leaveItem.setCloudServerUrl(json.optString(CLOUDSERVERURL));
            leaveItem.setSenderName(json.optString(SENDERNAME));
            leaveItem.setSenderType(json.optInt(SENDERTYPE));
            leaveItem.setStatus(json.optInt(STATUS));
            leaveItem.setStrRev(json.optString(STRREV));
            leaveItem.setUpdateTime(json.optString(UPDATETIME));
        }
        return leaveItem;
    }

}
