/*
 * Orders tasks highest priority first: returning o2 minus o1 puts a task with priority 5 ahead of
 * one with priority 2.
 */
package com.torronia.pgapplock.utils.thread;

import java.util.Comparator;

public class ThreadPoolComparePriority<T extends RunWithPriority> implements Comparator<T> {

    public int comparePriority(T o1, T o2) {
        return o2.getPriority() - o1.getPriority();
    }

    @Override
    public int compare(T o1, T o2) {
        return comparePriority(o1, o2);
    }
}
