/*
 * Carries one search keyword, fixed at construction and exposed only through getKeyword.
 */
package com.torronia.pgapplock.data.events;

public class SearchAppMessageEvent {
    private String keyword;
    public SearchAppMessageEvent(String keyword){
        this.keyword=keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
