/*
 * Parses a successful reply's areas member into AreaItem objects, reading id, name and
 * telephoneCode by hand; returns null when paserCode returns false.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RestfulUtils;

public class GetAreaListResp extends BaseResponse {
    public static final String AREAS = "areas";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TELEPHONE_CODE = "telephoneCode";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,
            JSONException {
        List<AreaItem> ret = null;
        if (paserCode(result)) {
            final JSONObject jsonObject = new JSONObject(result);
            // The areas value is read as text and passed through RestfulUtils.stripBom before
            // parsing, and a failure there throws before the result list is created.
            String areaJson = RestfulUtils.stripBom(jsonObject.getString(AREAS));
            final JSONArray jsonArray = new JSONArray(areaJson);
            ret = new ArrayList<AreaItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject areaJsonObj = jsonArray.getJSONObject(i);
                AreaItem areaItem = new AreaItem();
                // Missing members fall back to opt defaults, id 0 and empty strings; name is
                // trimmed, e.g. " abc " becomes "abc", while telephoneCode is kept as sent.
                areaItem.setId(areaJsonObj.optInt(ID));
                areaItem.setName(areaJsonObj.optString(NAME).trim());
                areaItem.setTelephoneCode(areaJsonObj.optString(TELEPHONE_CODE));
                ret.add(areaItem);
            }
        }
        return ret;
    }
}
