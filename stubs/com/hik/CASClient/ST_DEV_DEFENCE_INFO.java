// Stand-in for com.hik.CASClient.ST_DEV_DEFENCE_INFO (one arm/disarm order of the native CAS client).
package com.hik.CASClient;

public class ST_DEV_DEFENCE_INFO {
    public String szDefenceType;
    public int iDefenceStatus;
    public String szDefenceActor;
    public int iChannel;
}
