// Stand-in for com.hik.CASClient.ST_SERVER_INFO (device command server address of the native CAS client).
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP;
    public int nServerPort;
}
