/*
 * Fills a MusicPlayStatus from the "music" object of a response. It returns null both when
 * paserCode rejects the content and when that object is missing.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.MusicPlayStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMusicPlayStatusResp extends BaseResponse {
    private static final String MUSIC = "music";

    @Override
    public MusicPlayStatus paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject object = new JSONObject(content);
            // optJSONObject returns null rather than throwing when "music" is absent or not an
            // object, and the null check below relies on that.
            object = object.optJSONObject(MUSIC);
            if(object != null){
                MusicPlayStatus musicPlayStatus =  new MusicPlayStatus();
                ReflectionUtils.populateFromJson(object, musicPlayStatus);
                return musicPlayStatus;
            }else {
                return null;
            }
        } else {
            return null;
        }
    }
}
