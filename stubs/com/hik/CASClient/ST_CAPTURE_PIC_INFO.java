// Stand-in for com.hik.CASClient.ST_CAPTURE_PIC_INFO (a picture capture order of the native CAS client).
package com.hik.CASClient;

public class ST_CAPTURE_PIC_INFO {
    public boolean bEncrypted;
    public int iChannel;
    public String szPmsAddr;
    public int iPmsPort;
    public int iQuality;
    public int iResolution;
    public String szType;
}
