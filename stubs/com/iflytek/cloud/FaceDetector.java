// Stand-in for com.iflytek.cloud.FaceDetector (cloud face detection): answers with the SDK's JSON result form;
// as the licence is never granted (SpeechUtility), every detection reports the licence error.
package com.iflytek.cloud;

import android.content.Context;
import android.graphics.Bitmap;

public class FaceDetector {
    /** Result code for "no valid licence / not initialised". */
    public static final int ERROR_NO_LICENSE = 11200;

    private FaceDetector() {
    }

    public static FaceDetector createDetector(Context context, String params) {
        return new FaceDetector();
    }

    /** Returns {"ret":code[,"face":[...]]}. */
    public String detectARGB(Bitmap bitmap) {
        SpeechUtility utility = SpeechUtility.getUtility();
        if (utility == null || !utility.isLicensed()) {
            return "{\"ret\":" + ERROR_NO_LICENSE + "}";
        }
        return "{\"ret\":0,\"face\":[]}";
    }
}
