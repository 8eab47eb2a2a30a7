package com.galvolix.curvy.server;

/**
 * The user's own extras: contact details, the daily sign-in and the gifts received.
 */
class MeEndpoints {

    static void register(StubServer server) {
    }
}
