/*
 * Two item kinds with int type codes; the detail code is the base PluserDataID adds to for its
 * detail ids.
 */
package com.galvolix.curvy.data;

public enum PluserTypeID {
    SDItemTYPE_DETAIL(1),
    SDItemTYPE_INTEREST(2);

    private int type;

    PluserTypeID(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
