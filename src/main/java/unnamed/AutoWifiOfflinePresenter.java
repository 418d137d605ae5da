/*
 * Checks in the background whether a device, identified by its serial number, has come online. It
 * then tells the object held in view to start or stop configuring. The device is first refreshed
 * through CameraMgtCtrl and then reread from DeviceManager, so the decision uses the state fetched
 * just now.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.device.offlineconfig.AutoWifiOfflineContract;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func0;

public class AutoWifiOfflinePresenter extends BasePresenter implements AutoWifiOfflineContract.View {

    private static final String tag = AutoWifiOfflinePresenter.class.getName();
    private final AutoWifiOfflineContract.Presenter view;
    private final Context context;

    public AutoWifiOfflinePresenter(AutoWifiOfflineContract.Presenter view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void showError(final String serialNo) {
        subscribeAsync(Observable.defer(new Func0() {
            @Override
            public Object call() {
                // Either caught exception leaves the result null, which the subscriber treats the
                // same as an offline device.
                DeviceInfoEx deviceInfoEx = null;
                try {
                    CameraMgtCtrl.refreshDevice(serialNo);
                    deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serialNo);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    deviceInfoEx = null;
                } catch (ExtraException e) {
                    e.printStackTrace();
                    deviceInfoEx = null;
                }
                // A null is emitted explicitly rather than an empty stream, so onNext still runs
                // and can call stopConfig.
                if (deviceInfoEx != null) {
                    return Observable.just(deviceInfoEx);
                } else {
                    return Observable.just((Object) null);
                }
            }
        }), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A stream error ends the same way as an offline device: configuration is stopped.
                view.stopConfig();
            }

            @Override
            public void onNext(Object o) {
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) o;
                if (deviceInfoEx == null || !deviceInfoEx.isOnline()) {
                    view.stopConfig();
                }else{
                    // 设备上线
                    view.startConfig();
                }
            }
        });
    }
}
