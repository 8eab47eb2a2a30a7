package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;

/**
 * Push: the statistics of push events. "statistics/appPush" {"param": event} keeps the event a
 * push reported; anyone may report one, since a push can reach a device with no one signed in.
 */
class PushEndpoints {

    static void register(StubServer server) {
        server.open("statistics/appPush", call -> {
            String event = call.param();
            if (event == null || event.isEmpty()) return Answer.fail(400, "No event.");
            call.store.statistics.add(event);
            return Answer.ok(null);
        });
    }
}
