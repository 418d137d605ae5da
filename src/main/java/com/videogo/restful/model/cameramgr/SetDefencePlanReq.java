/*
 * Builds the parameters for setting a defence plan at URL from a DefencePlan bean. The shared
 * public parameters come first, then sub serial, channel, start and stop times, period, the enable
 * flag and actor, in that order. Any other info type yields null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DefencePlan;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName SetDefencePlanReq
 */
public class SetDefencePlanReq extends BaseRequest {
	public static final String URL = "/api/device/defence/plan";
	public static final String SUBSERIAL = "subSerial";
	public static final String CHANNEL = "channel";
	public static final String STARTTIME = "startTime";
	public static final String STOPTIME = "stopTime";
	public static final String DEFENCEPERIOD = "defencePeriod";
	public static final String ENABLEPLAN = "enablePlan";
	public static final String ACTOR= "actor";
	/**
	 * Keeps the bean from the most recent buidParams call that was given a DefencePlan.
	 */
	private DefencePlan defencePlan;
	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
        if (info instanceof DefencePlan) {
        	defencePlan = (DefencePlan) info;
           nvps.add(new StringPair(SUBSERIAL, defencePlan.getSubSerial()));
           // Channel is always sent as 0; DefencePlan is not read for it.
           nvps.add(new StringPair(CHANNEL, "0"));
           nvps.add(new StringPair(STARTTIME, defencePlan.getStartTime()));
           nvps.add(new StringPair(STOPTIME, defencePlan.getStopTime()));
           nvps.add(new StringPair(DEFENCEPERIOD, defencePlan.getDefencePeriod()));
           nvps.add(new StringPair(ENABLEPLAN, defencePlan.getEnablePlan() + ""));
           nvps.add(new StringPair(ACTOR, defencePlan.getActor()));
           
            return nvps;
         }
        return null;
	}

}
