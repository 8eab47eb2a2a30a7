package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.MessageItemProvider;
import io.rong.imkit.widget.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM kit (not served by any registry), working in this process: the
 * signed-in IM user, the cache of users, each user's conversations, the registered message
 * providers and the listener of received messages. deliver is the IM service's part: it files a
 * message in both users' conversations and, when it is for the signed-in user, keeps the sender's
 * info that it carries in the cache and hands it to the listener.
 */
public class RongIM {
    private static RongIM instance;
    private static Context context;
    private static final Map<Class<?>, MessageItemProvider<?>> providers = new HashMap<>();
    private static RongIMClient.OnReceiveMessageWrapperListener receiveListener;

    private final Map<String, UserInfo> userCache = new HashMap<>();
    /** Conversations by user, each by the other user. */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private String currentUserId;
    private String pushToken;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        instance = new RongIM();
        providers.clear();
        receiveListener = null;
        registerMessageTemplate(new TextMessageItemProvider());
    }

    public static RongIM getInstance() {
        if (instance == null) instance = new RongIM();
        return instance;
    }

    public static void registerMessageTemplate(MessageItemProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) providers.put(tag.messageContent(), provider);
    }

    /**
     * The provider that draws messages of this kind, null when none is registered.
     */
    public static MessageItemProvider<?> getProvider(Class<? extends MessageContent> type) {
        return providers.get(type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public void connect(String userId) {
        currentUserId = userId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }

    /**
     * The device's push token, as the push service last reported it.
     */
    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String token) {
        pushToken = token;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
    }

    public UserInfo getUserInfo(String userId) {
        return userCache.get(userId);
    }

    /**
     * Sends a message from the signed-in user, with the user's info from the cache.
     */
    public Message sendMessage(String targetId, MessageContent content) {
        if (content.getUserInfo() == null) content.setUserInfo(userCache.get(currentUserId));
        Message message = new Message(currentUserId, targetId, content, System.currentTimeMillis());
        deliver(message);
        return message;
    }

    public void deliver(Message message) {
        conversation(message.getSenderUserId(), message.getTargetId()).getMessages().add(message);
        conversation(message.getTargetId(), message.getSenderUserId()).getMessages().add(message);
        if (!message.getTargetId().equals(currentUserId)) return;
        if (message.getContent().getUserInfo() != null) refreshUserInfoCache(message.getContent().getUserInfo());
        if (receiveListener != null) receiveListener.onReceived(message, 0);
    }

    private Conversation conversation(String userId, String targetId) {
        Map<String, Conversation> byTarget = conversations.get(userId);
        if (byTarget == null) conversations.put(userId, byTarget = new LinkedHashMap<>());
        Conversation conversation = byTarget.get(targetId);
        if (conversation == null) byTarget.put(targetId, conversation = new Conversation(targetId));
        return conversation;
    }

    /**
     * The signed-in user's conversations, the latest message first.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        Map<String, Conversation> byTarget = conversations.get(currentUserId);
        if (byTarget != null) {
            for (Conversation conversation : byTarget.values()) {
                if (conversation.getLatestMessage() != null) list.add(conversation);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return list;
    }

    public Conversation getConversation(String targetId) {
        return conversation(currentUserId, targetId);
    }

    public void removeConversation(String targetId) {
        Map<String, Conversation> byTarget = conversations.get(currentUserId);
        if (byTarget != null) byTarget.remove(targetId);
    }

    /**
     * Opens the conversation screen with the user targetId, titled title.
     */
    public void startPrivateChat(Context from, String targetId, String title) {
        Intent intent = new Intent(from, ConversationActivity.class)
                .putExtra("targetId", targetId).putExtra("title", title);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
