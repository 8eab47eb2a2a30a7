package com.zentafen.library.data;

/**
 * The contact details a user may give, by their type id.
 */
public enum ContactDataID {
    ConfigConnectTypeLine(1),
    ConfigConnectTypeWhatsapp(2),
    ConfigConnectTypeFacebook(3),
    ConfigConnectTypeInstagram(4);

    private int id;

    ContactDataID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
