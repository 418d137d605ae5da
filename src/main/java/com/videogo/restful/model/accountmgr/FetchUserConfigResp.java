/*
 * Parses a user-configuration reply whose config member has a shape chosen by the grayType given
 * to the constructor, returning a UserConfig, or null when paserCode returns false.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUserConfigResp extends BaseResponse {
    private static final String CONFIG = "config";
    /**
     * The initial 0 is always replaced, since the only constructor assigns the argument.
     */
    private int grayType = 0;

    public FetchUserConfigResp(int grayType) {
        this.grayType = grayType;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        UserConfig userConfig = null;
        if (paserCode(result)) {
            userConfig = new UserConfig();
            final JSONObject jsonObject = new JSONObject(result);
            // grayType 0 reads config as an object and fills matching fields by reflection; 18,
            // 19, 1001 and 8 read config as one integer into a single setter, e.g. 18 with config
            // 1 calls setReverseDirectEnable(1); any other value returns an empty UserConfig.
            switch (grayType) {
                case 0:
                    ReflectionUtils.populateFromJson(jsonObject.getJSONObject(CONFIG), userConfig);
                    break;
                case 18:// 反向直连
                    userConfig.setReverseDirectEnable(jsonObject.getInt(CONFIG));
                    break;
                case 19:// 非加密易冰传输
                    userConfig.setYibingUnencryptEnable(jsonObject.getInt(CONFIG));
                    break;
                case 1001:
                    userConfig.setYibingNewUnencryptEnable(jsonObject.getInt(CONFIG));
                    break;
                case 8:
                    userConfig.setYibingProxyEnable(jsonObject.getInt(CONFIG));
                    break;
            }
        }
        return userConfig;
    }
}
