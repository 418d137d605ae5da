/*
 * Reacts to connectivity broadcasts by rebuilding or tearing down streaming state. With a session
 * and re-initialisation not disabled, a connection whose Wi-Fi MAC differs from the stored one
 * refreshes network info and restarts pre-play and reverse-direct streaming from scratch, while an
 * unchanged MAC only starts them again. A loss of network stops them. Heavy work runs on the
 * network and stream pools so onReceive returns quickly, and the network type and the disconnect
 * notice are updated whether or not there is a session.
 */
package com.oblatix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.videogo.log.xlog.LogFileUtil;
import com.videogo.main.AppManager;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import unnamed.AppSettings;
import unnamed.CloudSessionConfig;
import unnamed.DeviceManager;
import unnamed.PreRealPlayManager;
import unnamed.StreamClientController;

/**
 * 网络状态监听广播接收器
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
    	// Broadcasts with any other action are ignored.
    	if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
    		final boolean netState = ConnectionDetector.isNetworkAvailable(context);
    		final AppSettings appSettings = AppSettings.getInstance();
    		// needInit is false without a session or when networkReinitDisabled is set; then only
    		// the network-type and disconnect handling below run.
    		final boolean needInit = AppSettings.hasSession() && !appSettings.networkReinitDisabled;
    	    final AppManager mAppManager = AppManager.getInstance();
    	    final StreamClientController mStreamClientManager = StreamClientController.getInstance();
    	    final DeviceManager mDeviceManager = DeviceManager.getInstance();
    	    final PreRealPlayManager mPreRealPlayHelper = PreRealPlayManager.getInstance();
    		if (netState) { // 连上网络
    			if (needInit) {
    				LogUtil.debugLog(TAG, "网络状态改变");
    				final String wifiMac = ConnectionDetector.getWifiMacAddress(context);
    				// TextUtils.equals treats two nulls as equal, so a null MAC against a null
    				// stored value counts as unchanged. A changed MAC is stored first, so later
    				// broadcasts for the same network take the lighter branch.
    				if (!TextUtils.equals(wifiMac, mAppManager.getWifiMacAddress())) {
                        mAppManager.setWifiMacAddress(wifiMac);
                        ThreadManager.getNetworkPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.debugLog(TAG, "onReceive start refreshNetInfo");
                                try {
                                    // A refresh failure is printed, and the log upload still
                                    // follows.
                                    mAppManager.refreshNetInfo();
                                } catch (VideoGoNetSDKException e) {
                                    e.printStackTrace();
                                }
                                LogFileUtil.uploadLogFiles();
                            }
                        });
                        // Play types are cleared on the receiver's thread, before the stream pool
                        // task stops and restarts the devices.
                        mDeviceManager.clearPlayTypes();
                        ThreadManager.getStreamPool().execute(new Runnable()
                        {
                             @Override
                             public void run()
                             {
                                 // Old pre-plays are stopped, pre-connections cleared and device
                                 // logins ended before reverse direct and pre-play are started again.
                                 mPreRealPlayHelper.stopAllPreRealPlay();
                                 mPreRealPlayHelper.clearAllPreconnect();
                                 mDeviceManager.stopAllDevices();
                                 LogUtil.debugLog(TAG, "onReceive startServerOfReverseDirect");
                                 mStreamClientManager.startReverseDirect();
                                 LogUtil.debugLog(TAG, "onReceive restart startAllPreRealPlay");
                                 mPreRealPlayHelper.startAllPreRealPlay();
                             }
                        });
                    } else {
                         // With the same MAC, pre-plays are started and updated without first
                         // stopping devices or clearing pre-connections.
                         ThreadManager.getStreamPool().execute(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 LogUtil.debugLog(TAG, "onReceive startServerOfReverseDirect");
                                 mStreamClientManager.startReverseDirect();
                                 LogUtil.debugLog(TAG, "onReceive startAllPreRealPlay");
                                 mPreRealPlayHelper.startAllPreRealPlay();
                                 mPreRealPlayHelper.updateAllPreRealPlay();
                             }
                         });
                    }
	            }
    			// Recorded on every connected broadcast, whether or not needInit holds.
    			CloudSessionConfig.getInstance().netType = String.valueOf(ConnectionDetector.getNetworkType(context));
            } else {
                if (needInit) {
                    ThreadManager.getStreamPool().execute(new Runnable()
	                {
	                     @Override
	                     public void run()
	                     {
	                         // On loss, stream play types are cleared and reverse direct is
	                         // stopped, and then pre-plays, pre-connections and devices are
	                         // stopped, all on the stream pool.
	                         mDeviceManager.clearStreamPlayTypes();
		                     LogUtil.debugLog(TAG, "onReceive stopServerOfReverseDirect");
		                     mStreamClientManager.stopReverseDirect();
		                     LogUtil.debugLog(TAG, "onReceive stopAllPreRealPlay");
		                     mPreRealPlayHelper.stopAllPreRealPlay();
                             mPreRealPlayHelper.clearAllPreconnect();
                             mDeviceManager.stopAllDevices();
	                     }
	                });
                }
            	// Called on every disconnect broadcast, even without a session.
            	Utils.onNetworkDisconnected(context);
            }
    	}

    }
}
