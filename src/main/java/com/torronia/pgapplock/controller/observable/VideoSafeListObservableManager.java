package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VideoSafeFolderBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;

import java.util.List;

import rx.Observable;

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
     * Wraps VideoSafeDao.loadFolders(). The load runs when getSafeFolderListObservable is called,
     * not when subscribed.
     */
    public Observable<List<VideoSafeFolderBean>> getSafeFolderListObservable() {
        return applySchedulers(Observable.just(VideoSafeDao.getInstance().loadFolders()));
    }
}
