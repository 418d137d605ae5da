/*
 * Turns a finished recording's file into a bitmap for the view. Glide decodes the file inside a
 * deferred observable, so the blocking get() runs when subscribeAsync subscribes, not when the
 * observable is built. The bitmap or the error is then delivered to the view's success or failure
 * method.
 */
package com.oblatix.playback.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import java.io.File;

import rx.Subscriber;

import rx.functions.Func0;
import rx.Observable;
import com.bumptech.glide.Glide;

public class RecordPresenter extends BasePresenter implements RecordContract.Presenter {
    private static final String TAG = RecordPresenter.class.getSimpleName();
    private RecordContract.View mView;

    RecordPresenter(RecordContract.View view) {
        mView = view;
    }

    @Override
    public void showRecordBitmap(final Context context, final String recordFilePath) {
        // A null or empty path does nothing, and the view receives no callback at all.
        if (!TextUtils.isEmpty(recordFilePath)) {
            Observable<Bitmap> observable = Observable.defer(new Func0<Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call() {
                    final File file = new File(recordFilePath);
                    Observable<Bitmap> result;
                    try {
                        // submit().get() blocks until Glide finishes decoding; any exception it
                        // throws, including interruption, is turned into an error emission handled
                        // by onError below.
                        Bitmap bitmap = (Bitmap) Glide.with(context)
                                .asBitmap()
                                .load(file)
                                .submit()
                                .get();
                        result = Observable.just(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = Observable.error(e);
                    }

                    return result;
                }
            });

            subscribeAsync(observable, new Subscriber<Bitmap>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.debugLog(TAG + "  showRecordBitmap", e.getMessage());
                    mView.showRecordBitmapFail(e.getMessage());
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // A null bitmap is reported with the generic record-failure string, since
                    // there is no exception message to show.
                    if (bitmap != null) {
                        mView.showRecordBitmap(bitmap);
                    } else {
                        mView.showRecordBitmapFail(context.getString(com.oblatix.R.string.remoteplayback_record_fail));
                    }
                }
            });
        }
    }
}
