package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonObject;

/**
 * The match cards: recommended cards, likes and passes, and the device's push token.
 */
class CardEndpoints {

    static void register(StubServer server) {
        server.post("card/like", CardEndpoints::like);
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
