package com.zentafen.main.event;

/**
 * A new push token of the device.
 */
public class FcmTokenInfo {
    private final String token;

    public FcmTokenInfo(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
