/*
 * Decodes a captured image file into a Bitmap and reports the outcome to the capture view.
 * showCaptureBitmap wraps a blocking Glide load in Observable.defer, so the load runs only when
 * subscribed, and passes it to BasePresenter's subscribeAsync. The subscriber forwards a non-null
 * bitmap to showCapturebitmap. A null bitmap or any load error goes to showCapturebitmapFail. An
 * empty path returns at once with no callback at all.
 */
package com.oblatix.playback.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.ui.BasePresenter;

import java.io.File;

import rx.Subscriber;

import rx.functions.Func0;
import com.bumptech.glide.Glide;
import rx.Observable;

public class CapturePresenter extends BasePresenter
    implements CaptureContract.Presenter {

  private static final String TAG = CapturePresenter.class.getSimpleName();

  private Context mContext;
  private CaptureContract.View mView;
  CapturePresenter(Context context,CaptureContract.View view){
    mContext = context;
    mView = view;
  }

  @Override public void showCaptureBitmap(Context context,String captureFilePath) {
    if (!TextUtils.isEmpty(captureFilePath)) {
      subscribeAsync(Observable.defer(new Func0<Observable<Bitmap>>() {
        @Override public Observable<Bitmap> call() {
          // A missing or unreadable file makes get() throw, and that exception becomes an error
          // emission handled by onError.
          File file = new File(captureFilePath);
          try {
            // The decode uses the context argument, while the failure text in onNext comes from
            // mContext given to the constructor.
            Bitmap result = Glide.with(context)
                .asBitmap()
                .load(file)
                .submit()
                .get();
            return Observable.just(result);
          } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
          }
        }
      }), new Subscriber<Bitmap>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
          e.printStackTrace();
          // The exception's message is passed on as the failure text shown in the toast.
          mView.showCapturebitmapFail(e.getMessage());
        }

        @Override public void onNext(Bitmap bitmap) {
          if (bitmap != null) {
            mView.showCapturebitmap(bitmap);
          } else {
            mView.showCapturebitmapFail(mContext.getString(R.string.remoteplayback_capture_fail));
          }
        }
      });
    }
  }
}
