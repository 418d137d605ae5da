/*
 * Reads the "picInfo" object of a reply into a PanoramicInfo. Its "progress" is always stored, and
 * the "levelPicInfoList" array is turned into a list of PicInfo only once progress reaches 100.
 * Null is returned when paserCode returns false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanoramicInfoResp extends BaseResponse {

    private static final String PIC_INFO = "picInfo";
    private static final String PROGRESS = "progress";

    private static final String LEVEL_INFO = "levelPicInfoList";
    private static final String LOOKUP_INFO = "lookupInfo";

    @Override
    public Object paser(String resp) throws VideoGoNetSDKException, JSONException {
        PanoramicInfo panoramicInfo = null;
        if (paserCode(resp)) {
            panoramicInfo = new PanoramicInfo();
            final JSONObject jsonObject = new JSONObject(resp);
            // getJSONObject and getInt throw JSONException when "picInfo" or its "progress" is
            // missing, or when progress is not numeric.
            final JSONObject picInfo = jsonObject.getJSONObject(PIC_INFO);
            final int progress = picInfo.getInt(PROGRESS);
            panoramicInfo.setProgress(progress);
            // For example, a progress of 60 returns a PanoramicInfo with only progress set. A
            // progress of 100 or more also reads the level list, which must then exist or
            // getJSONArray throws.
            if (progress >= 100) {
                // 获取全景信息
                final JSONArray jsonArray = picInfo.getJSONArray(LEVEL_INFO);
                List<PicInfo> infos = new ArrayList<PicInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject levelPicInfo = jsonArray.getJSONObject(i);
                    PicInfo levelPic = new PicInfo();
                    // Each level entry is filled by reflection from its own JSON object, in array
                    // order.
                    ReflectionUtils.populateFromJson(levelPicInfo, levelPic);
                    infos.add(levelPic);
                }
                panoramicInfo.setLevelPics(infos);
            }
        }
        return panoramicInfo;
    }
}
