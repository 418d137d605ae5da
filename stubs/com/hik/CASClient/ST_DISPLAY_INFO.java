// Stand-in for com.hik.CASClient.ST_DISPLAY_INFO (picture flip/display order of the native CAS client).
package com.hik.CASClient;

public class ST_DISPLAY_INFO {
    public String szCommand;
    public int iChannel;
    public String szRes;
}
