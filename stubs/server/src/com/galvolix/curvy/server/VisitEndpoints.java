package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;

/**
 * Other users: greetings and recommended users.
 */
class VisitEndpoints {

    static void register(StubServer server) {
        server.post("card/sayHi", call -> {
            User target = call.store.visible(call.user, call.text("userId"));
            String content = call.text("content");
            if (target == null) return Answer.fail(4004, "This user is not available.");
            if (content == null || content.trim().isEmpty()) return Answer.fail(4005, "Say something first.");
            call.store.greetings.add(call.user.userId + ">" + target.userId);
            return Answer.ok(null);
        });
    }
}
