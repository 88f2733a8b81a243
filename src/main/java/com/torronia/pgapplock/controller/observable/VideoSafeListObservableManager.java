/*
 * Singleton that exposes the video-safe folder list as an Observable.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VideoSafeFolderBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class VideoSafeListObservableManager extends ObservableFatory {

    private VideoSafeListObservableManager() {
    }

    private static class Instance {
        private static final VideoSafeListObservableManager instance = new VideoSafeListObservableManager();
    }

    public static VideoSafeListObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * Wraps VideoSafeDao.loadFolders(). The load runs when subscribed,
     * not when getSafeFolderListObservable is called.
     */
    public Observable<List<VideoSafeFolderBean>> getSafeFolderListObservable() {
        // Every call builds a new deferred Observable, and each subscription calls the DAO again.
        return applySchedulers(Observable.defer(new Func0<Observable<List<VideoSafeFolderBean>>>() {
            @Override
            public Observable<List<VideoSafeFolderBean>> call() {
                return Observable.just(VideoSafeDao.getInstance().loadFolders());
            }
        }));
    }
}
