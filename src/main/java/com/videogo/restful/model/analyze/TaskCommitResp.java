/*
 * Checks the reply to a task commit and reports success with an object, not with parsed data:
 * paser returns a fresh, empty TaskCommitResp when paserCode passes and null otherwise.
 */
package com.videogo.restful.model.analyze;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName TaskCommitResp
 */
public class TaskCommitResp extends BaseResponse {
    public TaskCommitResp() {
        super();
        mobileStatKey = 4802;
    }


    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see com.videogo.restful.model.BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json)
            throws VideoGoNetSDKException, JSONException {

        TaskCommitResp BaseResponse = null;

        if (paserCode(json)) {
            // The new instance carries nothing from the body; callers can only test it against
            // null.
            BaseResponse = new TaskCommitResp();
        }
        return BaseResponse;
    }
}
