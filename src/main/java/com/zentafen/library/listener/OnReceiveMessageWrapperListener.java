package com.zentafen.library.listener;

import com.zentafen.library.R;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.rong.CustomizeMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Takes the IM's received messages and posts each on the event bus; a call request goes to
 * callRequest with its JSON.
 */
public abstract class OnReceiveMessageWrapperListener extends RongIMClient.OnReceiveMessageWrapperListener {
    public static final int TYPE_CALL_REQUEST = 1;

    @Override
    public boolean onReceived(Message message, int left) {
        EventBusManager.Instance().post(message);
        if (message.getContent() instanceof CustomizeMessage) {
            CustomizeMessage content = (CustomizeMessage) message.getContent();
            if (content.getType() == TYPE_CALL_REQUEST) {
                callRequest(content.getContent());
                return true;
            }
        }
        return false;
    }

    protected abstract void callRequest(String content);

    /**
     * The default avatar of a gender of the dictionary: 1 man, 2 woman.
     */
    protected int avatarDefaultResId(int gender) {
        return gender == 1 ? R.mipmap.avatar_man_circle : gender == 2 ? R.mipmap.avatar_woman_circle : R.mipmap.avatar_circle;
    }
}
