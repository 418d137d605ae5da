/*
 * Posts the terminal-enable request with status 1 and the hardware code from AppSettings, then
 * reports to the caller's Handler. It sends 101 when the call returns and 102, with the error code
 * and description, when it throws. run calls enableTerminal, which OpenTerminalRetry can also call
 * directly. Each call posts release to the handler at its end.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.restful.bean.req.vod.OpenTerminalReq;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.vod.OpenTerminalResp;
import com.videogosdk.R;

public final class OpenTerminalTask extends BaseTask {
    private Handler handler;
    /**
     * Not reassigned in this class, so the request's status is the string "1".
     */
    private int     openStatus = 1;

    public OpenTerminalTask(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    @Override
    public final void run() {
        super.run();
        enableTerminal();
    }

    void enableTerminal() {
        try {
            VideoGoApi.getInstance();
            String featureCode = AppSettings.getInstance().getHardwareCode();
            OpenTerminalReq req = new OpenTerminalReq();
            req.setStatus(String.valueOf(this.openStatus));
            req.setFeatureCode(featureCode);
            Boolean result = (Boolean) RestfulUtils.post(req, "/api/user/terminal/enable", new OpenTerminalResp());
            // The returned Boolean does not affect which message is sent.
            if (result != null) {
                result.booleanValue();
            }
            // 101 is sent whenever post returns without throwing. 102 carries the error code and
            // description.
            if (!isCancelled()) {
                handler.sendEmptyMessage(101);
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            if (!isCancelled()) {
                final Message msg = this.handler.obtainMessage();
                msg.what = 102;
                msg.arg1 = e.getErrorCode();
                msg.obj = e.getResultDes();
                handler.sendMessage(msg);
            }
        }
        // release once the messages queued above have been handled
        handler.post(new Runnable() {
            @Override
            public final void run() {
                release();
            }
        });
    }

}
