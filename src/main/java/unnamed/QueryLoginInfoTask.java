/*
 * Fetches the user's recent login records from the REST endpoint and sends them to the caller's
 * Handler. On success it sends message 69 with the list in obj; if the request throws it sends 70
 * with the error code and description. A cancelled task sends nothing, and release runs after
 * either path.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.vod.RecentLoginInfoResp;
import com.videogo.util.LogUtil;

import java.util.List;

public final class QueryLoginInfoTask extends BaseTask {

    private Handler handler;

    public QueryLoginInfoTask(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    @Override
    public final void run() {
        super.run();
        try {
            VideoGoApi.getInstance();
            BaseInfo req = new BaseInfo();
            List result = (List) RestfulUtils.post(req, "/api/user/get/logininfo", new RecentLoginInfoResp());
            LogUtil.infoLog("QueryLoginInfoThread", "最近登录的信息" + result.toString());
            if (!isCancelled()) {
                final Message msg = this.handler.obtainMessage();
                msg.what = 69;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            if (!isCancelled()) {
                final Message msg = this.handler.obtainMessage();
                msg.what = 70;
                msg.arg1 = e.getErrorCode();
                msg.obj = e.getResultDes();
                handler.sendMessage(msg);
            }
        }
        // release is called directly on the worker thread, not posted to the handler as in
        // OpenTerminalTask.
        release();
    }
}
