/*
 * Loads a device's chime settings from the server through the Retrofit DeviceApi. The resulting
 * ChimeInfo goes to the view, with a waiting dialog open while the request runs.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.device.doorbell.ChimeTypeSelectContract;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;

public class ChimeTypeSelectPresenter extends BasePresenter implements ChimeTypeSelectContract.ChimeTypeSelectPresenterContract {

    private static final String tag = ChimeTypeSelectPresenter.class.getName();
    private final ChimeTypeSelectContract.ChimeTypeSelectViewContract view;
    private final Context context;

    public ChimeTypeSelectPresenter(ChimeTypeSelectContract.ChimeTypeSelectViewContract view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void loadChimeInfo(String serialNo) {
        view.showWaitingDialog("");
        // Control type 1 is the same value ChimeNoInstallPresenter sends when writing chime info.
        int ctrlType = 1;
        subscribeAsync(RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class).getDeviceChimeInfo(serialNo, ctrlType), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Both branches call onLoadFailed, so every error looks the same to the view; the
                // code read from a BaseException is not passed on.
                if (e instanceof BaseException) {
                    int errorCode = ((BaseException) e).getErrorCode();
                    view.onLoadFailed();
                } else {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                // The emitted object is cast to ChimeInfo, and the dialog is closed before the
                // view receives the data.
                final ChimeInfo chimeInfo = (ChimeInfo) o;
                view.dismissWaitingDialog();
                view.onChimeInfoLoaded(chimeInfo);
            }
        });
    }

}
