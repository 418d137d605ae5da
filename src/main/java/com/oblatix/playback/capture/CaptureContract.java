/*
 * Pairs the capture view and presenter: CapturePlugin implements View to show results, and
 * CapturePresenter implements Presenter to load a captured file's bitmap.
 */
package com.oblatix.playback.capture;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.ViewContract;

class CaptureContract {
  interface View extends ViewContract.WaitingDialogView<Presenter> {
    void displayCaptureSuccess(String path);

    void startCapture();

    void showCapturebitmap(Bitmap bitmap);

    void showCapturebitmapFail(String name);
  }

  interface Presenter extends ViewContract.Releasable {
    void showCaptureBitmap(Context context,String path);
  }
}
