package com.zentafen.library.rong;

import io.rong.imlib.model.MessageContent;

/**
 * The app's own chat message: a kind and its JSON content.
 */
public class CustomizeMessage extends MessageContent {
    private final int type;
    private final String content;

    public CustomizeMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
