package com.zentafen.interact.entity;

/**
 * A gift of the server's list: its price in coins.
 */
public class GiftInfo {
    private String giftId;
    private String name;
    private int price;

    public String getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
