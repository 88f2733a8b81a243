/*
 * Base for runnable tasks that carry an integer priority, which the pool's priority comparator
 * reads.
 */
package com.torronia.pgapplock.utils.thread;

public abstract class RunWithPriority implements Runnable {

    public int priority;

    public RunWithPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
