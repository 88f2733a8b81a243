/*
 * Declares a pattern getter plus failure and success callbacks for a guide.
 */
package com.torronia.pgapplock.ui.view.password.listener;

public interface IPGPinGuide {
    String getPattern();
    void onGuideFailed();
    void onGuideSucceeded();
}
