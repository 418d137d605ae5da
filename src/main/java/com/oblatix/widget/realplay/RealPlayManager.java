/*
 * Remembers the cameras last open in real play and rebuilds that list for the current user.
 * saveCameraInfos writes each camera as serial:channel, joined by semicolons, to the "videoGo"
 * preferences together with the user name. getCameraInfos reads the list back only for the same
 * user, resolves each entry through CameraManager and DeviceManager, and makes sure the requested
 * camera is in the list. It also sets currentIndex, which getCurrentIndex reports, so it has to be
 * called first.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatix.realplay.RealPlayerControl;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;

public class RealPlayManager {
    private SharedPreferences mSharePreferences = null;
    private SharedPreferences.Editor mEditor = null;
    private int currentIndex = -1;
    private static final String REALPLAY_CAMERAINFOS = "realplay_camerainfos";
    private static final String REALPLAY_ACCOUNT = "realplay_account";

    public RealPlayManager(Context context) {
        mSharePreferences = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        mEditor = mSharePreferences.edit();
    }

    public void saveCameraInfos(List<RealPlayerControl> list) {
        StringBuffer sb = new StringBuffer();
        int count = list.size();
        // Entries whose camera info is null are skipped; e.g. cameras AB on channel 1 and CD on
        // channel 2 give "AB:1;CD:2" once the trailing semicolon is cut off below.
        for (int i = 0; i < count; i++) {
            CameraInfoEx cameraInfoEx = list.get(i).getmCameraInfoEx();
            if (cameraInfoEx == null)
                continue;
            sb.append(new StringBuffer().append(cameraInfoEx.getDeviceSerial() + ":" + cameraInfoEx.getChannelNo()));
            sb.append(";");

        }
        String cameraInfos = sb.toString();
        if (!cameraInfos.equals("")) {
            cameraInfos = cameraInfos.substring(0, cameraInfos.length() - 1);
        }
        // commit writes synchronously. The account is stored alongside the list so that another
        // user's list is not restored.
        mEditor.putString(REALPLAY_CAMERAINFOS, cameraInfos).commit();
        mEditor.putString(REALPLAY_ACCOUNT, AppSettings.getInstance().userName).commit();
        GlobalVariable.FEC_PTZ_LOC.set(GlobalVariable.FEC_PTZ_LOC.get());
        GlobalVariable.FEC_PLAY_MODE.set(GlobalVariable.FEC_PLAY_MODE.get());
    }

    public ArrayList<RealCameraInfo> getCameraInfos(DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        String account = mSharePreferences.getString(REALPLAY_ACCOUNT, "");
        ArrayList<RealCameraInfo> list = new ArrayList<>();
        if (account.equals(AppSettings.getInstance().userName)) {
            String cameraInfos = mSharePreferences.getString(REALPLAY_CAMERAINFOS, "");
            if (!cameraInfos.equals("")) {
                String[] infoArr = cameraInfos.split(";");
                for (String info : infoArr) {
                    // Entries without exactly one colon are skipped, as are entries whose camera
                    // or device can no longer be found. A non-numeric channel makes
                    // Integer.valueOf throw.
                    String[] sinfo = info.split(":");
                    if (sinfo.length == 2) {
                        CameraInfoEx _cameraInfoEx = CameraManager.getInstance().getCameraByChannel(sinfo[0], Integer.valueOf(sinfo[1]));
                        DeviceInfoEx _deviceInfoEx = null;
                        if (_cameraInfoEx != null)
                            _deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(_cameraInfoEx.getDeviceSerial());
                        if(_cameraInfoEx == null || _deviceInfoEx == null)
                            continue;
                        list.add(new RealCameraInfo(_cameraInfoEx, _deviceInfoEx));
                    }
                }
            }
        }
        int size = list.size();
        boolean isFound = false;
        // The requested camera is matched on both serial and channel number.
        for (int i = 0; i < size; i++) {
            if (list.get(i).getmCameraInfoEx().getDeviceSerial().equals(cameraInfoEx.getDeviceSerial()) && list.get(i).getmCameraInfoEx().getChannelNo() == cameraInfoEx.getChannelNo()) {
                isFound = true;
                currentIndex = i;
                break;
            }
        }
        // When the camera is not in the saved list, it is put first and the list is cut to four by
        // dropping the last entry. currentIndex stays -1 even though the camera is then at index
        // 0. E.g. four saved cameras plus a new one give the new one followed by the first three
        // saved.
        if (!isFound) {
            currentIndex = -1;
            list.add(0, new RealCameraInfo(cameraInfoEx, deviceInfoEx));
            if (list.size() > 4) {
                list.remove(list.size() - 1);
            }
        }
        return list;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Pairs a camera with the device it belongs to.
     */
    public static class RealCameraInfo {
        CameraInfoEx mCameraInfoEx;
        DeviceInfoEx mDeviceInfoEx;

        public RealCameraInfo() {

        }

        public RealCameraInfo(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx) {
            this.mCameraInfoEx = cameraInfoEx;
            this.mDeviceInfoEx = deviceInfoEx;
        }

        public CameraInfoEx getmCameraInfoEx() {
            return mCameraInfoEx;
        }

        public void setmCameraInfoEx(CameraInfoEx cameraInfoEx) {
            this.mCameraInfoEx = cameraInfoEx;
        }

        public DeviceInfoEx getmDeviceInfoEx() {
            return mDeviceInfoEx;
        }

        public void setmDeviceInfoEx(DeviceInfoEx deviceInfoEx) {
            this.mDeviceInfoEx = deviceInfoEx;
        }
    }
}
