/*
 * Draws a View into an ARGB_8888 bitmap, saves it to a given path and emits the saved File, or
 * null on failure, through an Observable.
 */
package com.torronia.pgapplock.controller.observable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.utils.BitmapUtils;

import java.io.File;

import rx.Observable;

public class ViewPickerObservableManager extends ObservableFatory {

    private ViewPickerObservableManager() {
    }

    private static class Instance {
        private static final ViewPickerObservableManager instance = new ViewPickerObservableManager();
    }

    public static ViewPickerObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<File> getPickedViewObservable(View v, String savePath) {
        // Observable.just evaluates captureViewToFile right away on the calling thread. Only the
        // emission goes through applySchedulers, so the caller must be on a thread where drawing
        // the view is allowed.
        return applySchedulers(Observable.just(captureViewToFile(v, savePath)));
    }

    private File captureViewToFile(View v, String savePath) {
        File result = null;
        try {
            // Width comes from getWidth but height from getMeasuredHeight. A zero size makes
            // createBitmap throw, which is caught below, so null is returned.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
            File file = new File(savePath);
            // The File is returned only when saveBitmap reports success; otherwise the result
            // stays null.
            if (BitmapUtils.saveBitmap(bitmap, file)) {
                result = file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
