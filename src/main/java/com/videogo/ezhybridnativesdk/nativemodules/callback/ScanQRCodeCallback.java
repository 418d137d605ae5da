package com.videogo.ezhybridnativesdk.nativemodules.callback;

/** Result of a QR scan: the text read and the picture it came from. */
public interface ScanQRCodeCallback {
    void success(String result, String imgPath);

    void fail(int code, String message);
}
