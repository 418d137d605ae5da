/*
 * Parses a server info reply into a ServerInfo. When paserCode accepts the response, paser reads
 * the serverResp object and copies its address and port fields into a new ServerInfo, returning
 * null otherwise. The constructor sets the inherited mobileStatKey to 4500.
 */
package com.videogo.restful.model.servermgr;

import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServersInfoResp extends BaseResponse {

    public GetServersInfoResp() {
        mobileStatKey = 4500;
    }

    /**
     * Key names looked up inside the serverResp object.
     */
    public static final String SERVERRESP = "serverResp";
    public static final String AUTHADDR = "authAddr";
    public static final String PUSHADDR = "pushAddr";
    public static final String PUSHHTTPPORT = "pushHttpPort";
    public static final String PUSHHTTPSPORT = "pushHttpsPort";
    public static final String STUN1ADDR = "stun1Addr";
    public static final String STUN1PORT = "stun1Port";
    public static final String STUN2ADDR = "stun2Addr";
    public static final String STUN2PORT = "stun2Port";
    public static final String PMS_ADDR = "pmsAddr";
    public static final String PMS_PORT = "pmsPort";
    public static final String DEVICE_PIC_DOMAIN = "devicePicDomain";
    public static final String VTMADDR = "vtmAddr";
    public static final String VTMPORT = "vtmPort";
    public static final String TTSADDR       = "ttsAddr";
	public static final String TTSPORT       = "ttsPort";
	public static final String DCLOG_ADDR       = "dcLogAddr";
	public static final String DCLOG_PORT       = "dcLogPort";

    @Override
    public Object paser(String response) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(response)) {
            JSONObject json = new JSONObject(response);
            // 获取serverResp数据
            JSONObject servers = json.getJSONObject(SERVERRESP);
            ServerInfo serverInfo = new ServerInfo();
            // optString yields an empty string for a missing address. optInt yields 0 for a
            // missing or non-numeric port but parses numeric text, so a pushHttpPort given as the
            // string "8080" still becomes 8080.
            serverInfo.setAuthAddr(servers.optString(AUTHADDR));
            serverInfo.setPushAddr(servers.optString(PUSHADDR));
            serverInfo.setPushHttpPort(servers.optInt(PUSHHTTPPORT));
            serverInfo.setPushHttpsPort(servers.optInt(PUSHHTTPSPORT));
            serverInfo.setStun1Addr(servers.optString(STUN1ADDR));
            serverInfo.setStun1Port(servers.optInt(STUN1PORT));
            serverInfo.setStun2Addr(servers.optString(STUN2ADDR));
            serverInfo.setStun2Port(servers.optInt(STUN2PORT));
            serverInfo.setPmsAddr(servers.optString(PMS_ADDR));
            serverInfo.setPmsPort(servers.optInt(PMS_PORT));
            serverInfo.setDevicePicDomain(servers.optString(DEVICE_PIC_DOMAIN));
            // dcLogAddr and dcLogPort are read the same lenient way, so a reply without them
            // leaves an empty address and port 0.
            serverInfo.setDcLogAddr(servers.optString(DCLOG_ADDR));
            serverInfo.setDcLogPort(servers.optInt(DCLOG_PORT));
            // The returned object carries only the fields set above; every other ServerInfo field
            // keeps whatever a new ServerInfo starts with.
            return serverInfo;

        } else {
            return null;
        }
    }
}
