/*
 * Pairs a presenter that fetches a page of call records by device serial, cursor time, message
 * status and page size with a view that receives either the records or the error.
 */
package com.oblatix.devicemgt.cateye;

import com.videogo.restful.bean.resp.BellCallRecordInfo;

import java.util.List;

import unnamed.ViewContract;

public interface CallRecordContract {
    interface Presenter extends ViewContract.Releasable {
        void getBellCallRecordInfos(String deviceSerial, String leastTime, int msgStatus, int pageSize);
        void updateAllMsgStatus(String deviceSerial);
    }
    interface BellCallRecordView extends ViewContract.WaitingDialogView<Presenter> {
        void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos);

        void getBellCallRecordInfosFail(Throwable throwable);
    }
}
