package com.zentafen.library.rong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.MessageItemProvider;
import io.rong.imlib.model.Message;

/**
 * Shows CustomizeMessage in the chat; the app gives the gender dictionary pair.
 */
public abstract class CustomizeMessageItemProvider extends MessageItemProvider<CustomizeMessage> {

    @Override
    public View newView(Context context, ViewGroup parent) {
        return new TextView(context);
    }

    @Override
    public void bindView(View view, CustomizeMessage content, Message message) {
        ((TextView) view).setText(content.getContent());
    }

    protected abstract int[] getGenderParams();
}
