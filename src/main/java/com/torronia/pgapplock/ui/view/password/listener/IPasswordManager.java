/*
 * Controls shared by the PIN and pattern managers: result listeners, expected input length,
 * confirm, showing input, and reset.
 */
package com.torronia.pgapplock.ui.view.password.listener;

public interface IPasswordManager {
    void setInputCount(int count);

    // 密码校验
    void setCheckPasswordListener(ICheckPassword checkPassword);

    // 用于密码设置
    void setSettingPasswordListener(ISettingPassword settingPassword);

    void confirm();

    void showPinInput();

    void reset();
}
