// Stand-in for com.hik.CASClient.ST_SEARCH_RECORD_INFO (a search for recordings on a device's card).
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public int iSearchType;
    public int iChannelNo;
    public int iRecordType;
    public int iYear;
    public int iMonth;
    public String szDevSerial;
    public String szRes;
    public String szStartTime;
    public String szStopTime;
}
