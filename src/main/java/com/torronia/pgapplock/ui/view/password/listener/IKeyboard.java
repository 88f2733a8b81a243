/*
 * Receives one key value at a time from a keypad.
 */
package com.torronia.pgapplock.ui.view.password.listener;

public interface IKeyboard {
    void inputDigit(String value);
}
