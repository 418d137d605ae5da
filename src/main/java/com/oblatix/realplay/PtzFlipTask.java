/*
 * Runs a device display-control request off the main thread while a non-cancelable wait dialog
 * covers the screen, then reports the outcome. onPreExecute shows the dialog. doInBackground talks
 * to the CAS client held by the DeviceOperationCtrl singleton. onPostExecute dismisses the dialog
 * and branches on the Boolean result and mErrorCode. The background step first makes sure the
 * DeviceInfoEx carries an operation code and key, fetching them and caching them on that shared
 * object when absent. It then sends the command and retries on failure.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;

public class PtzFlipTask extends HikAsyncTask<Void, Void, Boolean> {

    private Dialog mWaitDialog;
    private Context mContext;

    private DeviceInfoEx mDeviceInfoEx;
    private CameraInfoEx mCameraInfoEx;

    /**
     * Written only in the catch of doInBackground. A false result comes only from that catch, so
     * onPostExecute always reads a code set by the exception when it branches on it.
     */
    private int mErrorCode = 0;

    /**
     * The context must be an Activity whenever the session-error branch of onPostExecute can run,
     * because that branch casts it.
     */
    public PtzFlipTask(Context context, DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        mContext = context;
        mCameraInfoEx = cameraInfoEx;
        mDeviceInfoEx = deviceInfoEx;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here and dismissed unconditionally in onPostExecute. setCancelable(false) keeps
        // back presses from closing it while the request runs.
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            DeviceOperationCtrl operationCtrl = DeviceOperationCtrl.getInstance();
            DeviceInfoEx deviceInfoEx = mDeviceInfoEx;
            CameraInfoEx cameraInfoEx = mCameraInfoEx;
            if (deviceInfoEx != null && cameraInfoEx != null && operationCtrl.casClient != null) {
                String sessionId = operationCtrl.deviceApi.sessionId;
                int errorCode = -1;
                boolean ret = true;
                int j = 0;
                int k = 0;
                // k is incremented before the work, so the body runs for k = 1, 2, 3 and 4. That
                // gives four attempts; only a failure on the fourth pass (k = 4 > 3) throws, and
                // earlier failures loop again.
                while (k <= 3) {
                    k++;
                    // get operation code
                    // get devOperatiionCode if is null
                    List<ST_DEV_INFO> mDevList = new ArrayList<ST_DEV_INFO>();
                    // svrInfo is rebuilt on every pass, so the operation-code fetch always targets
                    // the CAS address. This holds even if the previous pass pointed it at the
                    // encrypt or secondary server below.
                    ST_SERVER_INFO svrInfo = new ST_SERVER_INFO();
                    svrInfo.szServerIP = deviceInfoEx.getCasIp();
                    svrInfo.nServerPort = deviceInfoEx.getCasPort();

                    // The code and key are cached on the DeviceInfoEx passed in, so later passes
                    // skip this fetch until something sets them back to null.
                    if (deviceInfoEx.operationCode == null || deviceInfoEx.encryptKey == null) {
                        // Makes up to three fetch attempts. An attempt counts only if the call
                        // succeeds and returns at least one entry; the first entry supplies the
                        // code, key and encrypt type for the single serial requested.
                        for (j = 0; j < 3; j++) {
                            ret = operationCtrl.casClient.getDevOperationCodeEx(svrInfo, sessionId,
                                    operationCtrl.featureCode,
                                    new String[]{deviceInfoEx.getDeviceSerial()}, 1, mDevList);
                            // Error codes are the client's last error offset by 380000. For
                            // example, a last error of 42 becomes 380042.
                            errorCode = 380000 + operationCtrl.casClient.getLastError();
                            if (ret && mDevList.size() > 0) {
                                deviceInfoEx.operationCode = mDevList.get(0).szOperationCode;
                                deviceInfoEx.encryptKey = mDevList.get(0).szKey;
                                deviceInfoEx.encryptType = mDevList.get(0).enEncryptType;
                                break;
                            }
                        }
                        // After three failed fetches, the last computed errorCode is carried by
                        // the exception, and displayCtrl is never tried.
                        if (deviceInfoEx.operationCode == null || deviceInfoEx.encryptKey == null) {
                            throw new CASClientSDKException("getDevOperationCode null", errorCode);
                        }
                    }

                    // begin to control mirroring
                    ST_DEV_INFO stDevInfo = new ST_DEV_INFO();
                    stDevInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
                    stDevInfo.szOperationCode = deviceInfoEx.operationCode;
                    stDevInfo.szKey = deviceInfoEx.encryptKey;
                    stDevInfo.enEncryptType = deviceInfoEx.encryptType;
                    // isPU stays true when the command goes to the CAS address. It becomes false
                    // when the device's encrypt version is 1 (encrypt server is used) or, failing
                    // that, its secondary server flag is 1 (secondary server is used). The encrypt
                    // branch wins when both conditions hold.
                    boolean isPU = true;
                    int nDevNetEncryptVersion = deviceInfoEx.getDevNetEncryptVersion();
                    if (nDevNetEncryptVersion == 1) {
                        isPU = false;
                        svrInfo.szServerIP = deviceInfoEx.getEncryptServerIp();
                        svrInfo.nServerPort = (deviceInfoEx.getEncryptServerPort());
                    } else if (deviceInfoEx.getSecondaryServerFlag() == 1) {
                        isPU = false;
                        svrInfo.szServerIP = deviceInfoEx.getSecondaryServerIp();
                        svrInfo.nServerPort = (deviceInfoEx.getSecondaryServerPort());
                    }

                    // The request carries the fixed command string, the camera's channel number
                    // and an empty szRes.
                    final ST_DISPLAY_INFO stDisplayInfo = new ST_DISPLAY_INFO();
                    stDisplayInfo.szCommand = "CENTER";
                    stDisplayInfo.iChannel = cameraInfoEx.getChannelNo();
                    stDisplayInfo.szRes = "";
                    ret = operationCtrl.casClient.displayCtrl(sessionId, svrInfo, stDevInfo,
                            stDisplayInfo, isPU);
                    errorCode = 380000 + operationCtrl.casClient.getLastError();
                    // Success returns at once; only failures continue the loop.
                    if (ret) {
                        return Boolean.valueOf(ret);
                    } else if (errorCode == 380042 || errorCode == 380003) {
                        deviceInfoEx.operationCode = null;
                        deviceInfoEx.encryptKey = null;
                        // Both failure branches throw only on the fourth pass, carrying the
                        // displayCtrl error code.
                        if (k > 3) {
                            throw new CASClientSDKException("displayCtrl null", errorCode);
                        }
                    } else {
                        if (k > 3) {
                            throw new CASClientSDKException("displayCtrl null", errorCode);
                        }
                    }
                }
            }
            return Boolean.valueOf(true);
        } catch (CASClientSDKException e) {
            // Only CASClientSDKException is caught here; any other exception leaves the task
            // instead of producing a false result.
            mErrorCode = e.getErrorCode();
            return Boolean.valueOf(false);
        }

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mWaitDialog.dismiss();
        // Every return in doInBackground goes through Boolean.valueOf, so unboxing here does not
        // meet null.
        if (result.booleanValue()) {
            Utils.showToast(mContext, R.string.set_ptz_flip_success);

        } else {
            // Each listed code maps to its own message or handler. Any code not listed reaches
            // default, which shows the generic failure message together with the code.
            switch (mErrorCode) {
                case 99997: {
                    // This cast requires mContext to be an Activity; a plain Context would throw
                    // ClassCastException here.
                    ActivityUtils.handleSessionException((Activity) mContext);
                    break;
                }

                case 99991: {
                    Utils.showToast(mContext, R.string.company_addr_is_empty);
                    break;
                }

                case 106002: {
                    ActivityUtils.handleHardwareError(mContext, null);
                    break;
                }

                case 380451: {
                    Utils.showErrorToast(mContext, R.string.ptz_control_timeout_sound_lacalization_failed, mErrorCode);
                    break;
                }

                case 380452: {
                    Utils.showErrorToast(mContext, R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);
                    break;
                }

                case 380453: {
                    Utils.showErrorToast(mContext, R.string.ptz_preset_invalid_position_failed, mErrorCode);
                    break;
                }

                case 380454: {
                    Utils.showErrorToast(mContext, R.string.ptz_preset_current_position_failed, mErrorCode);
                    break;
                }

                case 380455: {
                    Utils.showErrorToast(mContext, R.string.ptz_preset_sound_localization_failed, mErrorCode);
                    break;
                }

                // Several codes share one message through case fall-through.
                case 380450:
                case 380456: {
                    Utils.showErrorToast(mContext, R.string.camera_lens_too_busy, mErrorCode);
                    break;
                }

                case 380460: {
                    Utils.showErrorToast(mContext, R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);
                    break;
                }

                case 380457:
                case 380458:
                case 380462:
                case 380463: {
                    Utils.showErrorToast(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                }

                case 380459: {
                    Utils.showErrorToast(mContext, R.string.operational_fail, mErrorCode);
                    break;
                }

                case 380461: {
                    Utils.showErrorToast(mContext, R.string.ptz_privacying_failed, mErrorCode);
                    break;
                }

                case 380464: {
                    Utils.showErrorToast(mContext, R.string.ptz_mirroring_failed, mErrorCode);
                    break;
                }


                default:
                    Utils.showErrorToast(mContext, R.string.set_ptz_flip_fail, mErrorCode);
                    break;
            }
        }
    }

}
