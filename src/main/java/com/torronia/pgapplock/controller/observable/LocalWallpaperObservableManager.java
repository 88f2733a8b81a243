package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.dao.WallpaperDao;

import java.util.List;

import rx.Observable;

/**
 * Passes WallpaperDao.loadAll() to Observable.just, so the load runs on the calling thread when
 * getWallpapersObservable is called.
 */
public class LocalWallpaperObservableManager extends ObservableFatory {

    private LocalWallpaperObservableManager() {
    }

    private static class Instance {
        private static final LocalWallpaperObservableManager instance = new LocalWallpaperObservableManager();
    }

    public static LocalWallpaperObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<List<WallpaperBean>> getWallpapersObservable() {
        return applySchedulers(Observable.just(loadWallpapers()));
    }

    private List<WallpaperBean> loadWallpapers() {
        return WallpaperDao.getInstance().loadAll();
    }
}
