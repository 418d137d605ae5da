/*
 * Builds a DevStatus from six integer fields read directly from the top level of the response.
 * Each field is copied through its own setter once paserCode accepts the content.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDevStatusResp extends BaseResponse{
    public GetDevStatusResp() {
        // Stores this statistics key in the inherited mobileStatKey field at construction.
        mobileStatKey = 4203;
    }
    public static final String DEFENCE = "defence";
    public static final String DISKSTATUS = "diskStatus";
    public static final String ONLINESTATUS = "onlineStatus";
    public static final String PRIVATESTATUS = "privateStatus";
    public static final String UPGRADEPROGRESS = "upgradeProgress";
    public static final String UPGRADESTATUS = "upgradeStatus";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject object = new JSONObject(content);
            DevStatus devStatus = new DevStatus();
            // optInt yields 0 for a missing or non-numeric key, so an absent field looks the same
            // as a reported 0. For example, a response without "upgradeProgress" gives a progress
            // of 0.
            devStatus.setDefence(object.optInt(DEFENCE));
            devStatus.setDiskStatus(object.optInt(DISKSTATUS));
            devStatus.setOnlineStatus(object.optInt(ONLINESTATUS));
            devStatus.setPrivateStatus(object.optInt(PRIVATESTATUS));
            devStatus.setUpgradeProgress(object.optInt(UPGRADEPROGRESS));
            devStatus.setUpgradeStatus(object.optInt(UPGRADESTATUS));
            return devStatus;
        } else {
            return null;
        }
    }
}
