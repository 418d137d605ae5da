/*
 * Deletes cloud files through a REST endpoint on a worker and reports the result through a handler
 * tied to the calling context. Each constructor builds a file-id string, either by joining a map's
 * values or as passed in, and then calls init. run posts the delete request and, unless the task
 * was cancelled, sends message 52, 53 or 54 to DeleteHandler. DeleteHandler releases the task,
 * shows a toast and notifies the optional DeleteListener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.videogo.restful.bean.req.DeleteCloudFileInfo;
import com.videogo.restful.bean.resp.DeleteCloudRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeleteCloudFilesReq;
import com.videogo.restful.model.devicemgr.DeleteCloudFilesResp;
import com.videogo.util.Utils;
import com.videogosdk.R;

import java.util.List;
import java.util.Map;

public final class DeleteCloudTask extends BaseTask {

    /**
     * Set by the caller after construction. If it stays null, only toasts are shown.
     */
    public DeleteListener     listener;
    private Handler           handler;
    private String            fileIds;

    public DeleteCloudTask(Context context, ArrayMap< String,String > fileMap) {
        super(context);
        handler = new DeleteHandler(context);
        // Only the map's values become ids, each followed by a comma. Values "a" and "b" give
        // "a,b," with a trailing comma, and an empty map gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
            stringBuffer.append(entry.getValue()).append(",");
        }
        fileIds = stringBuffer.toString();
        init();
    }

    public DeleteCloudTask(Context context, String fileIds) {
        super(context);
        handler = new DeleteHandler(context);
        this.fileIds = fileIds;
        init();
    }

    @Override
    public final void run() {
        super.run();
        try {
            VideoGoApi.getInstance();
            DeleteCloudFileInfo info = new DeleteCloudFileInfo();
            info.setCloudFiles(this.fileIds);
            DeleteCloudFilesReq req = new DeleteCloudFilesReq();
            DeleteCloudRespInfo deleteCloudRespInfo = (DeleteCloudRespInfo) RestfulUtils.postForm(req.buidParams(info), "/api/cloud/files/delete", new DeleteCloudFilesResp());
            // Cancellation is checked after the request returns. A cancelled task still sends the
            // request but posts no message, so DeleteHandler does not run for it.
            if (!isCancelled()) {
                if (deleteCloudRespInfo.getResultCode() == 0) {
                    // 52: deleted
                    handler.sendEmptyMessage(52);
                } else {
                    // 53: server refused the deletion
                    Message msg = handler.obtainMessage();
                    msg.what = 53;
                    // arg1 carries the server result code and obj the whole response, from which
                    // the handler reads the failed ids.
                    msg.arg1 = deleteCloudRespInfo.getResultCode();
                    msg.obj = deleteCloudRespInfo;
                    handler.sendMessage(msg);
                }
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            if (!isCancelled()) {
                // 54: request failed
                Message msg = handler.obtainMessage();
                msg.what = 54;
                // The network error code and description go to the handler, which uses only arg1,
                // for the error toast.
                msg.arg1 = e.getErrorCode();
                msg.obj = e.getResultDes();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * onDeleteFailureListener is called only when the server answers with a non-zero result code,
     * not when the request itself throws. Both callbacks run on the handler's thread after the
     * toast.
     */
    public interface DeleteListener {
        void onDeleteSuccessListener();

        void onDeleteFailureListener(int resultCode, List<String> failNameList);
    }

    final class DeleteHandler extends WeakContextHandler {
        public DeleteHandler(Context context) {
            super(context);
        }

        @Override
        public final void handleMessage(Message msg) {
            // When isFinishing returns true the message is dropped, so there is no release, toast
            // or listener call.
            if (!isFinishing()) {
                super.handleMessage(msg);
                // The task is released before the outcome is handled, once for each message
                // received.
                DeleteCloudTask.this.release();
                switch (msg.what) {
                    case 52:
                        Utils.showToast(DeleteCloudTask.this.context, R.string.delete_success);
                        if (listener != null) {
                            listener.onDeleteSuccessListener();
                        }
                        break;
                    case 54:
                        Utils.showErrorToast(DeleteCloudTask.this.context, msg.arg1);
                        break;
                    case 53:
                        DeleteCloudRespInfo resp = (DeleteCloudRespInfo) msg.obj;
                        resp.getDesc();
                        // The toast uses the response's error code, while the listener gets the
                        // result code from arg1 and the failed ids from the response.
                        Utils.showErrorToast(DeleteCloudTask.this.context, resp.getErrorCode());
                        if (listener != null) {
                            listener.onDeleteFailureListener(msg.arg1, resp.getFailids());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
