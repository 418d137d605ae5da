/*
 * Reads the "music" object of a response into a MusicFile. Unlike the other parsers here, a
 * missing or malformed music object still yields a MusicFile rather than an exception.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.MusicFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmMusicResp extends BaseResponse {
    private static final String MUSIC = "music";

    @Override
    public MusicFile paser(String content) throws VideoGoNetSDKException, JSONException {
        if(paserCode(content)){
            JSONObject object = new JSONObject(content);
            MusicFile musicFile =  new MusicFile();
            try {
                ReflectionUtils.populateFromJson(object.getJSONObject(MUSIC), musicFile);
            }catch (JSONException e){
                musicFile.setMusicId("");
            }
            return musicFile;
        } else {
            return null;
        }
    }


}
