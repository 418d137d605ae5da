/*
 * Copies the "algorithmConfig" object of a reply into an AlgorithmConfig and returns only that
 * config's algorithmList field. Null results when paserCode returns false or when the object is
 * absent.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.AlgorithmConfig;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAlgorithmConfigResp extends BaseResponse {

    public static final String ALGORITHM_CONFIG = "algorithmConfig";

    /**
     * Sets the inherited mobileStatKey to 4221 for this reply type.
     */
    public QueryAlgorithmConfigResp() {
        super();
        this.mobileStatKey = 4221;
    }

    @Override
    public List<AlgorithmInfo> paser(final String resp) throws VideoGoNetSDKException,
            JSONException {
        if (paserCode(resp)) {
            final JSONObject response = new JSONObject(resp);
            // optJSONObject returns null instead of throwing when the key is absent or not an
            // object, and the check below turns that into a null result.
            final JSONObject algorithmConfig = response.optJSONObject(ALGORITHM_CONFIG);
            if (algorithmConfig != null) {
                AlgorithmConfig config = new AlgorithmConfig();
                ReflectionUtils.populateFromJson(algorithmConfig, config);
                // The AlgorithmConfig itself is discarded; callers receive whatever list
                // populateFromJson stored in algorithmList.
                return config.algorithmList;
            }
        }
        return null;
    }
}
