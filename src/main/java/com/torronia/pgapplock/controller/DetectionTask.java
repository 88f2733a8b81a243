/*
 * Re-checks an ITask on a Handler at a fixed interval until it reports completion or the retry
 * budget runs out, by default every 400 ms for up to 150 checks, about a minute. The Handler is
 * created in the constructor and binds to that thread's Looper, so the object must be built on a
 * thread that has one.
 */
package com.torronia.pgapplock.controller;

import android.os.Handler;

public class DetectionTask {
    /**
     * Checked before every scheduled check.
     */
    private boolean cancelled = false;

    private Handler handler = null;

    /**
     * These defaults are always replaced by the constructors.
     */
    private int intervalMillis = 1000;

    private int maxRetries = 60;

    private ITask task = null;

    public DetectionTask(ITask task) {
        this(task, 400, 150);
    }

    public DetectionTask(ITask task, int time, int count) {
        handler = new Handler();
        this.task = task;
        intervalMillis = time;
        maxRetries = count;
    }

    /**
     * Each call that passes the checks spends one retry and schedules the next. With count 3 and
     * 400 ms, calls at 0, 400 and 800 ms test the task and the call at 1200 ms stops on the
     * exhausted budget. A second poll call starts a parallel chain drawing on the same counter.
     */
    public void poll() {
        if (cancelled || maxRetries <= 0 || task == null || task.isCompleted()) {
            return;
        }
        maxRetries--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, intervalMillis);
    }

    public interface ITask {
        boolean isCompleted();
    }
}
