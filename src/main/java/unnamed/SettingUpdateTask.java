/*
 * Passes one key and value to UserManager's configStore.modifyPassword on a worker. It reports 53
 * on success, or 54 with the error code and description on failure, to the caller's Handler. When
 * active is false the call is skipped and only release runs. Nothing is sent once the task is
 * cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Setting value update task
 */
public final class SettingUpdateTask extends BaseTask {

    /**
     * -1 << 8 is -256. arg1 is set only on failure, after the exception has already replaced this
     * default.
     */
    private int     errorCode = -1 << 8;
    private String  errorDesc = null;
    private Handler handler;
    private String  key;
    private String  value;

    /**
     * Constructor of setting update task
     *
     * @param context
     * @param handler
     * @param key     setting key
     * @param value   setting value
     */
    public SettingUpdateTask(Context context, Handler handler, String key, String value) {
        super(context);
        this.handler = handler;
        this.key = key;
        this.value = value;
        init();
    }

    @Override
    public final void run() {
        super.run();
        boolean ok = true;
        if (this.active) {
            try {
                UserManager userManager = UserManager.getInstance();
                userManager.configStore.modifyPassword(this.key, this.value);
            } catch (VideoGoNetSDKException e) {
                ok = false;
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                this.errorDesc = e.getResultDes();
            }
            if (!isCancelled()) {
                Message msg = this.handler.obtainMessage();
                if (ok) {
                    msg.what = 53;
                } else {
                    msg.what = 54;
                    msg.arg1 = this.errorCode;
                    msg.obj = this.errorDesc;
                }
                this.handler.sendMessage(msg);
            }
        }
        release();
    }
}
