// Stand-in for com.oblatix.stream.EZStreamCallback (callback of the vendor's native stream client).
package com.oblatix.stream;

public interface EZStreamCallback {
    /** Data type 100 marks the end of the stream. */
    void onDataCallBack(int dataType, byte[] data, int length);

    /** Message type 1: the transfer failed; param is the error code. */
    void onMessageCallBack(int messageType, int param);

    void onStatisticsCallBack(int type, String param);
}
