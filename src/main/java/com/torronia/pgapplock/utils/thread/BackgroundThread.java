/*
 * Runs posted work on one lazily created background thread with its own message loop. Each static
 * method takes the class lock, starts the thread and builds its Handler on first use, then returns
 * or posts to that same Handler, so tasks run one at a time.
 */
package com.torronia.pgapplock.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    public BackgroundThread() {
        super("BackgroundThread", 0);
    }

    /**
     * Called only while holding the class lock; getLooper waits until the new thread has prepared
     * its Looper, so the Handler is never built without one.
     */
    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return handler;
        }
    }

    public static void post(Runnable r) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.post(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.postDelayed(r, delayMillis);
        }
    }
}
