package com.torronia.pgapplock.data;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the observable managers and net managers: their observables do the work on an io thread
 * and deliver on the main thread, because the subscribers touch views.
 */
public class ObservableFatory {

    protected <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
