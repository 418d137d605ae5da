/*
 * Turns a successful ad reply into a list of AdvertisementInfo, one per element of its ad array.
 * Each element is first filled by reflection, then given its adUrl and ec string lists, the raw
 * JSON text of ec and es, and es as a map from each key to a string list.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AdvertisementInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdInfoResp extends BaseResponse {
    private static final String AD = "ad";
    private static final String AD_URL = "adUrl";
    private static final String EC = "ec";
    private static final String ES = "es";

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        List<AdvertisementInfo> ads = null;
        if (paserCode(result)) {
            JSONObject json = new JSONObject(result);
            // A missing or non-array ad member gives an empty list; null is returned only when
            // paserCode returns false.
            JSONArray adArray = json.optJSONArray(AD);
            ads = new ArrayList<AdvertisementInfo>();
            for (int i = 0; adArray != null && i < adArray.length(); i++) {
                JSONObject adJson = adArray.getJSONObject(i);
                AdvertisementInfo ad = new AdvertisementInfo();
                ReflectionUtils.populateFromJson(adJson, ad);
                // These setters run after populateFromJson, so they replace anything it put into
                // the same fields.
                ad.setAdUrl(convertJsonArrayToList(adJson.optJSONArray(AD_URL)));
                JSONArray ecJsonArray = adJson.optJSONArray(EC);
                // ecRaw and esRaw are set only when the member is present, while ec and es are
                // always set, empty when absent.
                if (ecJsonArray != null) {
                    ad.setEcRaw(ecJsonArray.toString());
                }
                ad.setEc(convertJsonArrayToList(ecJsonArray));
                JSONObject esJsonObject = adJson.optJSONObject(ES);
                if (esJsonObject != null) {
                    ad.setEsRaw(esJsonObject.toString());
                }
                // An absent es gets an empty iterator, so the loop is skipped and the null
                // esJsonObject is never used.
                Iterator iterator = esJsonObject != null ? esJsonObject.keys() : new ArrayList<String>().iterator();
                Map<String, List<String>> esMap = new HashMap<String, List<String>>();
                String key;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    esMap.put(key, convertJsonArrayToList(esJsonObject.optJSONArray(key)));
                }
                ad.setEs(esMap);
                ads.add(ad);
            }
        }
        return ads;
    }

    /**
     * Converts each element with optString, so a null array gives an empty list and non-string
     * items become text, e.g. ["a", 2] gives ["a", "2"].
     */
    private List<String> convertJsonArrayToList(JSONArray jsonArray) {
        List<String> valuesList = new ArrayList<String>();
        for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
            String value = jsonArray.optString(j);
            valuesList.add(value);
        }
        return valuesList;
    }

}
