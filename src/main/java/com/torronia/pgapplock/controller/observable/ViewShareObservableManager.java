/*
 * Draws a View into an ARGB_8888 bitmap, saves it to a given path and emits the saved File through
 * an Observable. The result is null if the save fails.
 */
package com.torronia.pgapplock.controller.observable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.utils.BitmapUtils;

import java.io.File;

import rx.Observable;

public class ViewShareObservableManager extends ObservableFatory {

    private ViewShareObservableManager() {
    }

    private static class Instance {
        private static final ViewShareObservableManager instance = new ViewShareObservableManager();
    }

    public static ViewShareObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<File> getSharedViewObservable(View v, String savePath) {
        // The capture runs right away on the calling thread, because Observable.just takes an
        // already computed value, not a deferred one.
        return applySchedulers(Observable.just(captureViewToFile(v, savePath)));
    }

    private File captureViewToFile(View v, String savePath) {
        File result = null;
        // Nothing catches errors here, so a zero-sized view makes createBitmap throw straight to
        // the caller of getSharedViewObservable.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        File file = new File(savePath);
        if (BitmapUtils.saveBitmap(bitmap, file)) {
            result = file;
        }
        return result;
    }
}
