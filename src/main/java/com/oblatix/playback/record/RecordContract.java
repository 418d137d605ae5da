/*
 * Pairs the recording view with its presenter: the view shows the recording timer, the captured
 * bitmap or a failure, and the presenter loads a bitmap from a finished recording's file path.
 */
package com.oblatix.playback.record;

import android.content.Context;
import android.graphics.Bitmap;

import unnamed.ViewContract;

class RecordContract {

    interface View extends ViewContract.WaitingDialogView<Presenter> {
        void showRecordBitmap(Bitmap bitmap);

        void showRecordBitmapFail(String msg);

        void startRecord();

        void stopRecord();

        void displayStartRecordSuccess(String recordFilePath);

        void displayStartRecordFailed(int errorCode);
    }

    interface Presenter extends ViewContract.Releasable {
        void showRecordBitmap(Context context, String recordFilePath);
    }
}
