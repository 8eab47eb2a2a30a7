package com.galvolix.curvy.server;

/**
 * Other users: greetings and recommended users.
 */
class VisitEndpoints {

    static void register(StubServer server) {
    }
}
