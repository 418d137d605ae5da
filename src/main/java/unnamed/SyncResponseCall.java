/*
 * Runs an ApiCall synchronously and reduces its response to the body, with null for a missing or
 * unsuccessful response. Network errors surface as the declared SDK exception. BodyOnSubscribe
 * gives the same result as a one-item Observable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class SyncResponseCall<T> {
    private final static String tag = SyncResponseCall.class.getSimpleName();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    ApiCall<T> call;

    public SyncResponseCall(ApiCall<T> call) {
        this.call = call;
    }


    public T execute() throws VideoGoNetSDKException {
        Response<T> response = call.execute();
        // Failure and a successful empty body both give null, so callers cannot tell them apart.
        return response != null && response.isSuccessful() ? response.body() : null;
    }

    public static final class BodyOnSubscribe implements Observable.OnSubscribe {
        final SyncResponseCall owner;

        public BodyOnSubscribe(SyncResponseCall owner) {
            this.owner = owner;
        }

        @Override
        public void call(Object subscriberObject) {
            Subscriber subscriber = (Subscriber) subscriberObject;
            // Skips the request if already unsubscribed. Otherwise it runs on the subscribing
            // thread and emits exactly one item (the body or null) and then completes, or reports
            // the SDK exception through onError.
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



}
