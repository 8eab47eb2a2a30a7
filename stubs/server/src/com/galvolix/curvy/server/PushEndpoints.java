package com.galvolix.curvy.server;

/**
 * Push: the statistics of push events.
 */
class PushEndpoints {

    static void register(StubServer server) {
    }
}
