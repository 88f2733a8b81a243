/*
 * Singleton that exposes the picture-safe folder list as an Observable.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.PicSafeFolderBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Wraps PicSafeDao.queryFolders(). The query runs when subscribed, not when
 * getSafeFolderListObservable is called.
 */
public class PicSafeListObservableManager extends ObservableFatory {

    private PicSafeListObservableManager() {
    }

    private static class Instance {
        private static final PicSafeListObservableManager instance = new PicSafeListObservableManager();
    }

    public static PicSafeListObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * Every call builds a new deferred Observable, and each subscription queries the DAO again.
     */
    public Observable<List<PicSafeFolderBean>> getSafeFolderListObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<PicSafeFolderBean>>>() {
            @Override
            public Observable<List<PicSafeFolderBean>> call() {
                return Observable.just(PicSafeDao.getInstance().queryFolders());
            }
        }));
    }
}
