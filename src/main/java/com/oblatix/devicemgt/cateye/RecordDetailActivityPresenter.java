package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.bean.cateye.CorrectMemberErrorDetectionResp;
import com.videogo.pre.http.bean.cateye.DetectionRecordInfosResp;
import com.videogo.pre.http.bean.message.AlarmMessageResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.restful.bean.resp.DetectionRecordInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.functions.Action1;
import rx.functions.Func1;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import unnamed.AppSettings;
import unnamed.RequestKey;

public class RecordDetailActivityPresenter extends BasePresenter
        implements RecordDetailActivityContract.Presenter {

    /**
     * Used to read the dialog string resource and as the Glide context for every picture download.
     */
    private Context mContext;
    /**
     * Receives every result; no callback here checks whether the view is still alive.
     */
    private RecordDetailActivityContract.View mView;

    /** Where a record lookup for the RN page fails: the wait ends and the view hears of it. */
    private final Action1<Throwable> mRecordInfosForRnFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // The wait ends before the view hears of the failure, so the view's failure handler
            // sees the dialog already gone.
            LogUtil.errorLog("recodeDetailPresenter", "", throwable);
            mView.dismissWaitingDialog();
            mView.onGetRecordInfosForRnFailed();
        }
    };

    /**
     * Stores both references; no request starts until a contract method is called.
     */
    public RecordDetailActivityPresenter(Context context, RecordDetailActivityContract.View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Fetches bell call records for one device and member between the given begin and end times
     * and passes only the response's data field to the view.
     */
    @Override
    public void getBellCallRecordInfos(String deviceSerial, String memberId, int beginTime,
            int endTime) {
        Observable<BellCallRecordInfosResp> observable;
        observable = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class)
                .getBellCallRecords(deviceSerial, memberId, beginTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BellCallRecordInfosResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors and errors raised by the Retrofit layer both reach the view
                // here as the raw Throwable.
                mView.getBellCallRecordInfosFail(e);
            }

            @Override
            public void onNext(BellCallRecordInfosResp resp) {
                // A null response produces no callback at all, so the view then hears neither
                // success nor failure.
                if (resp != null) {
                    mView.getBellCallRecordInfosSuccess(resp.data);
                }
            }
        });
    }

    /**
     * Sends the device serial with the fixed status argument 1.
     */
    @Override
    public void updateAllMsgStatus(String deviceSerial) {
        Observable<BaseRespV3> observable;
        observable = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class)
                .updateAllMsgStatus(deviceSerial, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Every outcome is ignored, so the view is never told whether the update succeeded.
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseRespV3 resp) {
            }
        });
    }

    @Override
    public void correctMemberErrorDetection(String alarmId) {
        // The dialog text comes from the setting string resource; both result paths below dismiss
        // it before reporting.
        mView.showWaitingDialog(mContext.getString(R.string.setting));
        Observable<CorrectMemberErrorDetectionResp> observable;
        observable =
                RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class)
                        .correctMemberErrorDetection(alarmId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<CorrectMemberErrorDetectionResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                mView.onCorrectMemberErrorDetectionFailed(e);
            }

            @Override
            public void onNext(CorrectMemberErrorDetectionResp resp) {
                mView.dismissWaitingDialog();
                // Only the alarmTransparent field of the response reaches the view.
                mView.onCorrectMemberErrorDetectionSuccess(resp.alarmTransparent);
            }
        });
    }

    @Override
    public void getAlarmMessage(String alarmId) {
        // Shows a dialog with empty text; onError and onNext each dismiss it first.
        mView.showWaitingDialog("");
        Observable<AlarmMessageResp> observable;
        observable =
                RetrofitFactory.getSecureDomainRetrofit().create(MessageApi.class)
                        .getAlarmById(alarmId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<AlarmMessageResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                mView.onGetAlarmMessageFailed(e);
            }

            @Override
            public void onNext(AlarmMessageResp alarmMessageResp) {
                mView.dismissWaitingDialog();
                // Only the alarm field of the response is passed on.
                mView.onGetAlarmMessageSuccess(alarmMessageResp.alarm);
            }
        });
    }

    @Override
    public void getRecordInfosForRn(String memberId, String deviceSerial) {
        // The dialog is shown before the request.
        mView.showWaitingDialog("");
        // A one-element array lets the anonymous subscriber store a value through a final
        // reference.
        final String[] faceToken = new String[1];
        try {
            // Requests face detection records for the device and member, passing the fixed numbers
            // 5, 0 and 1 as the other arguments.
            RetrofitFactory.getSecureDomainRetrofit()
                    .create(CateyeApi.class)
                    .getFaceDetectRecords(5, 0, deviceSerial, 1, memberId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<DetectionRecordInfosResp, List<DetectionRecordInfo>>() {
                        @Override
                        public List<DetectionRecordInfo> call(DetectionRecordInfosResp resp) {
                            // The list may be null; the subscriber below treats null the same as
                            // empty.
                            return resp.detectionRecordInfos;
                        }
                    })
                    .subscribe(new Action1<List<DetectionRecordInfo>>() {
                        @Override
                        public void call(List<DetectionRecordInfo> detectionRecordInfos) {
                            if (detectionRecordInfos != null && detectionRecordInfos.size() > 0) {
                                // The token is taken from the first record before any download, so
                                // it is reported even if that record's picture fails to load or
                                // save.
                                faceToken[0] = detectionRecordInfos.get(0).getFaceToken();
                                WritableArray urlArray = Arguments.createArray();
                                WritableArray faceTokenArray = Arguments.createArray();
                                for (DetectionRecordInfo detectionRecordInfo : detectionRecordInfos) {
                                    // A crypt value of 2 selects a RequestKey built from the
                                    // checksum. Any other value uses DecryptFileInfo, which also
                                    // carries the device serial. The key reaches the loader
                                    // through OblatixFileLoader.EXTRA_KEY.
                                    Object key;
                                    if (detectionRecordInfo.getCrypt() == 2) {
                                        key = new RequestKey(detectionRecordInfo.getCheckSum(),
                                                (byte) 0);
                                    } else {
                                        key = new DecryptFileInfo(deviceSerial,
                                                detectionRecordInfo.getCheckSum());
                                    }
                                    Bitmap bitmap = null;
                                    try {
                                        // submit().get() waits for the bitmap; any load or decode
                                        // failure is caught, leaves bitmap null, and the record is
                                        // skipped.
                                        bitmap = Glide.with(mContext)
                                                .asBitmap()
                                                .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, key))
                                                .load(detectionRecordInfo.getFaceUrl())
                                                .submit()
                                                .get();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bitmap != null) {
                                        try {
                                            // The file goes to external storage plus the app root
                                            // folder plus a temprn folder, and is named after the
                                            // current time in milliseconds with a .jpg suffix.
                                            final String tempFile = FileUtil.saveBitmap(bitmap,
                                                    Environment.getExternalStorageDirectory()
                                                            .getPath()
                                                            + AppSettings.getRootFolder()
                                                            + File.separator
                                                            + "temprn",
                                                    System.currentTimeMillis() + ".jpg");
                                            LogUtil.infoLog("pserondetectactivity", "file://"
                                                    + tempFile);
                                            // The URL and the token are pushed together and only
                                            // after the save succeeds, so index i of both arrays
                                            // always describes the same record.
                                            urlArray.pushString("file://" + tempFile);
                                            faceTokenArray.pushString(detectionRecordInfo
                                                    .getFaceToken());
                                        } catch (IOException exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                }
                                // Example: three records where the second download fails give two
                                // URLs and two tokens, and the view gets success; if all three
                                // fail, both arrays stay empty and the view gets the failure
                                // callback.
                                if (urlArray.size() > 0 && faceTokenArray.size() > 0) {
                                    mView.onGetRecordInfosForRnSuccess(urlArray, deviceSerial, 1,
                                            faceTokenArray, faceToken[0], memberId);
                                } else {
                                    mView.onGetRecordInfosForRnFailed();
                                }
                            } else {
                                // Reached when the record list is null or empty.
                                mView.onGetRecordInfosForRnFailed();
                            }
                        }
                    }, mRecordInfosForRnFailed);
        } catch (Exception e) {
            // This catch covers exceptions thrown while the chain is built and subscribed; errors
            // from the request itself go to mRecordInfosForRnFailed instead.
            LogUtil.errorLog("recodeDetailPresenter", "", e);
            mView.onGetRecordInfosForRnFailed();
        }
    }

    /**
     * Same flow as getRecordInfosForRn, but the records are looked up by alarm id and the bell
     * call picture serves as a fallback; unless the request itself errors, the view always gets
     * the success callback.
     */
    @Override
    public void getRecordInfosByAlarmIdForRn(String alarmId, String deviceSerial, String faceToken,
            BellCallRecordInfo bellCallRecordInfo) {
        mView.showWaitingDialog("");
        // Holds the member id found in the records; written from the subscriber, hence the array.
        final String[] memberId = new String[1];
        // Passes the same fixed numbers 5, 0 and 1 as getRecordInfosForRn, with the alarm id in
        // place of the member id.
        RetrofitFactory.getSecureDomainRetrofit()
                .create(CateyeApi.class)
                .faceDetectRecordsForAlarm(5, 0, deviceSerial, 1, alarmId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DetectionRecordInfosResp, List<DetectionRecordInfo>>() {
                    @Override
                    public List<DetectionRecordInfo> call(DetectionRecordInfosResp resp) {
                        return resp.detectionRecordInfos;
                    }
                })
                .subscribe(new Action1<List<DetectionRecordInfo>>() {
                    @Override
                    public void call(List<DetectionRecordInfo> detectionRecordInfos) {
                        final WritableArray writableArray = Arguments.createArray();
                        WritableArray faceTokenArray = Arguments.createArray();
                        if (detectionRecordInfos != null && detectionRecordInfos.size() > 0) {
                            // The member id comes from the first record's member data.
                            memberId[0] =
                                    detectionRecordInfos.get(0).getMemberData().getMemberId();
                            for (DetectionRecordInfo detectionRecordInfo : detectionRecordInfos) {
                                Object key;
                                // The key choice matches getRecordInfosForRn: crypt 2 builds a
                                // RequestKey from the checksum, other values a DecryptFileInfo
                                // with the serial.
                                if (detectionRecordInfo.getCrypt() == 2) {
                                    key = new RequestKey(detectionRecordInfo.getCheckSum(),
                                            (byte) 0);
                                } else {
                                    key = new DecryptFileInfo(deviceSerial,
                                            detectionRecordInfo.getCheckSum());
                                }
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Glide.with(mContext)
                                            .asBitmap()
                                            .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, key))
                                            .load(detectionRecordInfo.getFaceUrl())
                                            .submit()
                                            .get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    try {
                                        final String tempFile = FileUtil.saveBitmap(bitmap,
                                                Environment.getExternalStorageDirectory().getPath()
                                                        + AppSettings.getRootFolder()
                                                        + File.separator
                                                        + "temprn",
                                                System.currentTimeMillis() + ".jpg");
                                        LogUtil.infoLog("pserondetectactivity", "file://" + tempFile);
                                        writableArray.pushString("file://" + tempFile);
                                        faceTokenArray.pushString(detectionRecordInfo.getFaceToken());
                                    } catch (IOException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Fall back to the bell call picture when no face image could be saved
                        if (writableArray.size() <= 0) {
                            // The fallback runs when the list was null or empty or when no face
                            // picture could be saved; it uses the bell record's checksum, crypt
                            // flag and picUrl.
                            Object key;
                            if (bellCallRecordInfo.getCrypt() == 2) {
                                key = new RequestKey(bellCallRecordInfo.getChecksum(), (byte) 0);
                            } else {
                                key = new DecryptFileInfo(deviceSerial,
                                        bellCallRecordInfo.getChecksum());
                            }
                            Bitmap bitmap = null;
                            try {
                                bitmap = Glide.with(mContext)
                                        .asBitmap()
                                        .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, key))
                                        .load(bellCallRecordInfo.getPicUrl())
                                        .submit()
                                        .get();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                try {
                                    final String tempFile = FileUtil.saveBitmap(bitmap,
                                            Environment.getExternalStorageDirectory().getPath()
                                                    + AppSettings.getRootFolder()
                                                    + File.separator
                                                    + "temprn",
                                            System.currentTimeMillis() + ".jpg");
                                    LogUtil.infoLog("pserondetectactivity", "file://" + tempFile);
                                    writableArray.pushString("file://" + tempFile);
                                    // The bell picture has no record token, so it is paired with
                                    // the faceToken passed in by the caller.
                                    faceTokenArray.pushString(faceToken);
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                        // Covers both a missing member id in the first record and no records at
                        // all, where the array slot was never written.
                        if (TextUtils.isEmpty(memberId[0])) {
                            memberId[0] = alarmId;
                        }
                        // Success is reported even with empty arrays. Example: no records and a
                        // failed bell picture download give two empty arrays and memberId equal to
                        // alarmId. The faceToken passed here is always the caller's argument, not
                        // a record's.
                        mView.onGetRecordInfosForRnSuccess(writableArray, deviceSerial, 1,
                                faceTokenArray, faceToken, memberId[0]);
                    }
                }, mRecordInfosForRnFailed);
    }
}
