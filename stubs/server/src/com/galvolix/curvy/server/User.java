package com.galvolix.curvy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user as the server keeps one. The fields that are not transient are the user's base info as
 * the app reads it (AppUserInfo); the transient ones stay on the server.
 */
public class User {
    String userId;
    String nickName;
    String avatar;
    int gender;
    String birthday;
    boolean vipFlag;
    int state;
    String cardId;
    double latitude;
    double longitude;
    String cityName;
    String stateName;
    String countryName;
    int identityType;
    int faceFlag;
    JsonObject preference;
    Coins coinsMinutes = new Coins();
    Config configInfo = new Config();

    transient String email;
    transient String openId;
    transient String passMd5;
    transient String token;
    transient String pushToken;
    transient boolean disabled;
    transient long lastActive;
    /** Details and interests by "type:code", each {code, type, value}. */
    transient final Map<String, JsonObject> details = new LinkedHashMap<>();
    /** Answers by question id. */
    transient final Map<Integer, String> answers = new LinkedHashMap<>();
    transient final List<String> albums = new ArrayList<>();
    /** Contact details by ContactDataID id. */
    transient final Map<Integer, String> contacts = new LinkedHashMap<>();
    /** Gifts received, each as the gift list shows it with fromUserId and time. */
    transient final List<JsonObject> gifts = new ArrayList<>();
    /** Days of the daily sign-in, yyyy-MM-dd. */
    transient final List<String> signDates = new ArrayList<>();

    public int coins() {
        return coinsMinutes.coins;
    }

    public void setCoins(int coins) {
        coinsMinutes.coins = coins;
    }

    public List<JsonObject> gifts() {
        return gifts;
    }

    static class Coins {
        int coins;
        int minutes;
    }

    static class Config {
        boolean signSwitchFlag = true;
        boolean contactFlag = true;
    }
}
