/*
 * Turns a Retrofit Call into an RxJava Completable that runs the request on subscription and
 * signals only completion or failure, dropping the body. The adapter wraps the call in a
 * LoggingCall and an ApiCall. Each subscription then executes its own copy synchronously,
 * optionally moved onto a given scheduler.
 */
package unnamed;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Scheduler;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

final class RxCallAdapters {
    static final class CallOnSubscribe implements Completable.OnSubscribe {
        private final ApiCall syncCall;

        CallOnSubscribe(ApiCall call) {
            this.syncCall = call;
        }

        @Override
        public void call(CompletableSubscriber subscriber) {
            // Each subscriber executes a fresh copy, so resubscribing runs a new request and the
            // stored call itself is never executed.
            final ApiCall copy = this.syncCall.copy();
            Subscription subscription = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    copy.cancel();
                }
            });
            // The subscription is handed over before the blocking execute, so unsubscribing
            // mid-request cancels the copy.
            subscriber.onSubscribe(subscription);

            try {
                copy.execute();
                if (!subscription.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                // Fatal throwables are rethrown instead of delivered. Other failures reach onError
                // only while the subscriber is still subscribed.
                Exceptions.throwIfFatal(t);
                if (!subscription.isUnsubscribed()) {
                    subscriber.onError(t);
                }

            }
        }
    }

    static final class ScheduleCallAdapter implements CallAdapter {
        private final Scheduler scheduler;

        ScheduleCallAdapter(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public Type responseType() {
            // Void as the response type means no body is converted into a value.
            return Void.class;
        }

        @Override
        public Object adapt(Call call) {
            Completable observable = Completable.create(new RxCallAdapters.CallOnSubscribe(
                    new ApiCall(new LoggingCall(call))));
            // With a null scheduler the request runs on whichever thread subscribes.
            if (this.scheduler != null) {
                observable = observable.subscribeOn(this.scheduler);
            }
            return observable;
        }
    }
}
