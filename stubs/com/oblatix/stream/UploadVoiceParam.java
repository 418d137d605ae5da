// Stand-in for com.oblatix.stream.UploadVoiceParam (a voice message to put into the vendor's cloud storage).
package com.oblatix.stream;

public class UploadVoiceParam {
    public String szAuthorization;
    public String szClientSession;
    public String szFileID;
    public int iFrontType;
    public String szFileName;
    public int iFileType;
    public String szTimestamp;
    public String szServerIP;
    public int iServerPort;
}
