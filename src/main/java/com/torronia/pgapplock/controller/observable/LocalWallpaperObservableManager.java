/*
 * Singleton that exposes the stored wallpaper list as an Observable.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.dao.WallpaperDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Defers WallpaperDao.loadAll() to subscription, so the load runs on the io thread that
 * applySchedulers picks.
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

    /**
     * Each subscription calls loadWallpapers again, so a re-subscribe after the DAO changes sees
     * the new rows.
     */
    public Observable<List<WallpaperBean>> getWallpapersObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<WallpaperBean>>>() {
            @Override
            public Observable<List<WallpaperBean>> call() {
                return Observable.just(loadWallpapers());
            }
        }));
    }

    /**
     * Returns whatever WallpaperDao.loadAll gives, with no filtering or sorting added.
     */
    private List<WallpaperBean> loadWallpapers() {
        return WallpaperDao.getInstance().loadAll();
    }
}
