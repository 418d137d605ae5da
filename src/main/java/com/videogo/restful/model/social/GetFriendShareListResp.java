/*
 * Parses a friend-share list reply into a List of FriendShareInfo. There is one bean per element
 * of shareList, and ReflectionUtils fills each bean from that element.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetFriendShareListResp
 */
public class GetFriendShareListResp extends BaseResponse {
    private final static String SHARE_LIST = "shareList";



    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            JSONArray array = dataObj.optJSONArray(SHARE_LIST);
            // A missing shareList gives null, the same result as a failed code, so the return
            // value alone does not tell the two cases apart.
            if (array != null) {
                List<FriendShareInfo> list = new ArrayList<FriendShareInfo>() ;
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, which aborts the
                    // parse.
                    JSONObject objJson = array.getJSONObject(i);
                    FriendShareInfo info = new FriendShareInfo();
                    ReflectionUtils.populateFromJson(objJson, info);
                    list.add(info);
                }
                // When shareList is an empty array, the result is an empty list, not null.
                return list;
            }
        }
        return null;
    }
}
