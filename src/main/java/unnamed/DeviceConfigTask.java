/*
 * Fetches the configuration for a device type and version from the server in the background and
 * hands it to a callback. doInBackground calls VideoGoApi with the locale tag, and on
 * VideoGoNetSDKException it keeps the error code and description. onPostExecute then calls
 * onSuccess or onGetFailed, depending only on whether a result came back.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.add.device.WifiConfigUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

public class DeviceConfigTask extends HikAsyncTask<String, Void, DeviceConfigInfo> {
    private String         deviceType;
    private ConfigCallback callBack;
    /**
     * Written in doInBackground and read in onPostExecute; they stay 0 and null if the API returns
     * null without throwing.
     */
    private int            errorCode;
    private String         errorMsg;
    private String         version;

    public DeviceConfigTask(String deviceType, String version, ConfigCallback callBack) {
        this.callBack = callBack;
        this.deviceType = deviceType;
        this.version = version;
    }

    @Override
    protected DeviceConfigInfo doInBackground(String... params) {
        DeviceConfigInfo configInfo = null;
        try {
            // TextUtils.isEmpty is also true for null, so a null or empty version is sent as "".
            configInfo = VideoGoApi.getInstance().getDeviceConfiguration(WifiConfigUtil.getLocaleTag(), deviceType, TextUtils.isEmpty(version) ? "" : version);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            errorMsg = e.getResultDes();
        }
        return configInfo;

    }

    @Override
    protected void onPostExecute(DeviceConfigInfo result) {
        super.onPostExecute(result);
        // A null result goes to onGetFailed even when no exception was thrown, in which case the
        // callback gets code 0 and a null message.
        if (result != null) {
            callBack.onSuccess(result);
        } else {
            callBack.onGetFailed(errorCode, errorMsg);
        }
    }

    /**
     * Exactly one of these two methods is called per run, from onPostExecute.
     */
    public interface ConfigCallback {

        void onSuccess(DeviceConfigInfo result);

        void onGetFailed(int errorCode, String errorMsg);
    }

}
