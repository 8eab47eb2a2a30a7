package com.zentafen.library.entity;

/**
 * The main screen's tabs, posted on the event bus to refresh or select them. value carries a
 * user id along with a refresh (a reported or blocked user).
 */
public enum MainTabType {
    All, Card, Search, Contacts, Message, Me;

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
