package com.zentafen.library.entity;

/**
 * A page the web screen shows: its title and address.
 */
public class WebInfo {
    private String title;
    private String url;

    public WebInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
