/*
 * Sends the chosen chime type and chime id for a device to the server through the Retrofit
 * DeviceApi. A waiting dialog stays open while the request runs, and success or failure is
 * reported to the view.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.device.doorbell.ChimeNoInstallContract;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;

public final class ChimeNoInstallPresenter extends BasePresenter implements ChimeNoInstallContract.ChimeNoInstallPresenterContract {

    private static final String tag = ChimeNoInstallContract.class.getName();
    private final ChimeNoInstallContract.ChimeNoInstallViewContract view;
    private final Context context;

    public ChimeNoInstallPresenter(ChimeNoInstallContract.ChimeNoInstallViewContract view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void submitChimeType(String serialNo, final int chimeType, final int chimeId) {
        view.showWaitingDialog("");
        // Control type 1 is passed as-is to setDeviceChimeInfo; ChimeTypeSelectPresenter uses the
        // same value when reading chime info.
        int ctrlType = 1;
        subscribeAsync(RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class)
                .setDeviceChimeInfo(serialNo, ctrlType, chimeType, chimeId), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                view.dismissWaitingDialog();
                // Only a BaseException reaches onFailure; any other error just closes the dialog.
                if (e instanceof BaseException) {
                    int errorCode = ((BaseException) e).getErrorCode();
                    view.onFailure();
                }

            }

            @Override
            public void onNext(Object o) {
                view.dismissWaitingDialog();
                // The id supplied by the caller, not anything from the response, is handed back on
                // success.
                view.onSuccess(chimeId);
            }
        });
    }
}
