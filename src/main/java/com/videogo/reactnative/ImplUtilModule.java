package com.videogo.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatix.xrouter.XRouter;
import com.videogo.ezhybridnativesdk.nativemodules.callback.DownloadImageCallback;
import com.videogo.ezhybridnativesdk.nativemodules.callback.ScanQRCodeCallback;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterface;
import com.videogo.util.ThreadManager;
import com.videogo.xrouter.navigator.WebNavigator;

import java.io.File;

import org.json.JSONObject;

import com.bumptech.glide.Glide;

public class ImplUtilModule implements UtilModuleInterface {
    @Override
    public int scanQRCode(Activity context) {
        return 0;
    }

    @Override
    public void scanQRCodeResultHandler(Activity activity, int requestCode, int resultCode, Intent data, ScanQRCodeCallback scanQRCodeCallback) {
        // The default parses fine but has no "result" key. A cancelled scan is reported through
        // fail.
        String resultData = "{\"code\":-1}";
        // On RESULT_OK data must be non-null, because its extra is read.
        if (resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra("result");
            if (!TextUtils.isEmpty(scanResult)) {
                resultData = scanResult;
            }
        }
        // When no callback is given, the scan result is dropped.
        if (scanQRCodeCallback != null) {
            // RESULT_OK is -1, so every other result code, including a cancel, ends here without
            // parsing.
            if (resultCode != -1) {
                scanQRCodeCallback.fail(-1, "fail");
                return;
            }
            try {
                // The scan extra is itself parsed as JSON. Missing "result" or "imgPath" keys come
                // back as empty strings from optString, and text that is not JSON lands in the
                // catch and is reported as a failure.
                JSONObject resultDataJSONObject = new JSONObject(resultData);
                scanQRCodeCallback.success(resultDataJSONObject.optString("result"), resultDataJSONObject.optString("imgPath"));
            } catch (Exception e) {
                e.printStackTrace();
                scanQRCodeCallback.fail(-1, "fail");
            }
        }
    }

    @Override
    public void downloadImage(final String url, final Activity activity, final DownloadImageCallback callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                String filePath = null;
                try {
                    // Blocks the worker thread until Glide has the file; any download or
                    // interruption error is caught and leaves filePath null.
                    File f = Glide.with(activity).downloadOnly().load(url).submit().get();
                    if (f != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(f.getAbsolutePath());
                        sb.append(".jpg");
                        filePath = sb.toString();
                        // Adds a .jpg suffix, so /cache/abc becomes /cache/abc.jpg. If the rename
                        // fails, the original path is kept, so the URL still names the file that
                        // exists.
                        if (!f.renameTo(new File(filePath))) {
                            filePath = f.getAbsolutePath();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // success is called even when the download fails, with an empty string instead of
                // a URL.
                String resultUrl = "";
                if (filePath != null) {
                    StringBuilder urlBuilder = new StringBuilder("file://");
                    urlBuilder.append(filePath);
                    resultUrl = urlBuilder.toString();
                }
                final String resultUrlFinal = resultUrl;
                // The callback is delivered on the main looper, not on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.success(resultUrlFinal);
                    }
                });
            }
        });
    }

    @Override
    public void openH5(String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
        }
    }
}
