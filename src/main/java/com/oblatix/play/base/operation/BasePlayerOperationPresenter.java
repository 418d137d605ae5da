package com.oblatix.play.base.operation;

import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.item.PlayerItemContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.RealPlayerManager;

/**
 * The logic of a player page over its windows (item presenters): which window is current, the
 * page's own calls, and the windows' reports (PlayerOperationCallBack). A page overrides the
 * reports it acts on.
 *
 * @param <ODH> the page's data
 * @param <IP>  presenter of one player window
 * @param <OV>  the page's view controller
 */
public abstract class BasePlayerOperationPresenter<ODH, IP extends PlayerItemContract.ItemPresenter, OV extends PlayerOperationContract.OperationView>
        implements PlayerOperationCallBack<IP> {

    private final ODH dataHolder;
    private final OV operationView;
    private final List<IP> itemPresenters = new ArrayList<IP>();
    private int currentIndex = 0;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private boolean released = false;

    public BasePlayerOperationPresenter(ODH dataHolder, OV operationView) {
        this.dataHolder = dataHolder;
        this.operationView = operationView;
    }

    /** The presenter of a page's window for a camera, made when the page lays its windows out. */
    protected abstract IP initItemPlayerPresenter(int pageId, String cameraId, int videoLevel);

    public ODH getDataHolder() {
        return dataHolder;
    }

    public OV getOperationView() {
        return operationView;
    }

    /** Adds a window; it is initialised at once. */
    public void addPlayItem(IP itemPresenter) {
        if (itemPresenter != null) {
            itemPresenters.add(itemPresenter);
            itemPresenter.init();
        }
    }

    public List<IP> getItemPresenters() {
        return itemPresenters;
    }

    /** The selected window, or null without windows. */
    public IP getCurrentPresenter() {
        return itemPresenters.isEmpty() ? null : itemPresenters.get(Math.min(currentIndex, itemPresenters.size() - 1));
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** The play managers of all windows, for a talk that mutes them. */
    public RealPlayerManager[] getRealPlayerManagers() {
        RealPlayerManager[] managers = new RealPlayerManager[itemPresenters.size()];
        for (int i = 0; i < managers.length; i++) {
            managers[i] = itemPresenters.get(i).getRealPlayerManager();
        }
        return managers;
    }

    /** Runs the work on io and reports on the main thread, until release. */
    public <T> void subscribeAsync(Observable<T> observable, Subscriber<T> subscriber) {
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /** Opens or closes the microphone of the current window's talk. */
    public void setVoiceTalkMicrophone(boolean open) {
        IP current = getCurrentPresenter();
        if (current != null) {
            if (open) {
                current.openTalkMicrophone();
            } else {
                current.closeTalkMicrophone();
            }
        }
    }

    /** Stops and releases every window and the page's calls; runs once. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        subscriptions.unsubscribe();
        for (IP itemPresenter : itemPresenters) {
            itemPresenter.release();
        }
    }

    // ---- the windows' reports; a page overrides those it acts on

    @Override
    public void playStatusChanged(IP itemPresenter, PlayStatus playStatus) {
    }

    @Override
    public void playDeviceEncrypt(IP itemPresenter, boolean hasTryPassword, boolean isShared) {
    }

    @Override
    public void operationStatusChanged(IP itemPresenter, OperationType operationType) {
    }

    @Override
    public void talkStatusChanged(IP itemPresenter, OperationStatus operationStatus, int errorCode) {
    }

    @Override
    public void recordStatusChanged(IP itemPresenter, OperationStatus operationStatus, int errorCode) {
    }

    @Override
    public void onCaptureFinished(IP itemPresenter, boolean success, int errorCode) {
    }

    @Override
    public void onSetVideoLevelStart(IP itemPresenter) {
    }

    @Override
    public void onSetVideoLevelFinished(IP itemPresenter, boolean success, int errorCode) {
    }

    @Override
    public void deviceCommandFinished(IP itemPresenter, int command, boolean success, int errorCode) {
    }

    @Override
    public void setMicroscopeFinished(IP itemPresenter, boolean success, int errorCode) {
    }

    @Override
    public void setAlarmFinished(IP itemPresenter, boolean success, String errorMsg) {
    }

    @Override
    public void storageNeedFormat(IP itemPresenter) {
    }

    @Override
    public void onInfraredCovered(IP itemPresenter) {
    }

    @Override
    public void onShareCheckPermissionFail(IP itemPresenter) {
    }

    @Override
    public void itemRequestForSelected(IP itemPresenter) {
        int index = itemPresenters.indexOf(itemPresenter);
        if (index >= 0) {
            currentIndex = index;
        }
    }
}
