/*
 * Parses the stream-server response into a list of StreamServer. Each element of the streamServer
 * array supplies a cloudType and a nested server object, and that object supplies port, index,
 * loading and type values plus an ispinfo array. The ispinfo array becomes a list of IspInfo
 * attached to its server. Both arrays are read as text with optString and parsed again with the
 * JSONArray constructor.
 */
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

public class GetAllStreamServerResp extends BaseResponse {

    /**
     * Assigns the inherited mobileStatKey field the value used by this response;
     * GetCloudDeviceInfoResp and GetCloudFilesResp assign different values.
     */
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
        List<StreamServer> list = null;
        if (paserCode(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns the array's JSON text, which is parsed again on the next line. If
            // the key is missing, the empty string makes the JSONArray constructor throw
            // JSONException, and the whole parse fails.
            String streamServerText = jsonObject.optString(STREAMSERVER);
            JSONArray jsonArray = new JSONArray(streamServerText);

            StreamServer streamServer;

            list = new ArrayList<StreamServer>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonAll = jsonArray.getJSONObject(i);
                streamServer = new StreamServer();
                streamServer.setCloudType(jsonAll.optInt(CLOUDTYPE));
                // The key read here is "streamerServerInfo". getJSONObject throws JSONException
                // when it is absent or is not an object, which aborts the parse of every element.
                JSONObject serverJson = jsonAll.getJSONObject(STREAMSERVERINFO);
                if (null != serverJson) {
                    streamServer.setExternalCmdPort(serverJson.optInt(EXTERNAL_CMD_PORT));
                    streamServer.setExternalDataPort(serverJson.optInt(EXTERNAL_DATA_PORT));
                    streamServer.setIndex(serverJson.optString(INDEX));
                    streamServer.setInternalCmdPort(serverJson.optInt(INTERNAL_CMD_PORT));
                    streamServer.setInternalDataPort(serverJson.optInt(INTERNAL_DATA_PORT));
                    streamServer.setLoading(serverJson.optInt(LOADING));
                    streamServer.setType(serverJson.optInt(TYPE));
                    List<IspInfo> ispInfos = new ArrayList<IspInfo>();
                    // ispinfo is also parsed again from its text, and an absent ispinfo makes the
                    // constructor throw as above. Each IspInfo keeps only externalIp and ispcode.
                    JSONArray ispArray = new JSONArray(serverJson.optString(ISPINFO));
                    for (int k = 0; k < ispArray.length(); k++) {
                        JSONObject ispJson = ispArray.getJSONObject(k);
                        IspInfo ispInfo = new IspInfo();
                        ispInfo.setExternalIp(ispJson.optString(EXTERNALIP));
                        ispInfo.setIspcode(ispJson.optLong(ISPCODE));
                        ispInfos.add(ispInfo);
                    }
                    streamServer.setIspInfos(ispInfos);
                }
                list.add(streamServer);
            }

        }

        return list;
    }

}
