package com.galvolix.curvy.server;

/**
 * Calls, rooms and gifts: channels, coins charged, call reports, gifts sent.
 */
class CallEndpoints {

    static void register(StubServer server) {
    }
}
