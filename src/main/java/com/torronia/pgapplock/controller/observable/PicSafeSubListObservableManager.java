/*
 * Singleton that turns a picture-safe folder name into an Observable of that folder's entries.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class PicSafeSubListObservableManager extends ObservableFatory {

    private PicSafeSubListObservableManager() {
    }

    private static class Instance {
        private static final PicSafeSubListObservableManager instance = new PicSafeSubListObservableManager();
    }

    public static PicSafeSubListObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * queryByFolder runs on subscription with folderName as given. Each call makes a new Observable
     * emitting that single result.
     */
    public Observable<List<PicSafeBean>> getSubListObservable(final String folderName) {
        // The folderName is captured as final, so a resubscription queries the same folder again
        // instead of using a cached list.
        return applySchedulers(Observable.defer(new Func0<Observable<List<PicSafeBean>>>() {
            @Override
            public Observable<List<PicSafeBean>> call() {
                return Observable.just(PicSafeDao.getInstance().queryByFolder(folderName));
            }
        }));
    }
}
