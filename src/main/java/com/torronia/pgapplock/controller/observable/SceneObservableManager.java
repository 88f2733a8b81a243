/*
 * Exposes the WiFi scene data from SceneDao as Observables: one emits the full list, the other
 * emits one scene looked up by SSID. Each query runs only when its Observable is subscribed.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.dao.SceneDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SceneObservableManager extends ObservableFatory {

    private SceneObservableManager() {
    }

    private static class Instance {
        private static final SceneObservableManager instance = new SceneObservableManager();
    }

    public static SceneObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * Emits the list from SceneDao.queryWifiScenes once and then completes; every subscription
     * queries again.
     */
    public Observable<List<WiFiSceneBean>> getSceneListObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<WiFiSceneBean>>>() {
            @Override
            public Observable<List<WiFiSceneBean>> call() {
                return Observable.just(SceneDao.getInstance().queryWifiScenes());
            }
        }));
    }

    /**
     * findWifiScene runs on subscription. If it returns null, Observable.just(null) emits null
     * rather than completing empty.
     */
    public Observable<WiFiSceneBean> getSceneObservable(final String ssid) {
        // The ssid is passed to SceneDao as given, with no trimming or null check here.
        return applySchedulers(Observable.defer(new Func0<Observable<WiFiSceneBean>>() {
            @Override
            public Observable<WiFiSceneBean> call() {
                return Observable.just(SceneDao.getInstance().findWifiScene(ssid));
            }
        }));
    }
}
