/*
 * Parses the reply listing authorized users into OAuthInfo beans. There is one bean per element of
 * the oauths array, filled by ReflectionUtils. The result is null only when paserCode rejects the
 * reply.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.OAuthInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetOAuthListResp
 * @Description: 授权用户接口返回类
 */
public class GetOAuthListResp extends BaseResponse{

    public static final String OAUTHS = "oauths";

    public GetOAuthListResp() {
        // Statistics key 4572 for this reply type.
        mobileStatKey = 4572;
    }

    @Override
    public List<OAuthInfo> paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)){
            List<OAuthInfo> list ;
            JSONObject json = new JSONObject(res);
            JSONArray array = json.optJSONArray(OAUTHS);
            // The list is created before the array is checked. A missing oauths key therefore
            // yields an empty list rather than null.
            list = new ArrayList<>();
            if (array != null){
                for (int i = 0 ; i < array.length();i ++){
                    // getJSONObject throws for a non-object element, which fails the whole parse.
                    JSONObject object = array.getJSONObject(i);
                    OAuthInfo authInfo = new OAuthInfo();
                    ReflectionUtils.populateFromJson(object,authInfo);
                    list.add(authInfo);
                }
            }
            return list;
        }else {
            return null;
        }
    }
}
