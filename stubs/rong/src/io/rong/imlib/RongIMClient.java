package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Part of the stand-in for the RongCloud IM SDK: the listener the IM hands received messages to.
 */
public class RongIMClient {

    public abstract static class OnReceiveMessageWrapperListener {
        /**
         * left: how many received messages are still to come after this one.
         */
        public abstract boolean onReceived(Message message, int left);
    }
}
