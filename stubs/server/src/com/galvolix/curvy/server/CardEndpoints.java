package com.galvolix.curvy.server;

/**
 * The match cards: recommended cards, likes and passes, and the device's push token.
 */
class CardEndpoints {

    static void register(StubServer server) {
    }
}
