/*
 * Supplies the expected password and receives check results tagged by input type.
 */
package com.torronia.pgapplock.ui.view.password.listener;

public interface ICheckPassword{

    public void onCheckSucceeded(int type);

    public void onCheckFailed(int type);

    public String getPassword();
}
