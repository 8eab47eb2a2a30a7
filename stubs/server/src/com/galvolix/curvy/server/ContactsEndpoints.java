package com.galvolix.curvy.server;

/**
 * Contacts and messages: who liked, visited or was liked, their new flags, the matches and the users near by.
 */
class ContactsEndpoints {

    static void register(StubServer server) {
    }
}
