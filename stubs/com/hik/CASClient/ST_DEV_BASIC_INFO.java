// Stand-in for com.hik.CASClient.ST_DEV_BASIC_INFO (basic facts a device reports to the native CAS client).
package com.hik.CASClient;

public class ST_DEV_BASIC_INFO {
    public String szDevSerial;
}
