/*
 * Returns the "storageStatus" object of a reply as a StorageStatus populated by ReflectionUtils.
 * The result is null when paserCode returns false or the key is missing.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.StorageStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStorageStatusResp extends BaseResponse{
    public static final String STORAGE_STATUS = "storageStatus";

    /**
     * Sets the inherited mobileStatKey to 4222 for this reply type.
     */
    public QueryStorageStatusResp() {
        super();
        this.mobileStatKey = 4222;
    }

    @Override
    public StorageStatus paser(final String resp) throws VideoGoNetSDKException, JSONException {
        if (paserCode(resp)) {
            // optJSONObject means a missing or non-object key yields null rather than a
            // JSONException.
            final JSONObject jsonObject = new JSONObject(resp).optJSONObject(STORAGE_STATUS);
            if (jsonObject != null) {
                StorageStatus storageStatus = new StorageStatus();
                ReflectionUtils.populateFromJson(jsonObject, storageStatus);
                return storageStatus;
            }
        }
        return null;
    }
}
