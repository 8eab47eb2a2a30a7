package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls, rooms and gifts. Each minute begun of a call costs one free minute, else MINUTE_PRICE
 * coins: the caller pays, and the callee too for answering unless a VIP (answerFreeFlag). The
 * callee wants a greeting from the caller first, unless the two like each other.
 */
class CallEndpoints {
    static final int MINUTE_PRICE = 10, COINS_SHORT = 6200, SAY_HI_FIRST = 6201, CALL_OVER = 6202;
    /** Events the app reports: answered, declined. */
    static final int ANSWERED = 22, DECLINED = 23;
    /** Gifts: name and price in coins; the id is the position from 1. */
    static final String[][] GIFTS = {{"Rose", "10"}, {"Heart", "30"}, {"Teddy", "60"}, {"Ring", "100"}, {"Car", "300"}};

    /**
     * A call: who called whom, when it began and ended, and the events reported of it.
     */
    static class Channel {
        final long start = System.currentTimeMillis();
        final List<Integer> events = new ArrayList<>();
        String callerId, calleeId;
        boolean answerFree, answered;
        long end;
    }

    static void register(StubServer server) {
        server.post("call/start", CallEndpoints::start);
        server.post("call/end", call -> {
            Channel channel = channel(call);
            if (channel == null) return Answer.fail(4004, "This call is not yours.");
            if (channel.end == 0) {
                channel.end = System.currentTimeMillis();
                for (long minute = (channel.end - channel.start) / 60000; minute > 0; minute--) {
                    charge(call.store.user(channel.callerId));
                    if (channel.answered && !channel.answerFree) charge(call.store.user(channel.calleeId));
                }
            }
            return coins(call.user);
        });
        server.post("call/report", call -> {
            Channel channel = channel(call);
            if (channel == null) return Answer.fail(4004, "This call is not yours.");
            int event = call.object().get("event").getAsInt();
            channel.events.add(event);
            if (event == ANSWERED) {
                if (channel.end != 0) return Answer.fail(CALL_OVER, "This call is over.");
                if (!channel.answerFree && !charge(call.user)) return Answer.fail(COINS_SHORT, "Your coins are too few to answer.");
                channel.answered = true;
            } else if (event == DECLINED && channel.end == 0) {
                channel.end = System.currentTimeMillis();
            }
            return coins(call.user);
        });
        server.post("room/users", call -> {
            // the caller is in the room now; the others in it and online are listed
            String channelId = call.text("channelId");
            call.store.rooms.put(call.user.userId, channelId);
            List<User> users = new ArrayList<>();
            for (User user : UserEndpoints.others(call.store, call.user)) {
                boolean online = System.currentTimeMillis() - user.lastActive < UserEndpoints.ONLINE_MILLIS;
                if (online && channelId != null && channelId.equals(call.store.rooms.get(user.userId))) users.add(user);
            }
            return Answer.ok(page(call, users));
        });
        List<JsonObject> gifts = new ArrayList<>();
        for (String[] gift : GIFTS) {
            JsonObject info = new JsonObject();
            info.addProperty("giftId", String.valueOf(gifts.size() + 1));
            info.addProperty("name", gift[0]);
            info.addProperty("price", Integer.parseInt(gift[1]));
            info.addProperty("url", server.putFile("gift" + (gifts.size() + 1) + ".svga", gift[0].getBytes(StandardCharsets.UTF_8)));
            gifts.add(info);
        }
        server.post("gift/list", call -> Answer.ok(page(call, gifts)));
        server.post("gift/send", call -> {
            User target = call.store.visible(call.user, call.text("targetId"));
            if (target == null || target == call.user) return Answer.fail(4004, "This user is not available.");
            for (JsonObject gift : gifts) {
                if (!gift.get("giftId").getAsString().equals(call.text("giftId"))) continue;
                int price = gift.get("price").getAsInt();
                if (call.user.coinsMinutes.coins < price) return Answer.fail(COINS_SHORT, "Your coins are too few for this gift.");
                call.user.coinsMinutes.coins -= price;
                JsonObject received = gift.deepCopy();
                received.addProperty("fromUserId", call.user.userId);
                received.addProperty("nickName", call.user.nickName);
                received.addProperty("time", System.currentTimeMillis());
                target.gifts.add(received);
                return coins(call.user);
            }
            return Answer.fail(4004, "There is no such gift.");
        });
    }

    /**
     * Opens a call to "userId", the first minute paid; answers the request ({item, user}) that
     * the app sends to the callee through the IM.
     */
    private static Answer start(StubServer.Call call) {
        User caller = call.user, callee = call.store.visible(caller, call.text("userId"));
        if (callee == null || callee == caller) return Answer.fail(4004, "This user is not available.");
        boolean matched = call.store.likes(caller.userId, callee.userId) && call.store.likes(callee.userId, caller.userId);
        if (!matched && !call.store.greetings.contains(caller.userId + ">" + callee.userId)) {
            return Answer.fail(SAY_HI_FIRST, callee.nickName + " would like you to say hi before a video call.");
        }
        if (!charge(caller)) return Answer.fail(COINS_SHORT, "Your coins are too few for a call.");
        Channel channel = new Channel();
        channel.callerId = caller.userId;
        channel.calleeId = callee.userId;
        channel.answerFree = callee.vipFlag;
        String channelId = "ch" + (call.store.channels.size() + 1);
        call.store.channels.put(channelId, channel);
        JsonObject item = new JsonObject(), request = new JsonObject(), answer = coins(caller).data.getAsJsonObject();
        item.addProperty("channelId", channelId);
        item.addProperty("answerFreeFlag", channel.answerFree);
        request.add("item", item);
        request.add("user", StubServer.GSON.toJsonTree(caller));
        answer.add("call", request);
        return Answer.ok(answer);
    }

    /**
     * The channel of "channelId" when the caller is one of its two users.
     */
    private static Channel channel(StubServer.Call call) {
        Channel channel = call.store.channels.get(call.text("channelId"));
        return channel != null && (call.user.userId.equals(channel.callerId) || call.user.userId.equals(channel.calleeId)) ? channel : null;
    }

    /**
     * One minute of a call: a free minute, else MINUTE_PRICE coins; false when neither is left.
     */
    private static boolean charge(User user) {
        if (user.coinsMinutes.minutes > 0) user.coinsMinutes.minutes--;
        else if (user.coinsMinutes.coins >= MINUTE_PRICE) user.coinsMinutes.coins -= MINUTE_PRICE;
        else return false;
        return true;
    }

    private static Answer coins(User user) {
        JsonObject answer = new JsonObject();
        answer.add("coinsMinutes", StubServer.GSON.toJsonTree(user.coinsMinutes));
        return Answer.ok(answer);
    }

    /**
     * The page ("page", "limit") of a list, as PageDates.
     */
    private static JsonObject page(StubServer.Call call, List<?> list) {
        JsonObject body = call.object();
        int page = body.has("page") ? Math.max(body.get("page").getAsInt(), 1) : 1;
        int limit = body.has("limit") ? Math.max(body.get("limit").getAsInt(), 1) : 20;
        return UserEndpoints.page(list, page, limit);
    }
}
