/*
 * Parses the square share reply by copying its integer status into this object's status field. It
 * then returns the response object itself, whether or not paserCode accepted the text.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareShareResp extends BaseResponse {
    private int status;
    public static final String STATUS = "status";
    public SquareShareResp() {
        mobileStatKey = 4564;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Object paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(_strReponse)) {
            // getInt throws JSONException when status is missing or not numeric. On a rejected
            // reply, status keeps its previous value, which is 0 for a new instance.
            setStatus(new JSONObject(_strReponse).getInt(STATUS));
        }
        return this;
    }
}
