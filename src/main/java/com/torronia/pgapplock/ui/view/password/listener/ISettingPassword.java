/*
 * Receives a newly set password string with the type code of its input method.
 */
package com.torronia.pgapplock.ui.view.password.listener;

public interface ISettingPassword{

    public void onPasswordSet(int type, String password);

}
