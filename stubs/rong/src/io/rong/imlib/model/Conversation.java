package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the RongCloud IM SDK: the messages between the user and one other.
 */
public class Conversation {
    private final String targetId;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
