// Stand-in for com.hik.CASClient.ST_PTZ_INFO (pan/tilt/zoom order of the native CAS client).
package com.hik.CASClient;

public class ST_PTZ_INFO {
    public String szCommand;
    public String szAction;
    public int iChannel;
    public int iSpeed;
    public int iPresetIndex;
}
