/*
 * Moves a logged-in device to a different access domain through the HCNetSDK. For a login userId
 * it first queries the access-protocol ability. Only if that query succeeds does it read the
 * access config into a JNA structure, rewrite its domain name and write it back with command 3399.
 * The method returns true only when that write succeeds. Any exception is logged and gives false.
 */
package com.videogo.add.device;

import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.videogo.add.hcnetsdk.jna.HCNetSDKByJNA;
import com.videogo.add.hcnetsdk.jna.HCNetSDKJNAInstance;
import com.videogo.util.ByteUtil;
import com.videogo.util.LogUtil;

import java.util.Arrays;

/**
 * Note: 设备与域名的转换
 */
public class HCNETUtil {

	private static final String logTag = HCNETUtil.class.getName();

	public static boolean switchDomainToRu(int userId){
		boolean switchResult = false;
		try{
			byte[] deviceAbility = new byte[1<<16]; // 65536
			byte[] inbuf = "<AccessProtocolAbility version=\"2.0\"><channelNO>0xff</channelNO></AccessProtocolAbility>".getBytes();
			/** 查询能力集*/
			int abilityType = 0x11;
			if(HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(userId, abilityType, inbuf, inbuf.length, deviceAbility, 1<<16)){
				LogUtil.debugLog(logTag,"获取能力集成功！！！" + userId + new String(ByteUtil.trimZero(deviceAbility)));
				//1 获取当前域名
				HCNetSDKByJNA.NET_DVR_OBLATIX_ACCESS_CFG net_dvr_oblatix_access_cfg = new HCNetSDKByJNA.NET_DVR_OBLATIX_ACCESS_CFG();
				Pointer pointer = net_dvr_oblatix_access_cfg.getPointer();
				IntByReference intByReference = new IntByReference(0);
				LogUtil.debugLog(logTag,"数字转换是否正确:-1");
				int command = 3398;//设备由中国域名切换到俄罗斯域名的功能
				// A failed read is only logged; the rewrite and write below still use whatever the
				// structure holds.
				if(HCNetSDKJNAInstance.getInstance().NET_DVR_GetDVRConfig(userId,command,1,pointer,net_dvr_oblatix_access_cfg.size(),intByReference)){
					// read() copies the native memory the call filled into the structure's Java
					// fields.
					net_dvr_oblatix_access_cfg.read();
					LogUtil.debugLog(logTag,"获取的设置：" + net_dvr_oblatix_access_cfg.toString());
				}else{
					int errorCode = HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError();
					LogUtil.debugLog(logTag,"获取设置失败：" + errorCode);
				}
				//将域名修改为俄罗斯域名，没有域名时使用：dev.ezvizru.com
				LogUtil.debugLog(logTag,"原来的域名的地址为：" + new String(ByteUtil.trimZero(net_dvr_oblatix_access_cfg.byDomainName)));
				byte[] bDomainName;
				String domainName = new String(ByteUtil.trimZero(net_dvr_oblatix_access_cfg.byDomainName));
				// Every "ezvizlife" substring becomes "ezvizru"; a name without it is left
				// unchanged. An empty name gets the fixed default host.
				if(!TextUtils.isEmpty(domainName)){
					domainName = domainName.replace("ezvizlife","ezvizru");
				}else{
					domainName = "dev.ezvizru.com";
				}
				bDomainName = domainName.getBytes("utf-8");
				// Zero-filling clears bytes left over from a longer old name. A new name longer
				// than the array makes arraycopy throw, and the catch turns that into false.
				Arrays.fill(net_dvr_oblatix_access_cfg.byDomainName, (byte) 0);
				System.arraycopy(bDomainName,0,net_dvr_oblatix_access_cfg.byDomainName,0,bDomainName.length);
				// write() copies the Java fields back to native memory before the pointer goes to
				// SetDVRConfig.
				net_dvr_oblatix_access_cfg.write();
				LogUtil.debugLog(logTag,"修改后的域名的地址为：" + new String(ByteUtil.trimZero(net_dvr_oblatix_access_cfg.byDomainName)));
				//将修改好的域名设置回去
				if(HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRConfig(userId, 3399, 1, net_dvr_oblatix_access_cfg.getPointer(), net_dvr_oblatix_access_cfg.size())){
					switchResult = true;
					LogUtil.debugLog(logTag,"是否设置域名成功：" + switchResult);
				}else{
					LogUtil.debugLog(logTag,"设置域名失败，errorCode:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError());
				}
			}else{
				LogUtil.debugLog(logTag,"获取LBS切换能力失败！！！错误码：" + HCNetSDK.getInstance().NET_DVR_GetLastError());
			}
		}catch (Exception e){
			LogUtil.debugLog(logTag,e.getMessage());
			return false;
		}
		return switchResult;
	}
}
