package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public final class SyncResponseCall$1 implements Observable.OnSubscribe {
    final SyncResponseCall owner;

    public SyncResponseCall$1(SyncResponseCall owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object subscriberObject) {
        Subscriber subscriber = (Subscriber) subscriberObject;
        // Emits exactly one value and then completes: the body on success, null otherwise. Only
        // VideoGoNetSDKException reaches onError. If already unsubscribed, nothing runs.
        if (!subscriber.isUnsubscribed()) {
            try {
                Response response = this.owner.call.execute();
                if (response != null && response.isSuccessful()) {
                    subscriber.onNext(response.body());
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            } catch (VideoGoNetSDKException e) {
                subscriber.onError(e);
            }
        }
    }
}
