/*
 * Presenter for the auto Wi-Fi connecting screen. The two user callbacks both open the same help
 * web page, built from the base URL and the current user's area id. onDeviceReady refreshes the
 * device's status on a background subscription. It then shows the view's progress indicator only
 * if the device is online. The view and context are fixed at construction.
 */
package unnamed;

import android.content.Context;

import com.videogo.accountmgt.UserInfo;
import com.videogo.add.ActivityUtil;
import com.videogo.add.device.center.AutoWifiConnectingContract;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func0;

public class AutoWifiConnectingPresenter extends BasePresenter implements AutoWifiConnectingContract.Presenter {

    private static final String tag = AutoWifiConnectingPresenter.class.getName();
    private final AutoWifiConnectingContract.View view;
    private final Context context;

    public AutoWifiConnectingPresenter(AutoWifiConnectingContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void onWifiConfigStart() {
        // onCancel builds the identical URL. The area id comes from the logged-in user's info:
        // area 5, for example, gives .../ysMobile/view/help.html?areaId=5.
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        ActivityUtil.openWebView(AppSettings.getInstance().getBaseUrl(false) + "/ysMobile/view/help.html?areaId=" + userInfo.getAreaId());

    }

    @Override
    public final void onCancel() {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        ActivityUtil.openWebView(AppSettings.getInstance().getBaseUrl(false) + "/ysMobile/view/help.html?areaId=" + userInfo.getAreaId());

    }

    /**
     * 刷新设备状态，并通知界面设备是否在线
     *
     * @param deviceInfo
     */
    @Override
    public final void onDeviceReady(final DeviceInfoEx deviceInfo) {
        subscribeAsync(Observable.defer(new Func0() {
            @Override
            public Object call() {
                // A failed refresh is only logged and the same device object is still emitted, so
                // the subscriber decides from whatever online flag that object already holds.
                try {
                    VideoGoApi.getInstance().refreshDeviceStatus(deviceInfo);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.errorLog(tag, e.getErrorCode() + ":" + e.getResultDes());
                }
                return Observable.just(deviceInfo);
            }
        }), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setProgressVisible(false);
            }

            @Override
            public void onNext(Object o) {
                DeviceInfoEx device = (DeviceInfoEx) o;
                // Progress is shown only for a non-null online device. Anything else hides it, and
                // so does an error in the stream.
                if (device != null && device.isOnline()) {
                    view.setProgressVisible(true);
                } else {
                    view.setProgressVisible(false);
                }
            }
        });
    }

}
