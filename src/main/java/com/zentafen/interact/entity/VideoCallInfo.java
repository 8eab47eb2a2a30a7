package com.zentafen.interact.entity;

import com.zentafen.library.entity.BaseUserInfo;

/**
 * A call request: its channel and the calling user.
 */
public class VideoCallInfo {
    private ChannelInfo item;
    private BaseUserInfo user;

    public ChannelInfo getItem() {
        return item;
    }

    public BaseUserInfo getUser() {
        return user;
    }
}
