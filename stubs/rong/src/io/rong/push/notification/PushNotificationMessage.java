package io.rong.push.notification;

/**
 * Part of the stand-in for the RongCloud push SDK: a notification of a message the user got.
 */
public class PushNotificationMessage {
    private final String senderId;
    private final String pushTitle;
    private final String pushContent;

    public PushNotificationMessage(String senderId, String pushTitle, String pushContent) {
        this.senderId = senderId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }
}
