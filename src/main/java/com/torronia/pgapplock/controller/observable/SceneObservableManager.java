package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.dao.SceneDao;

import java.util.List;

import rx.Observable;

public class SceneObservableManager extends ObservableFatory {

    private SceneObservableManager() {
    }

    private static class Instance {
        private static final SceneObservableManager instance = new SceneObservableManager();
    }

    public static SceneObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<List<WiFiSceneBean>> getSceneListObservable() {
        return applySchedulers(Observable.just(SceneDao.getInstance().queryWifiScenes()));
    }

    /**
     * findWifiScene runs at call time. If it returns null, Observable.just(null) emits null rather
     * than completing empty.
     */
    public Observable<WiFiSceneBean> getSceneObservable(String ssid) {
        return applySchedulers(Observable.just(SceneDao.getInstance().findWifiScene(ssid)));
    }
}
