/*
 * Fetches the bound terminals through VideoGoApi.getBindTerminals and reports to the caller's
 * Handler. It uses the same codes as QueryLoginInfoTask: 69 with the list, or 70 with the error
 * code and description. A cancelled task sends nothing, and release runs after either path.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

public final class QueryTerminalTask extends BaseTask {
    private Handler handler;

    public QueryTerminalTask(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    @Override
    public final void run() {
        super.run();
        try {
            VideoGoApi api = VideoGoApi.getInstance();
            final List<BindTerminal> result = api.getBindTerminals();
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
        release();
    }
}
