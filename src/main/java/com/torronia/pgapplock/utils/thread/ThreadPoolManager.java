/*
 * Runs tasks on one shared pool of three to four worker threads with a 500-slot work queue. Tasks
 * that the pool rejects go into a priority queue instead of failing. A scheduler thread then moves
 * them back into the pool one at a time, highest priority first.
 */
package com.torronia.pgapplock.utils.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理类
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance = new ThreadPoolManager();

    /**
     * Grows without bound, and its comparator reads each task as a RunWithPriority.
     */
    private final PriorityBlockingQueue<Runnable> taskQueue =
            new PriorityBlockingQueue<>(11,
                    new ThreadPoolComparePriority());

    /**
     * Reached when all four threads are busy and the 500-slot queue is full; parking the task here
     * keeps execute from throwing.
     */
    private final RejectedExecutionHandler rejectedHandler =
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r,
                                              ThreadPoolExecutor executor) {
                    taskQueue.offer(r);
                }
            };


    /**
     * Runs every 1000 ms from startup and moves at most one parked task per tick, so ten parked
     * tasks take about ten seconds to return; if the pool is still full, the rejection handler
     * parks the task again.
     */
    private final Runnable queueRunner =
            new Runnable() {
                @Override
                public void run() {
                    if (hasQueuedTasks()) {
                        executor.execute(taskQueue.poll());
                    }
                }
            };

    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    protected final ScheduledFuture<?> drainFuture =
            scheduler.scheduleAtFixedRate(queueRunner, 0, 1000, TimeUnit.MILLISECONDS);

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 4, 5000, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(500), rejectedHandler);

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    private ThreadPoolManager() {

    }

    /**
     * Null tasks are dropped without error.
     */
    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    private boolean hasQueuedTasks() {
        return !taskQueue.isEmpty();
    }

}
