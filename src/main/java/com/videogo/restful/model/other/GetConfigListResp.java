/*
 * Turns the config-list reply into a list of ConfigInfo beans. paser checks the body with
 * paserCode, then hands its "configInfo" array to optConfigInfoList. That method fills each bean
 * by reflection from one array element and keeps only matching entries.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigListResp extends BaseResponse {
	
	public final static String CONFIGINFO = "configInfo";

	@Override
	public Object paser(String value) throws VideoGoNetSDKException, JSONException {
		Object result = null;
		if (paserCode(value)) {
			JSONObject dataJson = new JSONObject(value);
			// getJSONArray throws JSONException when "configInfo" is missing, so optConfigInfoList
			// receives a non-null array on this path.
			result = optConfigInfoList(dataJson.getJSONArray(CONFIGINFO));
		}
		return result;
	}
	
    /**
     * Returns an empty list, never null, when the array is null, empty or has no matching entries.
     */
    public static List<ConfigInfo> optConfigInfoList(JSONArray value) throws JSONException {
        List<ConfigInfo> configinfos = new ArrayList<ConfigInfo>();
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
            	ConfigInfo configinfo = new ConfigInfo();
                ReflectionUtils.populateFromJson(value.getJSONObject(i), configinfo);
                // Entries whose client type is not 342 are dropped. For example, an array with
                // client types 342, 1 and 342 yields two beans.
                if(configinfo.getClientType()==342){
                	configinfos.add(configinfo);
                }    
            }
        }
        return configinfos;
    }

}
