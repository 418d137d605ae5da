/*
 * Presenter base that keeps every subscription it starts in one composite, so a single release
 * call cancels all of them. The subscribeAsync variants run the source on a background scheduler
 * and deliver results on the Android main thread. They then pass the result to subscribe, which
 * records the subscription in the composite.
 */
package com.videogo.ui;

import java.util.concurrent.Executor;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import unnamed.ViewContract;

public class BasePresenter implements ViewContract.Releasable{
    /**
     * After release, an RxJava CompositeSubscription unsubscribes anything added to it at once, so
     * subscribing on a released presenter has no lasting effect.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    private void removeSubscription(Subscription subscription) {
        mCompositeSubscription.remove(subscription);
    }

    @Override
    public void release() {
        mCompositeSubscription.unsubscribe();
    }

    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        addSubscription(observable.subscribe(subscriber));
    }

    public <T> void subscribeAsync(Observable<T> observable, Subscriber<T> subscriber) {
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), subscriber);
    }

    public <T> void subscribeAsync(Observable<T> observable, Subscriber<T> subscriber, Executor executor) {
        // A null executor falls back to the io scheduler.
        subscribe(observable.subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread()), subscriber);
    }

    public <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        addSubscription(observable.subscribe(observer));
    }

    public <T> void subscribeAsync(Observable<T> observable, Observer<T> observer) {
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), observer);
    }
}
