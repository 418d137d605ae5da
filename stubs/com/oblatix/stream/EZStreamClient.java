// Stand-in for com.oblatix.stream.EZStreamClient (the vendor's native client for cloud file transfers). The cloud
// storage is a map in EZStreamClientManager: a file uploaded here can be downloaded again by its file id; a file
// that was never uploaded fails with ERROR_NO_FILE; the recording of a leave message of the stand-in cloud is uploaded
// by its device after such a fetch.
package com.oblatix.stream;

import com.oblatix.stubserver.StubCloudServer;

import java.io.ByteArrayOutputStream;

public class EZStreamClient {
    public static final int OK = 0;
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_STATE = 2;
    public static final int ERROR_NO_FILE = 3;
    /** Chunk size of a download. */
    private static final int CHUNK = 4096;

    private final EZStreamClientManager manager;
    private EZStreamCallback callback;
    private ByteArrayOutputStream upload;
    private String uploadId;
    private volatile boolean downloading;

    EZStreamClient(EZStreamClientManager manager) {
        this.manager = manager;
    }

    public synchronized int setCallback(EZStreamCallback callback) {
        this.callback = callback;
        return OK;
    }

    public synchronized int startUpload2Cloud(UploadVoiceParam param) {
        if (param == null || param.szFileID == null || param.szFileID.isEmpty()) {
            return ERROR_PARAM;
        }
        if (upload != null) {
            return ERROR_STATE;
        }
        upload = new ByteArrayOutputStream();
        uploadId = param.szFileID;
        return OK;
    }

    public synchronized int inputData2Cloud(byte[] data, int length) {
        if (upload == null) {
            return ERROR_STATE;
        }
        if (data == null || length < 0 || length > data.length) {
            return ERROR_PARAM;
        }
        upload.write(data, 0, length);
        return OK;
    }

    public synchronized int stopUpload2Cloud() {
        if (upload == null) {
            return ERROR_STATE;
        }
        manager.storeCloudFile(uploadId, upload.toByteArray());
        upload = null;
        uploadId = null;
        return OK;
    }

    /** Sends the stored file through the callback in chunks, then data type 100; or message 1 with the error. */
    public int startDownloadFromCloud(DownloadCloudParam param) {
        EZStreamCallback target;
        synchronized (this) {
            if (param == null || param.szFileID == null) {
                return ERROR_PARAM;
            }
            target = callback;
            downloading = true;
        }
        byte[] file = manager.cloudFile(param.szFileID);
        if (target == null) {
            return ERROR_STATE;
        }
        if (file == null) {
            target.onMessageCallBack(1, ERROR_NO_FILE);
            // a leave message fetched before its device uploaded it: the device uploads it now (plain, of its length)
            int seconds = StubCloudServer.leaveMessageDuration(param.szFileID);
            if (seconds > 0) {
                manager.storeCloudFile(param.szFileID, new byte[seconds * 1000]);
            }
            return OK;
        }
        for (int offset = 0; offset < file.length && downloading; offset += CHUNK) {
            int length = Math.min(CHUNK, file.length - offset);
            byte[] chunk = new byte[length];
            System.arraycopy(file, offset, chunk, 0, length);
            target.onDataCallBack(1, chunk, length);
        }
        if (downloading) {
            target.onDataCallBack(100, null, 0);
        }
        return OK;
    }

    public int stopDownloadFromCloud() {
        downloading = false;
        return OK;
    }
}
