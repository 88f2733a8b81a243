package com.torronia.pgapplock.ui.view.password.listener;

public interface IPGPinGuide {
    void onStart();
    void onFinish();
    String getTip();
}
