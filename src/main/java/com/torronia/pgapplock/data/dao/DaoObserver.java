/*
 * Callback that DaoSubject.notifyObservers() invokes after a DAO changes stored data.
 */
package com.torronia.pgapplock.data.dao;

public interface DaoObserver
{
    void onChanged();
}
