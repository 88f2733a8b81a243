/*
 * Singleton that turns a video-safe folder name into an Observable of that folder's entries.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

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
     * loadByFolder runs on subscription with folderName as given. Each call makes a new Observable
     * emitting that single result.
     */
    public Observable<List<VideoSafeBean>> getSubListObservable(final String folderName) {
        // The folderName is captured as final, so a resubscription loads the same folder again
        // instead of reusing an earlier list.
        return applySchedulers(Observable.defer(new Func0<Observable<List<VideoSafeBean>>>() {
            @Override
            public Observable<List<VideoSafeBean>> call() {
                return Observable.just(VideoSafeDao.getInstance().loadByFolder(folderName));
            }
        }));
    }
}
