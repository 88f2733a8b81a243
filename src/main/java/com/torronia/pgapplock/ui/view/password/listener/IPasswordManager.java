package com.torronia.pgapplock.ui.view.password.listener;

/**
 * Shared setup for both managers. PatternViewManager ignores setInputCount.
 */
public interface IPasswordManager {
    void setInputCount(int count);

    // 密码校验
    void setCheckPassword(ICheckPassword checkPassword);

    // 用于密码设置
    void setSettingPassword(ISettingPassword settingPassword);

    void confirm();

    void reset();
}
