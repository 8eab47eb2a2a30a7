package com.zentafen.interact.entity;

/**
 * A report of what became of a call: its channel, the app and the event code.
 */
public class CallStatusInfo {
    private String channelId;
    private int appCode;
    private int event;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getAppCode() {
        return appCode;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
