/*
 * Parses a single-device response by filling a DeviceItem from the nested "device" object through
 * ReflectionUtils. The constructor sets the inherited statistics key.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDevInfoResp extends BaseResponse{
    public static final String DEVICE = "device";

    @Override
    public Object paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject object = new JSONObject(content).getJSONObject(DEVICE);
            if(object == null){
                return null;
            }
            DeviceItem deviceItem = new DeviceItem(); //单一设备信息实体类
            ReflectionUtils.populateFromJson(object, deviceItem);
            return deviceItem;
        } else {
            return null;
        }
    }
    
    /**
     * Stores this statistics key in the inherited mobileStatKey field for every instance.
     */
    public GetDevInfoResp() {
        mobileStatKey = 4201;
    }
}
