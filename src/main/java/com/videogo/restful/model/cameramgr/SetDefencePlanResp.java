/*
 * Handles a defence plan reply that carries no data: paser runs paserCode on the body, ignores its
 * result and returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * @ClassName SetDefencePlanResp
 */
public class SetDefencePlanResp extends BaseResponse {
    /**
     * Instantiates a new SetDefencePlanResp.
     */
    public SetDefencePlanResp() {
    	super();
    	// Assigned after super(), so it replaces any value set by the base constructor.
    	mobileStatKey = 4213;
    }

    /**
     * @throws VideoGoNetSDKException
     * @throws JSONException
     * @see BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
    	
    	paserCode(json);
    	
        return null;
    }
}
