package com.galvolix.curvy.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server knows, in memory. Callers hold the store's lock.
 */
public class Store {
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** "blocker>blocked" pairs. */
    final Set<String> blocks = new HashSet<>();
    final List<String[]> reports = new ArrayList<>();
    final List<String> statistics = new ArrayList<>();
    /** Likes and passes, "from" chose "to". */
    final List<Record> likes = new ArrayList<>();
    /** Card visits, "from" opened the card of "to". */
    final List<Record> visits = new ArrayList<>();
    /** "from>to" pairs of greetings sent. */
    final Set<String> greetings = new HashSet<>();
    /** Video calls by channel id. */
    final Map<String, CallEndpoints.Channel> channels = new LinkedHashMap<>();
    /** The room channel each user last opened. */
    final Map<String, String> rooms = new LinkedHashMap<>();
    private int nextId = 10001;

    /**
     * One like, pass or visit: who, whom, when, and whether "to" has not seen it yet.
     */
    static class Record {
        final String id;
        final String from;
        final String to;
        final boolean like;
        final long time = System.currentTimeMillis();
        boolean isNew = true;

        Record(String id, String from, String to, boolean like) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.like = like;
        }
    }

    Record record(List<Record> records, String from, String to) {
        for (Record record : records) {
            if (record.from.equals(from) && record.to.equals(to)) return record;
        }
        return null;
    }

    boolean likes(String from, String to) {
        Record record = record(likes, from, to);
        return record != null && record.like;
    }

    User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextId++);
        user.cardId = "C" + user.userId;
        users.put(user.userId, user);
        return user;
    }

    String newToken(User user) {
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user.userId);
        return user.token;
    }

    User userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        User user = userId == null ? null : users.get(userId);
        return user == null || user.disabled ? null : user;
    }

    /**
     * A user the caller may see: not disabled, and no block between the two.
     */
    User visible(User caller, String userId) {
        User user = users.get(userId);
        if (user == null || user.disabled || blocked(caller, user)) return null;
        return user;
    }

    boolean blocked(User a, User b) {
        return blocks.contains(a.userId + ">" + b.userId) || blocks.contains(b.userId + ">" + a.userId);
    }

    public User user(String userId) {
        return users.get(userId);
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equalsIgnoreCase(user.email) && !user.disabled) return user;
        }
        return null;
    }

    public boolean hasBlocked(String blockerId, String blockedId) {
        return blocks.contains(blockerId + ">" + blockedId);
    }

    public boolean hasChosen(String fromId, String toId, boolean like) {
        Record record = record(likes, fromId, toId);
        return record != null && record.like == like;
    }

    public String pushToken(String userId) {
        return users.get(userId).pushToken;
    }

    public boolean hasVisited(String fromId, String toId) {
        return record(visits, fromId, toId) != null;
    }

    /**
     * The events reported of a call, in order; null when there is no such call.
     */
    public List<Integer> callEvents(String channelId) {
        CallEndpoints.Channel channel = channels.get(channelId);
        return channel == null ? null : channel.events;
    }

    public boolean callOpen(String channelId) {
        CallEndpoints.Channel channel = channels.get(channelId);
        return channel != null && channel.end == 0;
    }

    public List<String[]> reports() {
        return reports;
    }
}
