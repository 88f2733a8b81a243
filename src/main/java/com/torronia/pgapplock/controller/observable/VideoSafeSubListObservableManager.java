package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;

import java.util.List;

import rx.Observable;

public class VideoSafeSubListObservableManager extends ObservableFatory {

    private VideoSafeSubListObservableManager() {
    }

    private static class Instance {
        private static final VideoSafeSubListObservableManager instance = new VideoSafeSubListObservableManager();
    }

    public static VideoSafeSubListObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * loadByFolder runs immediately with folderName as given. Each call makes a new Observable
     * holding that single result.
     */
    public Observable<List<VideoSafeBean>> getSubListObservable(String folderName) {
        return applySchedulers(Observable.just(VideoSafeDao.getInstance().loadByFolder(folderName)));
    }
}
