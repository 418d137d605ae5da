package com.videogo.ezhybridnativesdk.nativemodules.callback;

/** Result of UtilModuleInterface.downloadImage: the local path or URL of the saved image. */
public interface DownloadImageCallback {
    void success(String url);

    void fail(int code, String message);
}
