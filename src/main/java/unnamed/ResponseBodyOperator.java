/*
 * Unwraps Retrofit responses inside an RxJava stream. A successful response is passed on as its
 * body, and any other response becomes an HttpException error. Completion and upstream errors are
 * forwarded unchanged.
 */
package unnamed;

import com.videogo.pre.http.core.adapter.rxjava.HttpException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

final class ResponseBodyOperator<T> implements Observable.Operator<T, Response<T>> {

    private static final ResponseBodyOperator<Object> INSTANCE = new ResponseBodyOperator<>();

    /**
     * One stateless instance serves every element type. The cast works for any R because the
     * operator stores no value of type T.
     */
    static <R> ResponseBodyOperator<R> instance() {
        return (ResponseBodyOperator<R>) INSTANCE;
    }

    @Override public Subscriber<? super Response<T>> call(final Subscriber<? super T> subscriber) {
        return new Subscriber<Response<T>>(subscriber) {
            @Override public void onNext(Response<T> response) {
                if (response.isSuccessful()) {
                    subscriber.onNext(response.body());
                } else {
                    subscriber.onError(new HttpException(response));
                }
            }

            @Override public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override public void onError(Throwable throwable) {
                subscriber.onError(throwable);
            }
        };
    }
}
