package com.galvolix.curvy.server;

/**
 * Search: the users that match a condition, by page.
 */
class SearchEndpoints {

    static void register(StubServer server) {
    }
}
