/*
 * Takes the serverInfo object out of an accepted reply and copies up to three entries into a
 * HashMap keyed by the DOMAIN, HTTPPORT and HTTPSPORT constants. Callers must look values up with
 * those same constants. A rejected reply gives null.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传的domain和port reponse
 */

public class GetUploadDomainPortsResp extends BaseResponse {
    private final static String SERVERINFO = "serverInfo";
    public final static String DOMAIN = "domain";
    public final static String HTTPPORT = "httpPort";
    public final static String HTTPSPORT = "httspPort";
    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // getJSONObject throws JSONException if serverInfo is missing, so an accepted reply
            // must carry it.
            JSONObject serverInfoList = obj.getJSONObject(SERVERINFO);
            return  optDomainPortsList(serverInfoList);
        }
        return null;
    }

    public static HashMap<String, String> optDomainPortsList(JSONObject jsonobject)
            throws JSONException {
        // Only keys present in the object are put, so any of the three may be absent. For example,
        // an object with only domain and httpPort gives a two-entry map. A null argument gives an
        // empty map.
        HashMap<String , String> domainportMap =new HashMap<String, String>();
        if (jsonobject != null) {
            if(jsonobject.has(DOMAIN)){
                domainportMap.put(DOMAIN,jsonobject.getString(DOMAIN));
            }
            if(jsonobject.has(HTTPPORT)){
                domainportMap.put(HTTPPORT,jsonobject.getString(HTTPPORT));
            }
            if(jsonobject.has(HTTPSPORT)){
                domainportMap.put(HTTPSPORT,jsonobject.getString(HTTPSPORT));
            }
        }
        return domainportMap;
    }
}
