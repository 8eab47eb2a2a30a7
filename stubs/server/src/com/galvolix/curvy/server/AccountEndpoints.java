package com.galvolix.curvy.server;

/**
 * The account: password, blocked members, the web pages, and the products on sale.
 */
class AccountEndpoints {

    static void register(StubServer server) {
    }
}
