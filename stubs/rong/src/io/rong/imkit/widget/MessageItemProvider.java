package io.rong.imkit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for the RongCloud IM SDK: draws the messages of one kind (the kind its
 * ProviderTag names) in a conversation.
 */
public abstract class MessageItemProvider<T extends MessageContent> {

    public abstract View newView(Context context, ViewGroup parent);

    public abstract void bindView(View view, T content, Message message);
}
