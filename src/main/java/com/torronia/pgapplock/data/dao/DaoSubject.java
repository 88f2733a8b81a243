/*
 * Holds registered DaoObservers and calls each one's onChanged() in registration order. Subclasses
 * such as AppLockerDao call notifyObservers() after each write.
 */
package com.torronia.pgapplock.data.dao;

import java.util.ArrayList;
import java.util.List;

public abstract class DaoSubject
{

    /**
     * Duplicates are allowed, so an observer added twice is called twice, and remove drops one
     * occurrence.
     */
    private List<DaoObserver> observers = new ArrayList<>();


    public void addObserver(DaoObserver observer)
    {
        observers.add(observer);
    }

    public void removeObserver(DaoObserver observer)
    {
        try {
            observers.remove(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void notifyObservers()
    {
        for(DaoObserver observer: observers) {
            observer.onChanged();
        }
    }
}
