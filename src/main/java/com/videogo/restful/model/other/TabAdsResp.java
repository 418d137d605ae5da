/*
 * Turns the reply listing tab items into TabAdsItem objects, one per element of the tabItem array,
 * with each filled from its JSON object by ReflectionUtils.populateFromJson.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.TabAdsItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabAdsResp extends BaseResponse {
    private static final String TAB_ITEM = "tabItem";
    private static final String MUSIC = "music";

    public TabAdsResp() {

    }

    @Override
    public List<TabAdsItem> paser(String result) throws VideoGoNetSDKException, JSONException {
        List<TabAdsItem> stringList = new ArrayList<TabAdsItem>();
        // When paserCode returns false, the caller gets an empty list, not null.
        if (paserCode(result)) {
            // Sits outside the try, so a body that is not a JSON object throws JSONException to
            // the caller instead of being logged.
            JSONObject jsonObject = new JSONObject(result);
            try {
                // A missing tabItem, or an element that is not an object, is caught below and
                // logged, and the items built so far are kept: with three elements and a bad
                // second one, the list holds only the first.
                JSONArray cam = jsonObject.getJSONArray(TAB_ITEM);
                for (int i = 0; i < cam.length(); ++i) {
                    TabAdsItem item = new TabAdsItem();
                    JSONObject json = cam.getJSONObject(i);
                    ReflectionUtils.populateFromJson(json, item);
                    stringList.add(item);
                }
            } catch (JSONException e) {
                LogUtil.errorLog("TabAdsResp", e.getMessage());
            }
        }

        return stringList;
    }
}
