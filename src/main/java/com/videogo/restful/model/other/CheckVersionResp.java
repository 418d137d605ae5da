/*
 * Maps a version-check reply onto a RemoteVersion bean. Once paserCode accepts the body, the
 * nested "versionResp" object is read with opt getters, so missing fields become 0 or an empty
 * string. A rejected body yields null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionResp extends BaseResponse {

    public final static String NEWESTVERSION = "newestVersion", UPDATEURL = "updataUrl",
            UPDATETYPE = "updateType", UPDATESIZE = "updataSize", CHANGELOG = "changeLog",
            OPTION1 = "option1",
            SILENCE_UPDATE = "silenceUpdate",
            OPTION2 = "option2",
    VERSIONRESP = "versionResp";

    public CheckVersionResp() {
        super();
        mobileStatKey = 4706;
    }

    public Object paser(String value) throws VideoGoNetSDKException, JSONException {
        RemoteVersion remoteVersion = null;
        if (paserCode(value)) {
            JSONObject resultJson = new JSONObject(value);
            // getJSONObject, unlike the opt getters, throws JSONException when "versionResp" is
            // absent, so an accepted reply without it fails instead of returning null.
            JSONObject object = resultJson.getJSONObject(VERSIONRESP);
            remoteVersion = new RemoteVersion();
            remoteVersion.setApkSize(object.optLong(UPDATESIZE));
            remoteVersion.setApkUrl(object.optString(UPDATEURL));
            remoteVersion.setChangLog(object.optString(CHANGELOG));
            remoteVersion.setLatestVersionName(object.optString(NEWESTVERSION));
            // The "option1" value is stored as the MD5 of the package. OPTION2 and
            // SILENCE_UPDATE's neighbours beyond this list are not read.
            remoteVersion.setMd5(object.optString(OPTION1));
            remoteVersion.setUpdateType(object.optInt(UPDATETYPE));
            remoteVersion.setSilenceUpdate(object.optInt(SILENCE_UPDATE));
        }
        return remoteVersion;
    }

}
