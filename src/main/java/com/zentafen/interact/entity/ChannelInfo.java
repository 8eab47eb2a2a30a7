/*
 * A call's channel as the server sends it: its id, an app code that may be absent (hence Integer),
 * and whether answering is free.
 */
package com.zentafen.interact.entity;

/**
 * A call's channel on the server.
 */
public class ChannelInfo {
    private String channelId;
    private Integer userAppCode;
    private boolean answerFreeFlag;

    public String getChannelId() {
        return channelId;
    }

    public Integer getUserAppCode() {
        return userAppCode;
    }

    public boolean isAnswerFreeFlag() {
        return answerFreeFlag;
    }
}
