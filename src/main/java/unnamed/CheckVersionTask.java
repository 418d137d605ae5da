/*
 * Checks the server for a newer app version on a background thread and reports the outcome on the
 * main thread. doInBackground runs checkVersion. checkVersion may skip the request for automatic
 * checks, posts the version request, and tests whether an APK already on the device matches the
 * remote MD5. It leaves the version and that flag in fields for onPostExecute. onPostExecute
 * passes the result code, version and flag to the VersionCallback. For automatic checks it also
 * sets AppSettings.pendingState and posts a CheckVersionDoneEvent on the default EventBus.
 */
package unnamed;

import android.os.Environment;

import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.CheckVersionDoneEvent;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.CheckVersionReq;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.util.MD5Util;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: CheckVersionTask
 * @Description: 该任务获取最新版本信息
 */
public final class CheckVersionTask extends HikAsyncTask {

    /**
     * remoteVersion and apkReady are written by checkVersion on the background thread and read by
     * onPostExecute afterwards. remoteVersion stays null on the 10000 and 100 paths.
     */
    private VersionCallback callback      = null;
    private RemoteVersion   remoteVersion = null;
    private boolean         apkReady      = false;
    private boolean         autoCheck     = false;

    @Override
    protected final Object doInBackground(Object[] params) {
        return checkVersion();
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        // The cast holds because checkVersion returns an Integer on every path.
        Integer result = (Integer) taskResult;
        // 10000: skipped because the last automatic check was too recent
        if (result.intValue() != 10000) {
            this.callback.callback(result, this.remoteVersion, this.apkReady);
        }
        if (autoCheck) {
            // Every code other than 1 and 2, including 10000, 1000 and 100, clears pendingState.
            // So a skipped automatic check also resets it and still posts the done event.
            switch (result) {
                case 1:
                    // Result 1 can only come from getUpdateType, so remoteVersion is non-null
                    // here. A silence update value of 1 leaves pendingState as it was.
                    if (remoteVersion.getSilenceUpdate() != 1) {
                        AppSettings.getInstance().pendingState = 1;
                    }
                    break;
                case 2:
                    AppSettings.getInstance().pendingState = 1;
                    break;
                default:
                    AppSettings.getInstance().pendingState = 0;
            }
            EventBus.getDefault().post(new CheckVersionDoneEvent());
        }
    }

    /**
     * @param callback
     * @param autoCheck 自动检查时为true
     */
    public CheckVersionTask(VersionCallback callback, boolean autoCheck) {
        this.callback = callback;
        this.autoCheck = autoCheck;
    }

    /**
     * @return 服务器返回的更新类型；10000：12小时内已自动检查过，1000：无可用的安装包地址，100：请求失败
     */
    private Integer checkVersion() {
        // Only automatic checks are throttled; a manual check always goes to the server.
        if (autoCheck) {
            long lastTime = AppSettings.getInstance().lastAutoCheckTime;
            // lastAutoCheckTime holds the time in ms of the last automatic check that got an APK URL.
            // 60 × 1000 × 60 × 12 = 43,200,000 ms, which is 12 hours. The L suffix keeps the
            // product in long.
            if (System.currentTimeMillis() - lastTime < (60 * 1000L * 60 * 12)) {
                return 10000;
            }
        }
        VersionManager manager = VersionManager.getInstance();
        try {
            VideoGoApi api = manager.api;
            CheckVersionReq req = new CheckVersionReq();
            BaseInfo baseInfo = new BaseInfo();
            remoteVersion = (RemoteVersion) RestfulUtils.postForm(req.buidParams(baseInfo), "/api/other/version/check", new CheckVersionResp());
            // A null response and a missing APK URL both give 1000. Then apkReady stays false and
            // the check time is not updated.
            if (remoteVersion == null || remoteVersion.getApkUrl() == null) {
                return 1000;
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            return 100;
        }
        // apkReady becomes true only when a local APK exists and its MD5 equals the server's.
        apkReady = isApkUpToDate(remoteVersion.getMd5());
        if (autoCheck)
            AppSettings.getInstance().lastAutoCheckTime = System.currentTimeMillis();
        // Otherwise the server's update type is the result; onPostExecute treats 1 and 2 specially
        // for automatic checks.
        return remoteVersion.getUpdateType();
    }

    /**
     * Returns false for a null MD5, a missing file or a read error. The file is looked up in the
     * app's external Downloads directory.
     */
    private static boolean isApkUpToDate(String remoteMd5) {
        boolean result = false;
        if (remoteMd5 == null) {
            return result;
        }
        File apk;
        try {
            apk = new File(AppManager.getInstance().getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Oblatix.apk");
            if (apk.exists() && MD5Util.md5(apk).equals(remoteMd5))
                result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
