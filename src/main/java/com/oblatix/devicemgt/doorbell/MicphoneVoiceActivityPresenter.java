/*
 * Presenter for the volume screen that reads and writes the doorbell's microphone and loudspeaker
 * volume through IVideoIntercomBiz and reports to the view. Reads report loading modes 0, 1 and 2
 * through loadingMode around the result callbacks. Writes show a waiting dialog and, because the
 * write returns no data, echo the requested value back to the view on success.
 */
package com.oblatix.devicemgt.doorbell;

import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;

import rx.Observable;

public class MicphoneVoiceActivityPresenter extends BasePresenter
        implements MicphoneVoiceActivityContract.Presenter {

    private MicphoneVoiceActivityContract.View mView;

    private IVideoIntercomBiz iVideoIntercomBiz;

    public MicphoneVoiceActivityPresenter(MicphoneVoiceActivityContract.View view) {
        mView = view;
        // The business object comes from BizFactory, so it is created once per presenter.
        iVideoIntercomBiz = BizFactory.create(IVideoIntercomBiz.class);
    }

    @Override public void getBeelVoice(String deviceSerial) {
        mView.loadingMode(0);
        Observable<GetBeelVoiceResp> beelVoiceRespObservable =
                iVideoIntercomBiz.getBeelVoice(deviceSerial);
        subscribeAsync(beelVoiceRespObservable, new Subscriber<GetBeelVoiceResp>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                // Mode 2 is reported before the failure; errors that are not a BaseException are
                // sent as code 100000.
                mView.loadingMode(2);
                // Device answers (VideoIntercomException) and network errors both carry a code.
                mView.getBeelVoiceFail(e instanceof BaseException ? ((BaseException) e).getErrorCode() : 100000);
            }

            @Override public void onNext(GetBeelVoiceResp getBeelVoiceResp) {
                mView.loadingMode(1);
                mView.getBeelVoiceSuccess(getBeelVoiceResp);
            }
        });
    }

    @Override public void setBeelVoice(String deviceSerial, int type, final int au) {
        // The observable is built before the dialog appears; onCompleted or onError dismisses it.
        Observable<Void> voidObservable = iVideoIntercomBiz.setBeelVoice(deviceSerial, type, au);
        mView.showWaitingDialog("");
        subscribeAsync(voidObservable, new Subscriber<Void>() {
            @Override public void onCompleted() {
                mView.dismissWaitingDialog();
            }

            @Override public void onError(Throwable e) {
                final VideoGoNetSDKException videoGoNetSDKException =
                        (VideoGoNetSDKException) e;
                mView.setBeelVoiceFail(videoGoNetSDKException.getErrorCode());
                mView.dismissWaitingDialog();
            }

            @Override public void onNext(Void aVoid) {
                // au is final so the subscriber can return it; the view gets the value it asked
                // for, not one read back from the device.
                mView.setBeelVoiceSuccess(au);
            }
        });
    }
}
