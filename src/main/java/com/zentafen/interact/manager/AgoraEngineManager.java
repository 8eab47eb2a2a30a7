package com.zentafen.interact.manager;

/**
 * The state of the video call; the video engine itself is a device and is not part of the app.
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
}
