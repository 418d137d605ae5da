package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.IspInfo;
import com.videogo.restful.bean.resp.StreamServer;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the streamServer list: each server's cloudType, its streamerServerInfo ports and load,
 * and its nested ispinfo entries.
 */
public class GetAllStreamServerResp extends BaseResponse {

    public GetAllStreamServerResp() {
        super();
        mobileStatKey = 4607;
    }

    public final static String STREAMSERVER = "streamServer";
    public final static String CLOUDTYPE = "cloudType";
    public final static String STREAMSERVERINFO = "streamerServerInfo";
    public final static String EXTERNAL_CMD_PORT = "external_cmd_port";
    public final static String EXTERNAL_DATA_PORT = "external_data_port";
    public final static String INDEX = "index";
    public final static String INTERNAL_CMD_PORT = "internal_cmd_port";
    public final static String INTERNAL_DATA_PORT = "internal_data_port";
    public final static String LOADING = "loading";
    public final static String TYPE = "type";
    public final static String ISPINFO = "ispinfo";
    public final static String EXTERNALIP = "externalIp";
    public final static String ISPCODE = "ispcode";
    
    @Override
    public Object paser(String json) throws VideoGoNetSDKException, JSONException {
        // Stays null when paserCode(json) returns false.
        List<StreamServer> list = null;
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // Reading the value as a string and parsing it again accepts both a real JSON array
            // and one encoded as a string. A missing key gives "", and new JSONArray("") throws
            // JSONException.
            String sss = jsonObject.optString(STREAMSERVER);
            JSONArray jsonArray = new JSONArray(sss);

            StreamServer streamServer;

            list = new ArrayList<StreamServer>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAll = jsonArray.getJSONObject(i);
                streamServer = new StreamServer();
                streamServer.setCloudType(jsonAll.optInt(CLOUDTYPE));
                // getJSONObject throws JSONException when an element has no streamerServerInfo,
                // which ends the whole parse.
                JSONObject json1 = jsonAll.getJSONObject(STREAMSERVERINFO);
                if (null != json1) {
                    streamServer.setExternalCmdPort(json1.optInt(EXTERNAL_CMD_PORT));
                    streamServer.setExternalDataPort(json1.optInt(EXTERNAL_DATA_PORT));
                    streamServer.setIndex(json1.optString(INDEX));
                    streamServer.setInternalCmdPort(json1.optInt(INTERNAL_CMD_PORT));
                    streamServer.setInternalDataPort(json1.optInt(INTERNAL_DATA_PORT));
                    streamServer.setLoading(json1.optInt(LOADING));
                    streamServer.setType(json1.optInt(TYPE));
                    List<IspInfo> list2 = new ArrayList<IspInfo>();
                    // ispinfo goes through the same string round trip, so a missing ispinfo key
                    // throws rather than giving an empty list.
                    JSONArray jsonArray2 = new JSONArray(json1.optString(ISPINFO));
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        JSONObject json2 = jsonArray2.getJSONObject(k);
                        IspInfo ispInfo = new IspInfo();
                        ispInfo.setExternalIp(json2.optString(EXTERNALIP));
                        ispInfo.setIspcode(json2.optLong(ISPCODE));
                        list2.add(ispInfo);
                    }
                    streamServer.setIspInfos(list2);
                }
                list.add(streamServer);
            }

        }

        return list;
    }

}
