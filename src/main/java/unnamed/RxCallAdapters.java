package unnamed;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Scheduler;

final class RxCallAdapters {
    static final class CallOnSubscribe implements RxObservable.SubscribeHandler {
        private final ApiCall syncCall;

        CallOnSubscribe(ApiCall call) {
            this.syncCall = call;
        }

        @Override
        public void call(Object subscriber) {
            CallSubscriber callSubscriber = (CallSubscriber) subscriber;
            // Each subscription executes its own copy, so the stored call can be subscribed to
            // again. Unsubscribing cancels only that copy.
            final ApiCall copy = this.syncCall.copy();
            SubscriptionHandle subscription = SubscriptionUtil.create(new CompletionAction() {
                @Override
                public void call() {
                    copy.cancel();
                }
            });
            callSubscriber.onSubscribe(subscription);

            try {
                // The response is discarded, matching the Void response type: subscribers only see
                // completion or an error.
                copy.execute();
                if (!subscription.isUnsubscribed()) {
                    callSubscriber.onCompleted();
                }
            } catch (Throwable t) {
                // Fatal throwables are rethrown, not delivered. After unsubscribe, no terminal
                // event is sent.
                RxPlugins.throwIfFatal(t);
                if (!subscription.isUnsubscribed()) {
                    callSubscriber.onError(t);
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
            return Void.class;
        }

        @Override
        public Object adapt(Call call) {
            LoggingCall call1 = new LoggingCall(call);
            RxObservable observable = RxObservable.create(new RxCallAdapters.CallOnSubscribe(
                    new ApiCall(call1)));
            // Without a scheduler, the call runs on the subscribing thread.
            if (this.scheduler != null) {
                observable = observable.subscribeOn(this.scheduler);
            }
            return observable;
        }
    }
}
