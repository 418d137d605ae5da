/*
 * Defines the two sides of the area-setting screen. The presenter loads or saves a channel's
 * motion-detection area, and the view gets one success or failure callback for each request.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import unnamed.ViewContract;

/**
 * 移动侦测区域设置页面契约
 */

public interface AlarmDetectAreaSettingContract {
    /**
     * Both calls report back only through the View callbacks below. Saving takes deviceModel so
     * the area can be encoded for that model before it is sent.
     */
    interface Presenter  extends ViewContract.Releasable{

        /**加载报警区域信息*/
        void loadAlarmArea(String deviceSerial, int channelNo);

        /**保存报警区域信息*/
        void saveAlarmArea(DeviceModel deviceModel, String deviceSerial, int channelNo, AlarmMotionDetectAreaInfo areaInfo);
    }

    /**
     * The waiting dialog calls used during save come from WaitingDialogView.
     */
    interface View extends ViewContract.WaitingDialogView<Presenter> {

        /**  加载报警区域信息失败    */
        void getAlarmAreaFail();

        /**  加载报警区域信息成功    */
        void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo areaInfo);

        /**  保存报警区域信息成功  */
        void saveAlarmAreaSuccess();

        /**  保存报警区域信息失败  */
        void saveAlarmAreaFail();


    }
}
