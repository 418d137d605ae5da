// Stand-in for com.oblatix.stream.DownloadCloudParam (a file to fetch from the vendor's cloud storage).
package com.oblatix.stream;

public class DownloadCloudParam {
    public String szServerIP;
    public int iServerPort;
    public String szClientSession;
    public String szFileID;
    public String szDevSerial;
    public int iChannelNo;
    public int iFileType;
    public String szStartTime;
    public String szStopTime;
}
