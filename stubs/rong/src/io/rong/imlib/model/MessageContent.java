package io.rong.imlib.model;

/**
 * Part of the stand-in for the RongCloud IM SDK: what a message carries; each kind is a subclass.
 * It may carry its sender's user info, which the receiver's IM keeps in its user cache.
 */
public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
