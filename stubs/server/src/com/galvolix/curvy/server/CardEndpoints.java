package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The match cards: recommended cards, likes and passes, and the device's push token.
 */
class CardEndpoints {
    /** The likes and passes a user who is not VIP may make in 24 hours. */
    static final int DAILY_CHOICES = 10;

    static void register(StubServer server) {
        server.post("card/like", CardEndpoints::like);
        server.post("card/recommend", CardEndpoints::recommend);
        server.post("user/updatePushToken", call -> {
            call.user.pushToken = call.param();
            return Answer.ok(null);
        });
    }

    /**
     * The other users the caller may see and has not liked or passed, as UserDetailInfo. A user
     * who is not VIP gets no more cards than the choices left of DAILY_CHOICES in the last 24
     * hours; with none left the answer is code 6100.
     */
    private static Answer recommend(StubServer.Call call) {
        int left = Integer.MAX_VALUE;
        if (!call.user.vipFlag) {
            long since = System.currentTimeMillis() - UserEndpoints.RECENT_MILLIS;
            left = DAILY_CHOICES;
            for (Store.Record record : call.store.likes) {
                if (record.from.equals(call.user.userId) && record.time > since) left--;
            }
            if (left <= 0) return Answer.fail(6100, "You have used today's likes and passes.");
        }
        JsonArray cards = new JsonArray();
        for (User user : UserEndpoints.others(call.store, call.user)) {
            if (cards.size() == left) break;
            if (call.store.record(call.store.likes, call.user.userId, user.userId) == null) {
                cards.add(UserEndpoints.detail(call.store, call.user, user));
            }
        }
        return Answer.ok(cards);
    }

    /**
     * A like or pass (LikeChooseInfo): replaces the caller's earlier choice of that user; a like
     * the other user returned is a match, answered with that user.
     */
    private static Answer like(StubServer.Call call) {
        User target = call.store.visible(call.user, call.text("userId"));
        if (target == null) return Answer.fail(4004, "This user is not available.");
        boolean like = call.object().get("likeFlag").getAsBoolean();
        Store.Record earlier = call.store.record(call.store.likes, call.user.userId, target.userId);
        if (earlier != null) call.store.likes.remove(earlier);
        call.store.likes.add(new Store.Record("l" + call.store.likes.size() + "-" + call.user.userId,
                call.user.userId, target.userId, like));
        JsonObject answer = new JsonObject();
        answer.addProperty("match", like && call.store.likes(target.userId, call.user.userId));
        answer.add("userInfo", StubServer.GSON.toJsonTree(target));
        return Answer.ok(answer);
    }
}
