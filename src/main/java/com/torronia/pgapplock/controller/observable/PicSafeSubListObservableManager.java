package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;

import java.util.List;

import rx.Observable;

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
     * queryByFolder runs immediately with folderName as given. Each call makes a new Observable
     * holding that single result.
     */
    public Observable<List<PicSafeBean>> getSubListObservable(String folderName) {
        return applySchedulers(Observable.just(PicSafeDao.getInstance().queryByFolder(folderName)));
    }
}
