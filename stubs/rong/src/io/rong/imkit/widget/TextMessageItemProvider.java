package io.rong.imkit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.TextMessage;

/**
 * Part of the stand-in for the RongCloud IM kit: draws a text message as its text.
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends MessageItemProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Only sets the text and ignores message, unlike IMKit's provider, which styles the bubble by
     * the message's direction.
     */
    @Override
    public void bindView(View view, TextMessage content, Message message) {
        ((TextView) view).setText(content.getContent());
    }
}
