// Stand-in for com.hik.CASClient.ST_DEV_ALARM_SOUND_INFO (alarm tone setting of the native CAS client).
package com.hik.CASClient;

public class ST_DEV_ALARM_SOUND_INFO {
    public int iEnable;
    public int iSoundType;
    public String szRes;
}
