package io.rong.imlib.model;

/**
 * Part of the stand-in for the RongCloud IM SDK: one message between two users.
 */
public class Message {
    /**
     * These fields are fixed at construction here, whereas the SDK's Message has setters for them.
     */
    private final String senderUserId;
    private final String targetId;
    private final MessageContent content;
    private final long sentTime;

    public Message(String senderUserId, String targetId, MessageContent content, long sentTime) {
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
