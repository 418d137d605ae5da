/*
 * Parses the response to a request for all cloud devices into a list of CloudDeviceInfo, with one
 * entry for each object in the cloudDevices array, in array order. The inherited paserCode check
 * runs first and decides whether any parsing happens. Each field is copied with an opt getter, so
 * a missing field gets a default value instead of causing an error. The key set and the field
 * mapping are the same as in GetCloudDeviceInfoResp, which reads a single device instead of an
 * array.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCloudDeviceInfoResp extends BaseResponse {

    /**
     * JSON keys read from each element of the cloudDevices array. The same keys are declared in
     * GetCloudDeviceInfoResp, so a renamed server field has to be changed in both classes.
     */
    public static final String ID = "id";
    public static final String SERIAL = "serial";
    public static final String CHANNELNO = "channelNo";
    public static final String OWNERID = "ownerId";
    public static final String TOTALSIZE = "totalSize";
    public static final String USEDSIZE = "usedSize";
    public static final String LOCKEDSIZE = "lockedSize";
    public static final String TOTALDAYS = "totalDays";
    public static final String COVERTYPE = "coverType";
    public static final String ENABLE = "enable";
    public static final String CREATETIME = "createTime";
    public static final String UPDATETIME = "updateTime";
    public static final String EXPIRETIME = "expireTime";
    public static final String CLOUDTYPE = "cloudType";
    public static final String SERVICETYPE = "serviceType";
    public static final String STATUS = "status";
    public static final String UUID = "uuid";
    public static final String FREECLOUD = "freeCloud";
    public static final String TRYCLOUD = "tryCloud";
    public static final String EXPIREDATE = "expireDate";
    public static final String RECORDPLAN = "recordPlan";
    public static final String RECORDPLANDISPLAY = "recordPlanDisplay";
    public static final String VALIDDATE = "validDate";
    public static final String FIRSTFILEDATE = "firstFileDate";
    public static final String CURRENTTIME = "currentTime";
    /**
     * Top-level key of the array that paser walks.
     */
    public static String CLOUDDEVICES = "cloudDevices";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {

        List<CloudDeviceInfo> list = null;
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(CLOUDDEVICES);
            list = new ArrayList<CloudDeviceInfo>();
            // The null test in the loop condition turns a missing or non-array cloudDevices value
            // into an empty list rather than null, so a caller can tell a rejected response (null)
            // from one with no devices (an empty list).
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonAll = jsonArray.getJSONObject(i);
                if (null != jsonAll) {
                    CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
                    // Absent fields take the org.json defaults: 0 from optInt and optLong, "" from
                    // optString and NaN from optDouble. So an entry that lacks usedSize or
                    // lockedSize reports NaN there, not 0.
                    cloudDeviceInfo.setId(jsonAll.optLong(ID));
                    cloudDeviceInfo.setSerial(jsonAll.optString(SERIAL));
                    cloudDeviceInfo.setChannelNo(jsonAll.optInt(CHANNELNO));
                    cloudDeviceInfo.setOwnerId(jsonAll.optString(OWNERID));
                    cloudDeviceInfo.setTotalSize(jsonAll.optLong(TOTALSIZE));
                    cloudDeviceInfo.setUsedSize(jsonAll.optDouble(USEDSIZE));
                    cloudDeviceInfo.setLockedSize(jsonAll.optDouble(LOCKEDSIZE));
                    cloudDeviceInfo.setTotalDays(jsonAll.optInt(TOTALDAYS));
                    cloudDeviceInfo.setCoverType(jsonAll.optInt(COVERTYPE));
                    cloudDeviceInfo.setEnable(jsonAll.optInt(ENABLE));
                    cloudDeviceInfo.setCreateTime(jsonAll.optString(CREATETIME));
                    cloudDeviceInfo.setUpdateTime(jsonAll.optString(UPDATETIME));
                    cloudDeviceInfo.setExpireTime(jsonAll.optString(EXPIRETIME));
                    cloudDeviceInfo.setExpireDate(jsonAll.optString(EXPIREDATE));
                    cloudDeviceInfo.setCloudType(jsonAll.optInt(CLOUDTYPE));
                    cloudDeviceInfo.setServiceType(jsonAll.optString(SERVICETYPE));
                    cloudDeviceInfo.setRecordPlan(jsonAll.optString(RECORDPLAN));
                    cloudDeviceInfo.setRecordPlanDisplay(jsonAll.optString(RECORDPLANDISPLAY));
                    cloudDeviceInfo.setStatus(jsonAll.optInt(STATUS));
                    cloudDeviceInfo.setValidDate(jsonAll.optInt(VALIDDATE));
                    cloudDeviceInfo.setFirstFileDate(jsonAll.optString(FIRSTFILEDATE));
                    cloudDeviceInfo.setUuid(jsonAll.optString(UUID));
                    cloudDeviceInfo.setCurrentTime(jsonAll.optLong(CURRENTTIME));
                    cloudDeviceInfo.setFreeCloud(jsonAll.optInt(FREECLOUD));
                    cloudDeviceInfo.setTryCloud(jsonAll.optInt(TRYCLOUD));
                    list.add(cloudDeviceInfo);
                }
            }
        }

        return list;
    }

}
