package com.zentafen.interact.manager;

/**
 * The state of the video call; the video engine itself is a device and is not part of the app.
 * A channel is joined while a call runs, and left when it ends.
 */
public class AgoraEngineManager {
    private static AgoraEngineManager instance;
    private String channelId;

    public static synchronized AgoraEngineManager Instance() {
        if (instance == null) instance = new AgoraEngineManager();
        return instance;
    }

    public boolean isCalling() {
        return channelId != null;
    }

    public String getChannelId() {
        return channelId;
    }

    public void joinChannel(String channelId) {
        this.channelId = channelId;
    }

    public void leaveChannel() {
        channelId = null;
    }
}
