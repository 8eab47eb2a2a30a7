package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Other users: greetings and recommended users.
 */
class VisitEndpoints {
    static final int RECOMMEND_LIMIT = 20;

    static void register(StubServer server) {
        server.post("card/sayHi", call -> {
            User target = call.store.visible(call.user, call.text("userId"));
            String content = call.text("content");
            if (target == null) return Answer.fail(4004, "This user is not available.");
            if (content == null || content.trim().isEmpty()) return Answer.fail(4005, "Say something first.");
            call.store.greetings.add(call.user.userId + ">" + target.userId);
            return Answer.ok(null);
        });
        server.post("card/recommendUsers", VisitEndpoints::recommendUsers);
    }

    /**
     * The users the caller may see and has not yet liked or passed, of the genders of the caller's
     * preference (all when it names none); at most RECOMMEND_LIMIT.
     */
    private static Answer recommendUsers(StubServer.Call call) {
        JsonElement genders = call.user.preference == null ? null : call.user.preference.get("gender");
        List<String> wanted = genders == null || genders.isJsonNull() || genders.getAsString().isEmpty()
                ? null : Arrays.asList(genders.getAsString().split(","));
        List<User> list = new ArrayList<>();
        for (User user : UserEndpoints.others(call.store, call.user)) {
            if (list.size() == RECOMMEND_LIMIT) break;
            if ((wanted == null || wanted.contains(String.valueOf(user.gender)))
                    && call.store.record(call.store.likes, call.user.userId, user.userId) == null) {
                list.add(user);
            }
        }
        return Answer.ok(list);
    }
}
