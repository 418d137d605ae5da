// Stand-in for com.oblatix.stream.InitParam (what the vendor's native stream client needs to fetch a live stream:
// device, channel, servers, session and network options).
package com.oblatix.stream;

public class InitParam {
    public String szDevSerial;
    public String szChnlSerial;
    public int iChannelNumber;
    public int iChannelCount;
    public int iVoiceChannelNumber;
    public int iStreamType;
    public int iStreamTimeOut;
    public int iStreamSource;
    public int iStreamInhibit;
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
    public String szHardwareCode;
    public String szClientSession;
    public String szUserID;
    public String szPermanetkey;
    public String szTicketToken;
    public String szExtensionParas;
    public boolean support_new_talk;
    public String szDevIP;
    public String szDevLocalIP;
    public int iDevCmdPort;
    public int iDevCmdLocalPort;
    public int iDevStreamPort;
    public int iDevStreamLocalPort;
    public String szCasServerIP;
    public int iCasServerPort;
    public String szStunIP;
    public int iStunPort;
    public String szTtsIP;
    public int iTtsPort;
    public String szVtmIP;
    public int iVtmPort;
    public int iClnType;
    public int iClnIspType;
    public int iIPV6;
    public int iNeedProxy;
    public int iProxyType;
    public int iSupportNAT34;
    public int iInternetType;
    public int iCheckInterval;
    public int iP2PVersion;
}
