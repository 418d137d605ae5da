package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.videogo.ezhybridnativesdk.nativemodules.callback.DownloadImageCallback;
import com.videogo.ezhybridnativesdk.nativemodules.callback.ScanQRCodeCallback;

/** Host features the hybrid pages use: QR scanning, image download, web pages. */
public interface UtilModuleInterface {
    /** Starts the host's scanner; returns the request code its result comes back with. */
    int scanQRCode(Activity activity);

    void scanQRCodeResultHandler(Activity activity, int requestCode, int resultCode, Intent data,
                                 ScanQRCodeCallback callback);

    void downloadImage(String url, Activity activity, DownloadImageCallback callback);

    void openH5(String url);
}
