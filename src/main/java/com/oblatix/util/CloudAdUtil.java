/*
 * Decides whether a cloud storage ad is shown in a CloudAdView on the real-play, playback or
 * message screen, and with which text and button type. initAdView reads the device's cloud support
 * flags, its online state and its cached cloud info, then picks an ad case for the screen. It
 * passes that case to setAd, which makes the view visible and fills it. A static map of per-screen
 * closed flags is set by clickCloseButton and cleared by resetCloudAdState; while a flag is set,
 * any ad chosen for that screen is hidden and AD_CLOSED is returned.
 */
package com.oblatix.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.widget.CloudAdView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CloudDeviceInfo;

import unnamed.DeviceManager;

/**
 * 主要处理云存储广告的显示
 */
public class CloudAdUtil {
	
	/**
	 * Return codes of initAdView.
	 */
	public static final int AD_SHOW = 1;
	public static final int AD_NOTSHOW = 2;
	public static final int AD_CLOSED = 3;
	
	/**
	 * Screen identifiers passed as where, and the keys of closedAds.
	 */
	public static final int AD_REALPLAY = 1;
	public static final int AD_PLAYBACK = 2;
	public static final int AD_MESSAGE = 3;
	
	public static String TAG = "CloudAdUtil";
	/**
	 * Ad cases understood only by setAd.
	 */
	private static final int CLOUD_AD_1 = 1;
	private static final int CLOUD_AD_2 = 2;
	private static final int CLOUD_AD_3 = 3;
	private static final int CLOUD_AD_4 = 4;
	private static final int CLOUD_AD_5 = 5;
	private static final int CLOUD_AD_6 = 6;
	private static final int CLOUD_AD_7 = 7;
	/**
	 * Static, so each screen's closed flag outlives any single view until resetCloudAdState runs.
	 */
	private static SparseArray<Boolean> closedAds = null;
	
	static {
		// Seeding each screen with false means closedAds.get returns a value rather than null for
		// the three screen keys.
		closedAds = new SparseArray<Boolean>();
		resetCloudAdState();
	}
	
	/**
	 * Hides the view and returns AD_NOTSHOW when no ad case matches; otherwise returns AD_SHOW, or
	 * AD_CLOSED if that screen's ad was closed.
	 */
	public static int initAdView(DeviceInfoEx device, CloudAdView cav,
									int where){
		int result = AD_SHOW;		
		if(device == null
		 || device.getSupportValue("support_cloud") == 0
		 || device.getSupportValue("support_cloud_version") == 0){
			cav.setVisibility(View.GONE);
			result = AD_NOTSHOW;
		}
		else{
			final String serial = device.getDeviceSerial();
			final DeviceInfoEx managedDevice = DeviceManager.getInstance().getDeviceBySerial(serial);
			// An empty state code, or the code "9", counts as offline.
			final boolean isOffline = device.getStateCode().length()==0 || "9".equals(device.getStateCode());
			// True when the device is online, or when it is offline but DeviceManager still finds
			// it by serial; every screen's cases test this.
			final boolean inVisible = !isOffline || managedDevice != null;
			
			CloudDeviceInfo info = CloudStateHelper.getCloudInfoBySerial(device.getDeviceSerial());
			if(info == null){
				cav.setVisibility(View.GONE);
				result = AD_NOTSHOW;
			}
			else{
				boolean  isNone = info.getStatus() == -1;
				boolean  isInDate = info.getStatus() == 2;
				info.getStatus();
				// Only an in-date status can count here. For example, status 2 with valid date 40
				// and total days 30 gives true, while status -1 gives false.
				boolean  isInExpiredDays = !isInDate ?false:
						       info.getValidDate() > info.getTotalDays() ?true:false;
				boolean  isTrailor = info.getTryCloud() == 1 || info.getFreeCloud()==1;
				
				// In each screen, an unmatched case returns at once, so the closed check below is
				// skipped.
				if (where == AD_REALPLAY) {
					if (isNone && isTrailor && !inVisible ) {
						//if none record
						setAd(cav,CLOUD_AD_1);
					}else if (isNone && !isTrailor && !inVisible) {
						setAd(cav,CLOUD_AD_7);
					}else if (isInDate && isInExpiredDays && !inVisible ) {
						setAd(cav,CLOUD_AD_4);
					}else {
						cav.setVisibility(View.GONE);
						return AD_NOTSHOW;
					}
				}else if(where == AD_PLAYBACK){
					if (isNone && isTrailor && inVisible) {
						setAd(cav,CLOUD_AD_1);
					}else if(isInDate && !isInExpiredDays){
						setAd(cav,CLOUD_AD_4);
					}else if(isInDate && isInExpiredDays && inVisible){
						setAd(cav,CLOUD_AD_4);
					}else {
						cav.setVisibility(View.GONE);
						return AD_NOTSHOW;
					}
				}else if(where == AD_MESSAGE){
					if (isNone  && isTrailor && !inVisible) {
						setAd(cav,CLOUD_AD_5);
					}else if (isNone && !isTrailor && !inVisible) {
						setAd(cav,CLOUD_AD_7);
					}else if(isInDate && isInExpiredDays && !inVisible){
						setAd(cav,CLOUD_AD_6);
					}else{
						cav.setVisibility(View.GONE);
						return AD_NOTSHOW;
					}
				}
				
				//检查广告是否被关闭
				if(closedAds.get(where)){
					cav.setVisibility(View.GONE);
					result = AD_CLOSED;
				}
			} 
		}
		
		return result;
	}
	
	public static void clickCloseButton(int where){
		// The flag stays true until resetCloudAdState runs, so later initAdView calls for this
		// screen return AD_CLOSED whenever an ad case matches.
		closedAds.put(where, true);
	}
	
	public static void resetCloudAdState(){
		closedAds.put(AD_MESSAGE, false);
		closedAds.put(AD_PLAYBACK, false);
		closedAds.put(AD_REALPLAY, false);
	}
	
	/**
	 * para is read only for CLOUD_AD_3, whose first value fills the expired-days format string.
	 */
	private static void setAd(CloudAdView cav, final int type, int... para) {
		
		// Each case then sets the button type and the text lines; an unknown type leaves the view
		// visible but unchanged.
		cav.setVisibility(View.VISIBLE);
		
		switch (type){
		case CLOUD_AD_1:
			cav.setButtonType(2);
			cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_no_record_try
			});	
		break;
		case CLOUD_AD_2:
			cav.setButtonType(2);
			cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_no_try
			});	
		break;
		case CLOUD_AD_3:
			cav.setButtonType(3);
			Context context = cav.getContext();
			cav.setAdvertisements(new String[] { String.format(context.getString(R.string.cloud_storage_expired_days),para[0]),
					context.getString(R.string.cloud_storage_introduction) });
			break;
		case CLOUD_AD_4:
			cav.setButtonType(3);
			 cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_expired,
			 		R.string.cloud_storage_introduction
			});
			break;
		case CLOUD_AD_5:
			cav.setButtonType(2);
			cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_record_details
			});
			break;
		case CLOUD_AD_6:
			cav.setButtonType(3);
			cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_record_details
			});
			break;
		case CLOUD_AD_7:
			cav.setButtonType(3);
			cav.setAdvertisements(new int[] { 
					R.string.cloud_storage_not_open,
					R.string.cloud_storage_introduction
			});
			break;
		default:
			break;
		}
	}
}
