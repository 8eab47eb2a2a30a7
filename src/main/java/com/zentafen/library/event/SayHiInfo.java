package com.zentafen.library.event;

/**
 * Posted once a greeting to the user reached the server.
 */
public class SayHiInfo {
    private String userId;

    public SayHiInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
