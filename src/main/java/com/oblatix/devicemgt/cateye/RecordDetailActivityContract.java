/*
 * Declares the view and presenter sides of the record detail screen. The presenter takes requests
 * for bell call records, alarm messages, member detection corrections and record data for a React
 * Native view. The view receives the results through paired success and failure callbacks; the
 * React Native success callback also carries message arrays, record data, a start index and the
 * last time and message id.
 */
package com.oblatix.devicemgt.cateye;

import com.facebook.react.bridge.WritableArray;
import com.videogo.alarm.AlarmMessage;
import com.videogo.alarm.AnalysisData;
import com.videogo.restful.bean.resp.BellCallRecordInfo;

import java.util.List;

import unnamed.ViewContract;

public interface RecordDetailActivityContract {

    /**
     * The view also gets the waiting dialog calls of WaitingDialogView, typed to this contract's
     * Presenter.
     */
    interface View extends ViewContract.WaitingDialogView<Presenter> {
        void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfoList);

        void getBellCallRecordInfosFail(Throwable t);

        void onCorrectMemberErrorDetectionSuccess(AnalysisData analysisData);

        void onCorrectMemberErrorDetectionFailed(Throwable t);

        void onGetAlarmMessageSuccess(AlarmMessage alarmMessage);

        void onGetAlarmMessageFailed(Throwable t);

        void onGetRecordInfosForRnFailed();

        void onGetRecordInfosForRnSuccess(WritableArray allMessages, String allRecordInfos, int startRecordIdx,
                WritableArray alarmList, String lastTime, String msgId);
    }

    /**
     * Releasable is added to the presenter, so whoever owns it can release it alongside the view.
     */
    interface Presenter extends ViewContract.Releasable {
        void getBellCallRecordInfos(String memberId, String deviceSerial, int alarmType, int count);

        void correctMemberErrorDetection(String alarmId);

        void getAlarmMessage(String alarmId);

        void getRecordInfosForRn(String passageWay, String deviceName);

        void getRecordInfosByAlarmIdForRn(String msgId, String msgExt, String deviceSerial,
                BellCallRecordInfo recordInfo);

        void updateAllMsgStatus(String type);
    }
}
