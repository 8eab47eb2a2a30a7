package io.rong.imlib.model;

/**
 * Part of the stand-in for the RongCloud IM SDK: a plain text message.
 */
public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
