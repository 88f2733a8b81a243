/*
 * Carries one integer show mode, fixed at construction and read through getShowMode.
 */
package com.torronia.pgapplock.data.events;

public class SearchShowMessageEvent {

    private int showMode;

    public SearchShowMessageEvent(int showMode) {
        this.showMode = showMode;
    }

    public int getShowMode() {
        return showMode;
    }
}
