/*
 * Background thread that asks the server for a device by serial number, then posts either the
 * found or the timeout callback to the activity's UI thread. With no timeout it tries at most
 * maxAttempts times, 5 s apart. With a timeout it waits 3 s, then polls every 3 s until a search
 * succeeds or the elapsed time passes the timeout. The last search's outcome is left in the public
 * errorCode, errorDesc and result fields. In the timed mode, setting found from outside ends
 * polling with no callback.
 */
package unnamed;

import android.app.Activity;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

/**
 * 根据序列号搜索设备的线程
 *
 */
public final class SearchDeviceThread extends Thread {

    /**
     * 当前的Activity，用于runOnUiThread
     */
    private Activity activity;
    /**
     * 序列号
     */
    private String serialNo;
    /**
     * 最大尝试次数
     */
    private static int maxAttempts = 2;
    /**
     * 服务器通讯的错误代码
     */
    public int errorCode = 0;
    /**
     * 服务端返回具体描述
     */
    public String errorDesc = null;
    /**
     * 搜索到的设备信息
     */
    public SearchDeviceInfo result = null;

    /**
     * 为true时停止轮询并不再回调
     */
    public boolean found = false;

    /**
     * Posted to the UI thread after a successful search.
     */
    private Runnable onFound = null;
    /**
     * 搜索失败或超时的回调
     */
    private Runnable onTimeout = null;
    /**
     * 如果不等于0，则动态搜索设备,直到超时
     */
    private long timeoutMs = 0;

    /**
     * With no timeout given, timeoutMs stays 0 and run uses the fixed-attempt mode.
     */
    public SearchDeviceThread(Activity activityRef, String serialNo, Runnable onFoundRef, Runnable onTimeoutRef) {
        activity = activityRef;
        this.serialNo = serialNo;
        onFound = onFoundRef;
        onTimeout = onTimeoutRef;
    }

    public SearchDeviceThread(Activity activityRef, String serialNo, Runnable onFoundRef, Runnable onTimeoutRef, long timeoutMsRef) {
        activity = activityRef;
        this.serialNo = serialNo;
        onFound = onFoundRef;
        onTimeout = onTimeoutRef;
        timeoutMs = timeoutMsRef;
    }

    @Override
    public final void run() {

        long beginTime = System.currentTimeMillis();
        LogUtil.debugLog("SearchDeviceThread", "正在从服务器获取设备信息 " + "serialNo = " + serialNo);
        // Example with timeoutMs 10000 and quick searches: searches run at about 3, 6, 9 and 12 s.
        // At 12 s the elapsed time exceeds 10000, so onTimeout is posted unless an earlier search
        // succeeded.
        if (timeoutMs > 0) {
            // 首次搜索前等待3s
            try {
                sleep(3 * 1000);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the thread carries on searching instead of
                // stopping.
                e.printStackTrace();
            }

            // 轮询搜索设备，直到设备被找到或超时
            while (!found) {
                // found is checked again after the network call, so a stop requested during the
                // call suppresses the callback.
                if (searchBySerial() && !found) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFound.run();
                        }
                    });
                    return;
                }
                if (System.currentTimeMillis() - beginTime > timeoutMs && !found) {
                    // 超过超时时间，没有找到设备
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onTimeout.run();
                        }
                    });
                    return;
                }
                // 超时时间还没到，等待3s再次寻找
                try {
                    sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With maxAttempts 2: attempt 0 fails and the thread sleeps 5 s. Attempt 1 fails and,
            // being the last, posts onTimeout. A success at either attempt posts onFound instead,
            // and this mode never reads found.
            for (int i = 0; i < maxAttempts; ++i) {
                if (searchBySerial()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFound.run();
                        }
                    });
                    break;
                } else if (i >= maxAttempts - 1) {
                    // 尝试次数用完仍未搜索到设备
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onTimeout.run();
                        }
                    });
                    break;
                }

                // 搜索失败且还有尝试次数，休眠5秒后重试
                if (i < maxAttempts - 1) {
                    try {
                        sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 根据序列号搜索设备
     *
     * @return 是否成功
     */
    private boolean searchBySerial() {
        //服务器通讯是否成功
        boolean succeeded = false;
        // errorCode is cleared on each search so it reflects only this attempt. errorDesc is
        // written only by a VideoGoNetSDKException and otherwise keeps its earlier value.
        errorCode = 0;

        long begin = System.currentTimeMillis();
        try {
            // On failure, result keeps whatever an earlier search left in it.
            result = CameraMgtCtrl.searchDevice(serialNo);
            succeeded = true;
            long end = System.currentTimeMillis();
            LogUtil.debugLog("SearchDeviceThread", "取得设备信息成功的时间 " + " = " + (end - begin) + "ms," + "次数 = ");
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
            errorDesc = e.getResultDes();
        } catch (ExtraException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
        }
        if (!succeeded) {
            LogUtil.errorLog("SearchDeviceThread", "searchCameraBySN-> query camera fail by series no:" + serialNo + ",errorcode =" + errorCode);
            long end = System.currentTimeMillis();
            LogUtil.debugLog("SearchDeviceThread", "取得设备信息失败" + " costtime  = " + (end - begin) + "ms," + "次数 = ");
        }
        return succeeded;
    }
}
