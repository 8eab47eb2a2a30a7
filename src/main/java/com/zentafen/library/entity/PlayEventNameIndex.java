package com.zentafen.library.entity;

/**
 * What a purchase screen is opened with: the page to show and the event name reported on success.
 */
public class PlayEventNameIndex {
    private int index;
    private String eventName;

    public PlayEventNameIndex(int index, String eventName) {
        this.index = index;
        this.eventName = eventName;
    }

    public int getIndex() {
        return index;
    }

    public String getEventName() {
        return eventName;
    }
}
