/*
 * Singleton client for a REST service. Each public method fills a request bean, sends it through
 * RestfulUtils to a fixed path and casts the parsed result; many then convert server items into
 * app models and append them to lists the caller supplies. Older calls build a parameter list with
 * a *Req.buidParams and use postForm. Newer ones pass a BaseInfo, often an anonymous subclass
 * whose @FieldName fields hold the values, to post. Calls share state: the session id mirrored
 * into LocalConfig, the login reply, a token cache that expires after 24 hours, and a separate SMS
 * session.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.accountmgt.AreaInfo;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.AppManager;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.req.BatchGetTokens;
import com.videogo.restful.bean.req.CheckSmsCode;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.DelLeaveMsg;
import com.videogo.restful.bean.req.GetCloudDetailReq;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.bean.req.GetLeaveList;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.bean.req.GetSmsRegister;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.MarkLeaveReadMsg;
import com.videogo.restful.bean.req.ModifyPwdInfo;
import com.videogo.restful.bean.req.RegistInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.bean.resp.AlgorithmInfo;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.LeaveData;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.PolicyResponse;
import com.videogo.restful.model.accountmgr.AreaInfoResp;
import com.videogo.restful.model.accountmgr.BatchGetTokensReq;
import com.videogo.restful.model.accountmgr.BatchGetTokensResp;
import com.videogo.restful.model.accountmgr.GetUserTerminalListResp;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LoginResp;
import com.videogo.restful.model.accountmgr.ModifyPwdReq;
import com.videogo.restful.model.accountmgr.ModifyPwdResp;
import com.videogo.restful.model.accountmgr.RegisterReq;
import com.videogo.restful.model.accountmgr.RegisterResp;
import com.videogo.restful.model.accountmgr.VerifySmsCodeReq;
import com.videogo.restful.model.accountmgr.VerifySmsCodeResp;
import com.videogo.restful.model.cameramgr.GetCameraListReq;
import com.videogo.restful.model.cameramgr.GetCameraListResp;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.cameramgr.GetDeviceListReq;
import com.videogo.restful.model.cameramgr.GetDeviceListResp;
import com.videogo.restful.model.cloudmgr.GetAllCloudDeviceInfoResp;
import com.videogo.restful.model.cloudmgr.GetCloudDetailInfoResp;
import com.videogo.restful.model.devicemgr.AddDevReq;
import com.videogo.restful.model.devicemgr.AddDevResp;
import com.videogo.restful.model.devicemgr.AddIpcReq;
import com.videogo.restful.model.devicemgr.AddIpcResp;
import com.videogo.restful.model.devicemgr.AlarmMotionDetectAreaResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.model.devicemgr.DeviceStatusResp;
import com.videogo.restful.model.devicemgr.DeviceSupportRep;
import com.videogo.restful.model.devicemgr.GetDVRCamersReq;
import com.videogo.restful.model.devicemgr.GetDVRCamersResp;
import com.videogo.restful.model.devicemgr.GetDevDetectorReq;
import com.videogo.restful.model.devicemgr.GetDevDetectorResp;
import com.videogo.restful.model.devicemgr.GetDevInfoReq;
import com.videogo.restful.model.devicemgr.GetDevInfoResp;
import com.videogo.restful.model.devicemgr.GetDevStatusReq;
import com.videogo.restful.model.devicemgr.GetDevStatusResp;
import com.videogo.restful.model.devicemgr.GetNVRCamersReq;
import com.videogo.restful.model.devicemgr.GetNVRCamersResp;
import com.videogo.restful.model.devicemgr.GetUpradeInfoReq;
import com.videogo.restful.model.devicemgr.GetUpradeInfoResp;
import com.videogo.restful.model.devicemgr.QueryAlgorithmConfigResp;
import com.videogo.restful.model.msgmgr.DelLeaveMsgReq;
import com.videogo.restful.model.msgmgr.DelLeaveMsgResp;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListReq;
import com.videogo.restful.model.msgmgr.GetLeaveMsgListResp;
import com.videogo.restful.model.msgmgr.MarkLeaveReadReq;
import com.videogo.restful.model.msgmgr.MarkLeaveReadResp;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyReq;
import com.videogo.restful.model.msgmgr.SaveLeaveReplyResp;
import com.videogo.restful.model.other.DataReportReq;
import com.videogo.restful.model.other.DataReportResp;
import com.videogo.restful.model.other.GetSmsCodeForBindReq;
import com.videogo.restful.model.other.GetSmsCodeForBindResp;
import com.videogo.restful.model.other.GetSmsCodeForRegisterReq;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.restful.model.servermgr.GetServersInfoReq;
import com.videogo.restful.model.servermgr.GetServersInfoResp;
import com.videogo.restful.model.share.NewsShareCountResponse;
import com.videogo.restful.model.social.GetAllInviteInfoReq;
import com.videogo.restful.model.social.GetAllInviteInfoResp;
import com.videogo.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class VideoGoApi
{
	private static String logTag = "VideoGoNetSDK";
	/**
	 * Created lazily by getInstance; every caller shares this one object and therefore its session
	 * and token state.
	 */
	private static VideoGoApi instance = null;
	
	public AppSettings settings = null;
	public RestfulUtils apiClient = null;

	/**
	 * Starts empty; setSessionId and updateSession write it and also copy it into
	 * LocalConfig.sessionCode, so the two stay equal.
	 */
	public String sessionId = "";	
	/**
	 * Null until login gets a reply; getAuthType, getUserCode and getUserId return an empty string
	 * while it is null.
	 */
	public LoginRespData loginData = null;
	/**
	 * getTokens returns this same list object and clearTokens empties it in place, so a list a
	 * caller still holds can become empty.
	 */
	public List<String> tokens = null;
	public List<ConfigInfo> configInfos = null;
	/**
	 * Taken from the login reply and reordered by sortBindTerminals.
	 */
	private List<BindTerminal> bindTerminals = null;
	private String cachedSerial = null;


	private String homeTitle;
	private String lastLoginDevice;
	private String lastLoginTime;
	public int userBindType;
	/**
	 * Milliseconds since the epoch at which the last token request started. A value of 0 turns off
	 * the age check, and clearTokens resets it to 0.
	 */
	public long tokenFetchTime = 0; // Token获取的时间

	/**
	 * Error code of the last failed token fetch, or 0 after a successful one; consumeErrorCode
	 * reads it and resets it.
	 */
	private int tokenErrorCode = 0; // token错误码

	/**
	 * Session id from the separate login in getSmsSessionId. reportData and getServerInfo reset it
	 * to empty on error code 99997, which makes the next getSmsSessionId log in again.
	 */
	private String smsSessionId = "";
	/**
	 * Time at which the SMS session was obtained; getSmsSessionId reuses the session for 24 hours
	 * after it.
	 */
	private long smsSessionTime = 0;
		
	/**
	 * login sets each of these flags to true only when the matching server value equals 1.
	 */
	public boolean bindTerminalFlag = false;
	public boolean openTerminalFlag = false;


	/**
	 * Synchronized so that two threads calling at the same time cannot create two instances.
	 */
	public static synchronized VideoGoApi getInstance()
	{
		if (instance == null)
			instance = new VideoGoApi();
		return instance;
	}

	/**
	 * Private so that only getInstance constructs the object; it takes the AppSettings and
	 * RestfulUtils singletons.
	 */
	private VideoGoApi()
	{
		settings = AppSettings.getInstance();
		apiClient = RestfulUtils.getInstance();
	}



	/**
	 * Posts the serial and the validation code to the add endpoint. On a non-null reply it appends
	 * each returned camera, and then the single returned device, to the caller's lists, with both
	 * placed in the default group. A null reply leaves both lists unchanged. Request failures
	 * arrive as VideoGoNetSDKException from postForm.
	 */
	public final void addDevice(String pDeviceSerial, String pCode, List<CameraInfoEx> pCameras, List<DeviceInfoEx> pDevices) throws VideoGoNetSDKException
	{
		AddData lAddDate = null;
		AddDev lAddDev = new AddDev();
		
		lAddDev.setDeviceSerial(pDeviceSerial);
		lAddDev.setValidateCode(pCode);
		AddDevReq ca = new AddDevReq();
		AddDevResp lAddDevRsp = new AddDevResp();		
		lAddDate = (AddData)RestfulUtils.postForm(ca.buidParams(lAddDev), "/api/device/add", lAddDevRsp);
						
		if (lAddDate != null)
		{
			List<CameraItem> lCams = lAddDate.getCameraItems();
			// An empty camera list adds no cameras, but the device below is still appended.
			for (int i=0; i<lCams.size(); i++)
			{
				CameraInfoEx di = lCams.get(i).convToCameraInfo();
				di.groupId = CameraGroupEx.DEFAULT_GROUP_ID;
				pCameras.add(di);
			}
			
			DeviceItem lDevice = lAddDate.getDeviceItem();
			DeviceInfoEx ed = lDevice.convToDeviceInfo();
			ed.groupId = CameraGroupEx.DEFAULT_GROUP_ID;
			pDevices.add(ed);
		}
	}

	/**
	 * Sends the report and rethrows any failure. Error code 99997 also empties smsSessionId, so
	 * getSmsSessionId logs in again before that session is used.
	 */
	public final void reportData(DataReport data) throws VideoGoNetSDKException {
		try {
			RestfulUtils.postForm(new DataReportReq().buidParams(data), "/api/other/data/report", new DataReportResp());
		} catch (VideoGoNetSDKException ex) {
			if (ex.getErrorCode() == 99997) {
				smsSessionId = "";
			}
			throw ex;
		}
	}

	/**
	 * Appends the cameras of the given device to pCameras without clearing it first, so calling
	 * twice with the same list duplicates entries. A null reply adds nothing.
	 */
	public final void getAnalogCameras(List<CameraInfoEx> pCameras, String pDvrSerial) throws VideoGoNetSDKException
	{
		GetDVRCamers lDvrCams = new GetDVRCamers();
		
		lDvrCams.setDeviceSerial(pDvrSerial);
		GetDVRCamersReq dr = new GetDVRCamersReq();
		GetDVRCamersResp drr = new GetDVRCamersResp();		
		List<CameraItem> lDvrCam = (List<CameraItem>)RestfulUtils.postForm(dr.buidParams(lDvrCams), "/api/device/cameras/analog", drr);
		
		if (lDvrCam != null)
		{
			for (int i=0; i<lDvrCam.size(); i++)
			{
				pCameras.add(lDvrCam.get(i).convToCameraInfo());
			}			
		}
	}
	
	/**
	 * Unlike getAnalogCameras, these channels come back as DeviceItem objects and are appended to
	 * a device list, not a camera list; a null reply adds nothing.
	 */
	public final void getDigitalCameras(List<DeviceInfoEx> pDevices, String pNvrSerial) throws VideoGoNetSDKException
	{
		GetNVRCamers lNvrCams = new GetNVRCamers();
		lNvrCams.setDeviceSerial(pNvrSerial);
		GetNVRCamersReq nr = new GetNVRCamersReq();
		GetNVRCamersResp nrr = new GetNVRCamersResp();		
		List<DeviceItem> lDivCams = (List<DeviceItem>)RestfulUtils.postForm(nr.buidParams(lNvrCams), "/api/device/cameras/digital", nrr);
		
		if (lDivCams != null)
		{
			for (int i=0; i<lDivCams.size(); i++)
			{
				pDevices.add(lDivCams.get(i).convToDeviceInfo());
			}			
		}
		
	}
	
	/**
	 * Asks for the device's detectors with sort set to true, and appends each one, converted to
	 * PeripheralInfo, to pPeries in the order the server returns them.
	 */
	public final void getDetectors(List<PeripheralInfo> pPeries, String pDvrSerial) throws VideoGoNetSDKException
	{
		GetDetectrosInfo lDvrInfo = new GetDetectrosInfo();
		lDvrInfo.setDeviceSerial(pDvrSerial);
		lDvrInfo.sort = true;
		GetDevDetectorReq dr = new GetDevDetectorReq();
		GetDevDetectorResp drr = new GetDevDetectorResp();
		List<DetectorItem> lPeries = (List<DetectorItem>)RestfulUtils.postForm(dr.buidParams(lDvrInfo), "/api/device/detectors", drr);
		
		if (lPeries != null)
		{
			for (int i=0; i<lPeries.size(); i++)
			{	
				DetectorItem lDector = lPeries.get(i);			    
			    pPeries.add(lDector.convToPeripheralInfo());
			}			
		}
	}
	
	/**
	 * Makes two requests in order, cameras first and then devices, and fills the lists only after
	 * both have returned. If either reply is null it throws code 100002 before adding anything, so
	 * neither list is touched.
	 */
	public final void getCameraAndDeviceList(List<CameraInfoEx> pCameras, List<DeviceInfoEx> pDevices) throws VideoGoNetSDKException
	{
		List<CameraItem> lCams = null;
		List<DeviceItem> lDevices = null;
		
       	GetCameraListReq gc = new GetCameraListReq();
		GetCameraListResp gcr = new GetCameraListResp();		
       	lCams = (List<CameraItem>)RestfulUtils.postForm(gc.buidParams(new BaseInfo()), "/api/camera/list", gcr);
		
       	GetDeviceListReq gd = new GetDeviceListReq(); 		
		GetDeviceListResp gdr = new GetDeviceListResp();				
		lDevices = (List<DeviceItem>)RestfulUtils.postForm(gd.buidParams(new BaseInfo()), "/api/device/list", gdr);

		if (lCams == null || lDevices == null)
			throw new VideoGoNetSDKException("serv addr exception", 100002);
	
		for (int i=0; i<lCams.size(); i++)
		{
			pCameras.add(lCams.get(i).convToCameraInfo());
		}

		for (int i=0; i<lDevices.size(); i++)
		{
			pDevices.add(lDevices.get(i).convToDeviceInfo());
		}
	}

	/**
	 * Replaces the session id alone; updateSession also drops the cached tokens.
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		LocalConfig.getInstance().sessionCode = sessionId;
	}

	/**
	 * Stores the session id as setSessionId does, then empties the cached tokens and resets their
	 * fetch time, so the next getTokens requests fresh ones. The stream client manager's tokens
	 * are cleared as well.
	 */
	public final void updateSession(String sessionId) {
		this.sessionId = sessionId;
		LocalConfig.getInstance().sessionCode = sessionId;
		clearTokens();
		try {
			AppManager.getInstance().getEZStreamClientManager().clearTokens();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles errors as reportData does: code 99997 empties smsSessionId, then the exception is
	 * rethrown. A null reply is returned as null.
	 */
	public final ServerInfo getServerInfo() throws VideoGoNetSDKException {
		ServerInfo info = null;
		try {			
			info = (ServerInfo) RestfulUtils.postForm(new GetServersInfoReq().buidParams(new BaseInfo()), "/api/server/info/get", new GetServersInfoResp());
		} catch (VideoGoNetSDKException ex) {
			if (ex.getErrorCode() == 99997){
				smsSessionId = "";
			}
            throw ex;
		}
		return info;
	}
	
	/**
	 * Returns null when the reply parses to null, and otherwise the reply converted to a
	 * DeviceInfoEx.
	 */
	public final DeviceInfoEx getDeviceInfo(String p_subSerialNum) throws VideoGoNetSDKException
	{
		DeviceItem lInfo = null;
	
		GetDevInfo lDeviceInfo = new GetDevInfo();
		lDeviceInfo.setDeviceSerial(p_subSerialNum);
		GetDevInfoReq gdr = new GetDevInfoReq();
		GetDevInfoResp gdp = new GetDevInfoResp();
		lInfo = (DeviceItem)RestfulUtils.postForm(gdr.buidParams(lDeviceInfo), "/api/device/get", gdp);
		
		return lInfo == null ? null : lInfo.convToDeviceInfo();
	}
	
	/**
	 * Updates the given object in place from the status reply. A null argument or a null reply
	 * changes nothing.
	 */
	public final void refreshDeviceStatus(DeviceInfoEx deviceInfo) throws VideoGoNetSDKException
	{
		if (deviceInfo != null)
		{
			GetDevStatus lDevInfo = new GetDevStatus();			
			DevStatus lStatus = null;
			
			lDevInfo.setDeviceSerial(deviceInfo.getDeviceSerial());
			GetDevStatusReq gd = new GetDevStatusReq();
			GetDevStatusResp gdr = new GetDevStatusResp();					
			lStatus = (DevStatus)RestfulUtils.postForm(gd.buidParams(lDevInfo), "/api/device/getStatus", gdr);
				
			if (lStatus != null)
			{
				deviceInfo.setDefence(lStatus.getDefence());
				// Only the first character of the disk status's string form is kept in status flag
				// 1: a value that prints as 12 stores '1', and a negative value stores '-'.
				deviceInfo.setStatusFlag(1, String.valueOf(lStatus.getDiskStatus()).charAt(0));
				deviceInfo.setOnlineStatus(lStatus.getOnlineStatus());
				
				deviceInfo.setPrivateStatus(lStatus.getPrivateStatus());
				
				// The upgrade status and progress are copied only when the object already reports
				// an upgrade; for any other device these fields are left as they were.
				if (deviceInfo.isUpgrading())
				{	
					deviceInfo.setUpgradeStatus(lStatus.getUpgradeStatus());
					deviceInfo.upgradeProgress = lStatus.getUpgradeProgress();
				}								
			}
		}
	}
	
	/**
	 * Reuses the GetDevInfo bean to carry the serial, and returns the parsed upgrade data, which
	 * may be null.
	 */
	public final UpgradeData getUpgradeInfo(String pSerial) throws VideoGoNetSDKException
	{
		UpgradeData lData = null;		
		GetDevInfo lDevInfo = new GetDevInfo(); 
		
		lDevInfo.setDeviceSerial(pSerial);		
		GetUpradeInfoReq gi = new GetUpradeInfoReq();
		GetUpradeInfoResp gr = new GetUpradeInfoResp();		
		lData = (UpgradeData)RestfulUtils.postForm(gi.buidParams(lDevInfo), "/api/device/upgrade/info/get", gr);
				
		return lData;
	}

    /**
     * Requests a registration SMS code with the identity code and the image code set to null.
     * Returns true whenever nothing is thrown. When both the reply and pInfo are non-null, the
     * fuzzy contact and the type are copied into pInfo.
     */
    public final boolean getRegisterSmsCode(String pPhoneNom, SmsRespInfo pInfo) throws VideoGoNetSDKException
    {
		GetSmsRegister lSmsRegist = new GetSmsRegister();
		
		lSmsRegist.setIdentyCode(null);
		lSmsRegist.setPhoneNumber(pPhoneNom);
		lSmsRegist.setImageCode(null);
		GetSmsCodeForRegisterReq   gs  = new GetSmsCodeForRegisterReq();
		GetSmsCodeForRegisterResp gsr  = new GetSmsCodeForRegisterResp();
		SmsRespInfo info = (SmsRespInfo)RestfulUtils.postForm(gs.buidParams(lSmsRegist), "/api/other/smsCode/regist", gsr);
		
		if (info != null)
		{
			if (pInfo != null)
			{
				pInfo.setFuzzyContact(info.getFuzzyContact());
				pInfo.setType(info.getType());
			}
		}

        return true;
    }
	
    /**
     * Returns true or throws. The reply is not examined, so true only means that postForm did not
     * throw.
     */
    public final boolean verifySmsCode(String pPhoneNom, String pCode) throws VideoGoNetSDKException
    {
		CheckSmsCode lChecker = new CheckSmsCode();
		
		lChecker.setAccount(pPhoneNom);
		lChecker.setSmsCode(pCode);
		VerifySmsCodeReq vr = new VerifySmsCodeReq();
		VerifySmsCodeResp vrr = new VerifySmsCodeResp();		
		RestfulUtils.postForm(vr.buidParams(lChecker), "/api/user/sms/check", vrr);
        return true;
    }
    
    /**
     * Sends the account, the MD5 hash of the password and the SMS type; the return value and the
     * pInfo handling match getRegisterSmsCode.
     */
    public final boolean getBindSmsCode(String pIdent, String pPwd, int pType, SmsRespInfo pInfo) throws VideoGoNetSDKException
    {		
		GetSmsBind lGetBind = new GetSmsBind();
		
		lGetBind.setAccount(pIdent);
		lGetBind.setPassword(MD5Util.md5(pPwd));
		lGetBind.setSmsType(pType);
		GetSmsCodeForBindReq gb = new GetSmsCodeForBindReq();
		GetSmsCodeForBindResp gbr = new GetSmsCodeForBindResp();
		SmsRespInfo info = (SmsRespInfo)RestfulUtils.postForm(gb.buidParams(lGetBind), "/api/other/smsCode/bind", gbr);

        if (info != null)
		{
			if (pInfo != null)
			{
				pInfo.setFuzzyContact(info.getFuzzyContact());
				pInfo.setType(info.getType());
			}
		}	
			
    	return true;
    }

    /**
     * Posts the request pairs it is given to the login endpoint. A null reply returns null and
     * changes no state. Otherwise it stores the reply, sorts its bind terminals, updates the
     * session, publishes the user info to UserManager and writes several settings, then returns
     * the user's index code.
     */
    public final String login(List<StringPair> pairs) throws VideoGoNetSDKException
    {

    	LoginRespData data = (LoginRespData)RestfulUtils.postForm(pairs, "/api/user/login", new LoginResp());
        String indexCode;
        if(data == null){
        	indexCode = null;
        }else{
        	// loginData is stored before the session check, so if that check throws, getUserId and
        	// the other getters already see the new reply.
        	this.loginData = data;
        	bindTerminals = loginData.getBindTerminalList();
        	sortBindTerminals(bindTerminals);
            // An empty or null session id throws code 101069. By then loginData and bindTerminals
            // have already been replaced, but the session, the user info and the settings have
            // not.
            if(!TextUtils.isEmpty(data.getSessionId()) ){
                // updateSession also clears the token cache, so tokens from an earlier session are
                // not reused.
                updateSession(data.getSessionId());
            }else{
                throw new VideoGoNetSDKException("session is null", 101069);
        	}
            UserDto lCuDto = data.getUserInfo();
            UserInfo info = convertUserInfo(lCuDto);
            info.setUserId(data.getUserId());
            UserManager.getInstance().setUserInfo(info);
            this.homeTitle = lCuDto.getHomeTitle();
            this.lastLoginDevice = lCuDto.getLastLoginDevice();
            this.lastLoginTime = lCuDto.getLastLoginTime();
            this.userBindType = data.getUserBindType();
            this.bindTerminalFlag = data.getBindTerminal() == 1;
            this.openTerminalFlag = data.getOpenTerminal() == 1;
            this.settings.accountMode = data.getCloudserviceShield();
            this.settings.setDomainAddress(data.getAreaDomain());
            this.settings.setTransferring(data.isTransferring());
            indexCode = lCuDto.getIndexCode();


            return indexCode;
        }

        return indexCode;
    }

	// Bound terminals first, then by modify time; the local terminal is moved to the top
	private void sortBindTerminals(List<BindTerminal> bindTerminals) {
		if(bindTerminals != null){
			try {
				// Collections.sort is stable, so this pass puts terminals whose sign type is Bind
				// ahead of the others and keeps the server order within each group.
				Collections.sort(bindTerminals, new Comparator<BindTerminal>() {
					@Override
					public int compare(BindTerminal lhs, BindTerminal rhs) {
						boolean lhsBound = TextUtils.equals(lhs.getSignType(), "Bind");
						boolean rhsBound = TextUtils.equals(rhs.getSignType(), "Bind");
						if (lhsBound == rhsBound) {
							return 0;
						} else {
							return lhsBound ? -1 : 1;
						}
					}
				});
				// Pairs with the same sign type are ordered by CameraUtil.compareTime on their
				// modify time; pairs with different sign types compare as 0.
				Collections.sort(bindTerminals, new Comparator<BindTerminal>() {
					@Override
					public int compare(BindTerminal lhs, BindTerminal rhs) {
						if (TextUtils.equals(lhs.getSignType(), rhs.getSignType())) {
							return CameraUtil.compareTime(lhs.getLastModifytime(), rhs.getLastModifytime());
						}
						return 0;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The terminal whose sign equals this device's hardware code is moved to index 0; only
			// the first match moves.
			String localCode = settings.getHardwareCode();
			for (BindTerminal bindTerminal : bindTerminals) {
				if (TextUtils.equals(localCode, bindTerminal.getSign())) {
					bindTerminals.remove(bindTerminal);
					bindTerminals.add(0, bindTerminal);
					// Leaving the loop right after the remove and the add stops the for-each
					// iterator from continuing over the changed list.
					break;
				}
			}
		}
	}
    
	public final String getAuthType()
    {
		return this.loginData != null ? this.loginData.getAuthType() : "";
    }
    
    public final String getUserCode()
    {
		return this.loginData != null ? this.loginData.getUserCode() : "";
    }

	/**
	 * Sends both the old and the new password as MD5 hashes; returns true or throws.
	 */
	public final boolean modifyPassword(String pOpwd, String pNpwd) throws VideoGoNetSDKException
    {		
		ModifyPwdInfo lMd = new ModifyPwdInfo();
		
		lMd.setOldPassword(MD5Util.md5(pOpwd));
		lMd.setNewPassword(MD5Util.md5(pNpwd));
		ModifyPwdReq mr = new ModifyPwdReq();
		ModifyPwdResp mrr = new ModifyPwdResp();
		RestfulUtils.postForm(mr.buidParams(lMd), "/api/user/password/modify", mrr);		
        return true;
    }
    
    /**
     * Copies the registration fields one to one into a RegistInfo, hashing only the password with
     * MD5, and returns the parsed reply cast to RegisterRespInfo.
     */
    public final RegisterRespInfo register(SDKRegistInfo registInfo) throws VideoGoNetSDKException
    {
		RegistInfo lInfo = new RegistInfo();
		
		lInfo.setCompanyAddress(registInfo.companyAddress);
		lInfo.setContact(registInfo.getContact());
		lInfo.setCuName(registInfo.cuName);
		lInfo.setDomicile(registInfo.getDomicile());
		lInfo.setEmail(registInfo.email);
		lInfo.setEnableFeatureCode(registInfo.enableFeatureCode);
		lInfo.setFeatureCode(registInfo.featureCode);
		lInfo.setFixedPhone(registInfo.fixedPhone);
		lInfo.setPassword(MD5Util.md5(registInfo.getPassword()));
		lInfo.setPhoneNumber(registInfo.getPhoneNumber());
		lInfo.setSmsCode(registInfo.getSmsCode());
		lInfo.setUserName(registInfo.getUserName());
		lInfo.setUserType(registInfo.getUserType());
		lInfo.setOAuth(registInfo.oAuth);
		lInfo.setOAuthAccToken(registInfo.oAuthAccToken);
		lInfo.setOAuthId(registInfo.oAuthId);
		lInfo.setReferrals(registInfo.referrals);
		lInfo.setAreaId(registInfo.areaId);
		lInfo.setRegType(registInfo.regType);
		
		RegisterReq rr = new RegisterReq();
		RegisterResp rrr = new RegisterResp();
		
		return (RegisterRespInfo)RestfulUtils.postForm(rr.buidParams(lInfo), "/api/user/regist", rrr);
    }
    
    /**
     * Passes the caller's CloudDetailInfo straight to buidParams and returns the parsed list,
     * which may be null.
     */
    public final List<CloudFile> getCloudFileDetails(CloudDetailInfo info) throws VideoGoNetSDKException
    {
    	GetCloudDetailReq cd = new GetCloudDetailReq();
   		GetCloudDetailInfoResp cr = new GetCloudDetailInfoResp();
    	return (List<CloudFile>) RestfulUtils.postForm(cd.buidParams(info), "/api/cloud/v2/files/searchByIds", cr);	
    }
    
    /**
     * pEndTime is sent as lastTime and pOffset as the page size, and the query type is always 0.
     * The result is never null: a null reply yields an empty list.
     */
    public final List<LeaveMessageItem> getLeaveMessages(String pEndTime, int pOffset, final int pRole) throws VideoGoNetSDKException
    {		
		GetLeaveList lInfo = new GetLeaveList();
		
		lInfo.setLastTime(pEndTime);
		lInfo.setPageSize(pOffset);
		lInfo.setQueryType(0);
		lInfo.setSenderType(pRole);
		GetLeaveMsgListReq lr = new GetLeaveMsgListReq();
		GetLeaveMsgListResp lrr = new GetLeaveMsgListResp();
		
		LeaveData data = (LeaveData)RestfulUtils.postForm(lr.buidParams(lInfo), "/api/message/leaves/get", lrr);
		
		List<LeaveMessageItem> msgList = new ArrayList<LeaveMessageItem>();
		
		if (data != null)
		{
			List<LeaveItem> lItems = data.getLeaveItems();
			
			for (int i=0; i<lItems.size(); i++)
			{
				LeaveItem lItem = (LeaveItem)lItems.get(i);
				LeaveMessageItem msgItem = convertLeaveItem(lItem);
				msgList.add(msgItem);
			}			
		}		
		
		return msgList;
    }
    
    /**
     * Copies the server item into the app model field by field. It reads no instance state, so it
     * can be used without getInstance.
     */
    public static LeaveMessageItem convertLeaveItem(LeaveItem lItem)
    {
    	LeaveMessageItem msgItem = new LeaveMessageItem();
		msgItem.setContentType(lItem.getContentType());
      	msgItem.setCreateTime(lItem.getCreateTime());
		msgItem.setDeviceName(lItem.getDeviceName());
		msgItem.setDeviceSerial(lItem.getDeviceSerial());
		msgItem.setDuration(lItem.getDuration());		
		msgItem.setIntRev(lItem.getIntRev());
		msgItem.setIsDeviceDel(lItem.getIsDeviceDel());
		msgItem.setMessageId(lItem.getMessageId());
		msgItem.setMsgDirection(lItem.getMsgDirection());
		msgItem.setMsgPicUrl(lItem.getMsgPicUrl());
		msgItem.setSenderName(lItem.getSenderName());
		msgItem.setSenderType(lItem.getSenderType());
		msgItem.setStatus(lItem.getStatus());
		msgItem.setStrRev(lItem.getStrRev());
		msgItem.setUpdateTime(lItem.getUpdateTime());
		msgItem.setCloudServerUrl(lItem.getCloudServerUrl());
		
		return msgItem;
    }
    
    public final void markLeaveRead(String pMsgId) throws VideoGoNetSDKException
    {
		MarkLeaveReadMsg lInfo = new MarkLeaveReadMsg();
		lInfo.setMessageId(pMsgId);
		MarkLeaveReadReq lr = new MarkLeaveReadReq();
		MarkLeaveReadResp lrr = new MarkLeaveReadResp();
		RestfulUtils.postForm(lr.buidParams(lInfo), "/api/message/leave/read", lrr);
    }
    
    /**
     * Only the content type, serial, duration, message id, sender name and sender type are taken
     * from pMsg; its other fields are not sent.
     */
    public final void saveLeaveReply(LeaveMessageItem pMsg) throws VideoGoNetSDKException
    {
		SaveLeaveReply lInfo = new SaveLeaveReply();
		lInfo.setContentType(pMsg.getContentType());
		lInfo.setDeviceSerial(pMsg.getDeviceSerial());
		lInfo.setDuration(pMsg.getDuration());
		lInfo.setMessageId(pMsg.getMessageId());
		lInfo.setSenderName(pMsg.getSenderName());
		lInfo.setSenderType(pMsg.getSenderType());
		SaveLeaveReplyReq    lr  = new SaveLeaveReplyReq();
		SaveLeaveReplyResp lrr  = new SaveLeaveReplyResp();
		RestfulUtils.postForm(lr.buidParams(lInfo), "/api/message/leave/save", lrr);
    }
    
    /**
     * All the ids go out in a single request rather than one call per id.
     */
    public final void deleteLeaveMessages(List<String> pIds) throws VideoGoNetSDKException
    {		
		DelLeaveMsg lInfo = new DelLeaveMsg();
		lInfo.setMessageId(pIds);
		DelLeaveMsgReq    lr  = new DelLeaveMsgReq();
		DelLeaveMsgResp lrr  = new DelLeaveMsgResp();
		RestfulUtils.postForm(lr.buidParams(lInfo), "/api/message/leave/delete", lrr);
    }
    
	/**
	 * Reads and resets: a second call right after this one returns 0 unless another token fetch
	 * failed in between.
	 */
	public final int consumeErrorCode() {
		int ret = tokenErrorCode;
		tokenErrorCode = 0;
		return ret;
	}

	/**
	 * Returns the cached tokens while they are non-empty and no more than 24 hours old; otherwise
	 * it asks the server for 50 new ones. For example, tokens fetched at time T are kept until the
	 * clock differs from T by more than 86,400,000 ms. Because of Math.abs, they also expire if
	 * the clock moves back by more than a day.
	 */
	public final List<String> getTokens() {
		if (tokenFetchTime > 0) {
			if (Math.abs(tokenFetchTime - System.currentTimeMillis()) > 24 * 3600 * 1000) {
				clearTokens();
			}
		}

		if (this.tokens != null) {
			if (this.tokens.size() > 0) {
				return this.tokens;
			}
		}
		try {
			// The fetch time is set before the request, so a failed request still starts a new
			// 24-hour window.
			tokenFetchTime = System.currentTimeMillis();
			BatchGetTokens bg = new BatchGetTokens();
			bg.setCount(50);
			BatchGetTokensReq br = new BatchGetTokensReq();
			BatchGetTokensResp rr = new BatchGetTokensResp();
			tokens = (List<String>) RestfulUtils.postForm(br.buidParams(bg), "/api/user/token/get", rr);
			tokenErrorCode = 0;
		} catch (VideoGoNetSDKException ex) {
			ex.printStackTrace();
			tokenErrorCode = ex.getErrorCode();
		}
		return this.tokens;
	}
   
    /**
     * Empties the list in place instead of replacing it, so any list getTokens returned earlier
     * becomes empty too. Resetting the time turns off the age check until the next fetch.
     */
    public final void clearTokens() {
		if (this.tokens != null) {
			this.tokens.clear();
		}
		tokenFetchTime = 0;
	}   

	/**
	 * Returns the cached SMS session while it is non-empty and younger than 24 hours. Otherwise it
	 * logs in with the fixed account string and the MD5 of the fixed password string, sending this
	 * device's hardware code and name, then caches the new session id with the current time.
	 */
	public final String getSmsSessionId() {
		if (!TextUtils.isEmpty(smsSessionId)
				&& System.currentTimeMillis() - smsSessionTime < 24 * 3600 * 1000) {
			return smsSessionId;
		}

		LoginInfo lInfo = new LoginInfo();

		lInfo.setAccount("YOUR_ACCOUNT");
		lInfo.setPassword(MD5Util.md5("YOUR_PASSWORD"));
		lInfo.setFeatureCode(settings.getHardwareCode());
		lInfo.setCuName(settings.getHardwareName());

		String sessionResult = null;
		LoginRespData data = null;
		LoginReq lr = new LoginReq();
		LoginResp lrp = new LoginResp();;
		// A failed login is printed, not thrown. The method then returns null and leaves the old
		// SMS session and its time unchanged.
		try {
			data = (LoginRespData) RestfulUtils.postForm(lr.buidParams(lInfo), "/api/user/login", lrp);
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
		}

		if (data == null) {
			return sessionResult;
		}
		// A reply whose session id is empty is still cached, but the empty check above then forces
		// another login on the next call.
		smsSessionId = data.getSessionId();
		smsSessionTime = System.currentTimeMillis();
		return smsSessionId;
	}
    
	/**
	 * Returns an empty UserInfo when pDto is null. The mapping does not follow the names: the
	 * index code becomes the user name, the category becomes the user type, the home title becomes
	 * the nick name, and the user type becomes the micro-portal value.
	 */
	public static UserInfo convertUserInfo(UserDto pDto)
    {
    	UserInfo lInfo = new UserInfo();
    	if (pDto != null)
    	{
    		lInfo.setCompanyAddress(pDto.getCompanyAddress());
    		lInfo.setContact(pDto.getContact());
    		lInfo.setEmail(pDto.getEmail());
    		lInfo.setFixedPhone(pDto.getFixedPhone());
    		lInfo.setLocation(pDto.getLocation());
    		lInfo.setPhone(pDto.getPhone());
    		lInfo.setUserName(pDto.getIndexCode());
    		lInfo.setUserType(pDto.getCategory());
    		
    		lInfo.setNickName(pDto.getHomeTitle());
    		lInfo.setAvaterPath(pDto.getAvatarPath());
    		lInfo.setUserMicroportal(pDto.getUserType());

    		lInfo.setAreaId(pDto.getAreaId());
    		lInfo.setAreaInfo(pDto.getAreaInfo());

    		lInfo.setConfusedPhone(pDto.getConfusedPhone());
    		lInfo.setConfusedEmail(pDto.getConfusedEmail());
    	}
    	
    	return lInfo;
    }
    
    public final List<InviteInfo> getInviteInfos() throws VideoGoNetSDKException
    {	
		GetAllInviteInfoReq ir = new GetAllInviteInfoReq();
		GetAllInviteInfoResp irr = new GetAllInviteInfoResp();
		return (List<InviteInfo>)RestfulUtils.postForm(ir.buidParams(new BaseInfo()), "/api/invite/getInitInfo", irr);
    }

	public final boolean addIpc(AddIpc addIpc) throws VideoGoNetSDKException {
		AddIpcReq     ai  = new AddIpcReq();
		AddIpcResp air  = new AddIpcResp();
		// A null parsed result is treated as false.
		Boolean isAdd = (Boolean) RestfulUtils.postForm(ai.buidParams(addIpc), "/api/device/addIpc", air);
		return isAdd != null ? isAdd : false;
	}
	public final String getUserId() {
		return this.loginData != null ? this.loginData.getUserId() : "";
	}

	/**
	 * 根据用户获取绑定信息的列表
	 * @return 绑定终端列表
	 * @throws VideoGoNetSDKException
	 */
	public final List<BindTerminal> getBindTerminals() throws VideoGoNetSDKException{
		BaseInfo ai  = new BaseInfo();
		GetUserTerminalListResp air  = new GetUserTerminalListResp();
		// Unlike login, this does not store the list in bindTerminals, but it applies the same
		// ordering before returning it. A null result passes through sortBindTerminals unchanged.
		List<BindTerminal> result = (List<BindTerminal>) RestfulUtils.post(ai, "/api/user/terminal/list", air);
		sortBindTerminals(result);
		return result;
	}

	/**
	 * 配置设备语言
	 * @param serial 设备号
	 * @param language 语言
	 * @return boolean 接口请求是否成功
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configLanguage(final String serial, final String language) throws VideoGoNetSDKException {
		// An anonymous subclass whose annotated fields carry the request values, initialised from
		// the final parameters.
		BaseInfo ai  = new BaseInfo(){
			@FieldName("deviceSerialNo") private String deviceSerialNo = serial;
			@FieldName("language") private String lang = language;
		};
		BooleanResponse air  = new BooleanResponse();
		Boolean isConfig = (Boolean) RestfulUtils.post(ai, "/api/device/configLanguage", air);
		return isConfig != null ? isConfig : false;
	}

	/**
	 * 配置时区
	 * @param serial 设备序列号
	 * @param timezoneNo 时区顺序号
	 * @param timezone 时区
	 * @param dst 夏令时
	 * @param timeFormatVal 时间格式
	 * @return boolean 接口请求是否成功
	 * @throws VideoGoNetSDKException
	 */
	public final boolean configTimeZone(final String serial, 
			final int timezoneNo, final String timezone, final int dst, final int timeFormatVal) throws VideoGoNetSDKException {
		BaseInfo ai  = new BaseInfo(){
			@FieldName("deviceSerialNo") private String deviceSerialNo = serial;
			// time is always sent as null.
			@FieldName("time") private String time = null;
			@FieldName("timeZoneNo") private int timeZoneNo = timezoneNo; 
			@FieldName("timeZone") private String timeZone = timezone; 
			@FieldName("daylightSaving") private int daylightSaving = dst; 
			@FieldName("timeFormat") private int timeFormat = timeFormatVal; 
		};
		BooleanResponse air  = new BooleanResponse();
		Boolean isConfig = (Boolean) RestfulUtils.post(ai, "/api/device/configTimeZone", air);
		return isConfig != null ? isConfig : false;
	}
	
	public final boolean setDefencePlan(final String data) throws VideoGoNetSDKException {
		BaseInfo ai  = new BaseInfo(){
			@FieldName("devTimingPlan") private String devTimingPlan = data;
		};
		BooleanResponse air  = new BooleanResponse();
		Boolean isConfig = (Boolean) RestfulUtils.post(ai, "/api/device/defence/plan2", air);
		return isConfig != null ? isConfig : false;
	}
	
	/**
	 * Fetches one page of 10 items with the given filter type. Throws code 100002 before appending
	 * anything if the reply or either of its lists is null. Otherwise it appends to the caller's
	 * lists without clearing them.
	 */
	public final void getCamerasAndDevicesPage(final String type, final int pageStart, List<CameraInfoEx> pCameras, List<DeviceInfoEx> pDevices) throws VideoGoNetSDKException
	{
		BaseInfo ai  = new BaseInfo(){
			@FieldName("filterType") private String filterType = type;
			@FieldName("pageStart") private int start = pageStart; //起始页
			@FieldName("pageSize") private int pageSize = 10; //每页大小
		};
		GetCamerasAndDevicesResp resp  = new GetCamerasAndDevicesResp();
		CamerasAndDevices camerasAndDevices = (CamerasAndDevices) RestfulUtils.post(ai, "/api/device/pagelist", resp);
		if (camerasAndDevices == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		List<CameraItem> lCams = camerasAndDevices.getCameraItemList();
		List<DeviceItem> lDevices = camerasAndDevices.getDeviceItemList();

		if (lCams == null || lDevices == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		for (int i = 0; i < lCams.size(); i++) {
			pCameras.add(lCams.get(i).convToCameraInfo());
		}

		for (int i = 0; i < lDevices.size(); i++) {
			pDevices.add(lDevices.get(i).convToDeviceInfo());
		}
	}
	
	/**
	 * Uses the same page size and null handling as getCamerasAndDevicesPage, but sends no filter
	 * type and posts to the share path.
	 */
	public final void getSharedCameras(final int pageStart, List<CameraInfoEx> pCameras, List<DeviceInfoEx> pDevices) throws VideoGoNetSDKException
	{
		BaseInfo ai  = new BaseInfo(){
			@FieldName("pageStart") private int start = pageStart; //起始页
			@FieldName("pageSize") private int pageSize = 10; //每页大小
		};
		GetCamerasAndDevicesResp resp  = new GetCamerasAndDevicesResp();
		CamerasAndDevices camerasAndDevices = (CamerasAndDevices) RestfulUtils.post(ai, "/api/camera/share", resp);
		if (camerasAndDevices == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		List<CameraItem> lCams = camerasAndDevices.getCameraItemList();
		List<DeviceItem> lDevices = camerasAndDevices.getDeviceItemList();

		if (lCams == null || lDevices == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		for (int i = 0; i < lCams.size(); i++) {
			pCameras.add(lCams.get(i).convToCameraInfo());
		}

		for (int i = 0; i < lDevices.size(); i++) {
			pDevices.add(lDevices.get(i).convToDeviceInfo());
		}
	}
	
	/**
	 * For NO_GROUP_ID the groupId field is left out of the request. Every returned camera gets
	 * groupId set to the argument, so NO_GROUP_ID is stored as given. The reply's device list is
	 * not read; only a null camera list throws.
	 */
	public final List<CameraInfoEx> getCamerasBySerials(final String serialNOs, final int groupId) throws VideoGoNetSDKException
	{
		CamerasAndDevices camerasAndDevices  = null;
		if(groupId == CameraGroupEx.NO_GROUP_ID){
			BaseInfo ai  = new BaseInfo(){
				@FieldName("serials") private String serials = serialNOs;
			};
			camerasAndDevices = (CamerasAndDevices) RestfulUtils.post(ai, "/api/camera/infos", new GetCamerasAndDevicesResp());
		}else{
			BaseInfo ai  = new BaseInfo(){
				@FieldName("serials") private String serials = serialNOs;
				@FieldName("groupId") private int group = groupId;
			};
			camerasAndDevices = (CamerasAndDevices) RestfulUtils.post(ai, "/api/camera/infos", new GetCamerasAndDevicesResp());
		}

		if (camerasAndDevices == null)
			throw new VideoGoNetSDKException("Server Exception", 100002);

		List<CameraInfoEx> pCameras = new ArrayList<CameraInfoEx>();

		List<CameraItem> lCams = camerasAndDevices.getCameraItemList();

		if (lCams == null )
			throw new VideoGoNetSDKException("Server Exception", 100002);

		CameraInfoEx info = null;
		for (int i = 0; i < lCams.size(); i++) {
			info = lCams.get(i).convToCameraInfo();
			info.groupId = groupId;
			pCameras.add(info);
		}
		
		return pCameras;
	}

	public final List<AlgorithmInfo> getAlgorithmConfig(final String subSerialNo) throws VideoGoNetSDKException {
		BaseInfo ai  = new BaseInfo(){
			@FieldName("subSerial") private String subSerial = subSerialNo;
		};
		QueryAlgorithmConfigResp air  = new QueryAlgorithmConfigResp();
		List<AlgorithmInfo> result = (List<AlgorithmInfo>) RestfulUtils.post(ai, "/api/device/queryAlgorithmConfig", air);
		return result;
	}
	
	/**
	 * The type field is always the string 0, and a null result counts as false.
	 */
	public final boolean setAlgorithmConfig(final String subSerialNo, final int channelNo, final String value) throws VideoGoNetSDKException {
		BaseInfo ai  = new BaseInfo(){
			@FieldName("subSerial") private String subSerial = subSerialNo;
			@FieldName("channelNo") private int channel = channelNo;
			@FieldName("type") private String type = "0";
			@FieldName("value") private String configValue = value;
		};
		BooleanResponse air  = new BooleanResponse();
		Boolean result = (Boolean) RestfulUtils.post(ai, "/api/device/configAlgorithm", air);
		return result != null ? result : false;
	}

	/**
	 * 获取设备扩展状态
	 * @param serial 设备序列号
	 * @return DeviceStatus
	 * @throws VideoGoNetSDKException
	 */
	public final DeviceStatus getDeviceStatusExt(String serial) throws VideoGoNetSDKException {
		// The serial is concatenated into the path rather than sent as a field.
		String url = "/api/device/" + serial + "/ext/status";

		BaseInfo ai = new BaseInfo();
		DeviceStatusResp resp = new DeviceStatusResp();
		DeviceStatus info = (DeviceStatus) RestfulUtils.post(ai, url, resp);
		return info;
	}
	
	public final List<AreaInfo> getAreaList() throws VideoGoNetSDKException {
		BaseInfo ai = new BaseInfo(){} ;
		AreaInfoResp resp = new AreaInfoResp();
		List<AreaInfo> areaList = (List<AreaInfo>) RestfulUtils.post(ai, "/api/area/list", resp);
		return areaList;
	}
	
	/**
	 * 设备插件配置
	 * @param pLang 语言
	 * @param pDeviceType 型号
	 * @param pDeviceVersion 版本
	 * @return DeviceConfigInfo
	 * @throws VideoGoNetSDKException VideoGoNetSDKException
	 */
	public final DeviceConfigInfo getDeviceConfiguration(final String pLang, final String pDeviceType, final String pDeviceVersion) throws VideoGoNetSDKException {
		BaseInfo ai = new BaseInfo() {
			@FieldName("lang")
			private String lang = pLang;
			@FieldName("deviceType")
			private String deviceType = pDeviceType;
			@FieldName("deviceVersion")
			private String deviceVersion = pDeviceVersion;
		};
		DeviceConfigInfo lDeviceConfig = (DeviceConfigInfo) RestfulUtils.post(ai, "/api/device/configuration", new DeviceSupportRep());
		return lDeviceConfig;
	}
	
	public final List<CloudDeviceInfo> getCloudDevices() throws VideoGoNetSDKException {
		// enable is always sent as the string 0.
		BaseInfo ai = new BaseInfo() {
			@FieldName("enable")
			private String enable = "0";
		};
		return (List<CloudDeviceInfo>) RestfulUtils.post(ai,
				"/api/cloud/v2/cloudDevices/getAll",
				new GetAllCloudDeviceInfoResp());
	}
	
	/**
	 * 获取绑定设备移动侦测布防区域
	 * @param subSerial 设备序列号
	 * @param channelNo 通道号
	 * @return AlarmMotionDetectAreaInfo
	 * @throws VideoGoNetSDKException VideoGoNetSDKException
	 */
	public final AlarmMotionDetectAreaInfo getMotionDetectArea(final String subSerial, final int channelNo) throws VideoGoNetSDKException {
		BaseInfo ai  = new BaseInfo(){
			@FieldName("subSerial") private String serial = subSerial;
			@FieldName("channelNo") private int channel = channelNo;
		};
		AlarmMotionDetectAreaResp air  = new AlarmMotionDetectAreaResp();
		return (AlarmMotionDetectAreaInfo) RestfulUtils.post(ai, "/api/device/queryMotionDetectArea", air);
	}
	
	/**
	 * 检测是否弹出协议
	 * @return boolean
	 * @throws VideoGoNetSDKException VideoGoNetSDKException
	 */
	public final boolean checkPolicy() throws VideoGoNetSDKException {
		
		BaseInfo ai = new BaseInfo();
		PolicyResponse resp = new PolicyResponse();
		// A null result becomes false.
		Boolean result = (Boolean) RestfulUtils.post(ai, "/api/policy/check", resp);
		return result != null ? result : false;
	}

	public final int getNewsShareCount() throws VideoGoNetSDKException {
		BaseInfo ai = new BaseInfo() {
		};
		NewsShareCountResponse response = new NewsShareCountResponse();
		Integer result = (Integer) RestfulUtils.post(ai, "/api/device/share/news/count", response);
		// A null count becomes 0.
		return result != null ? result : 0;
	}
}
