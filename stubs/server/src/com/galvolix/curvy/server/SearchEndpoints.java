/*
 * Answers "search/paging" for a signed-in caller by filtering the users the caller may see on
 * gender ids, an age range and place, ordering them and returning one page. The two age ids map to
 * ages through a dictionary read once from src/main/assets/dictionary.json; without a known pair
 * every age passes, even a missing birthday's -1. "New" reverses sign-up order, other tabs sort by
 * distance from the caller, and each row drops preference, coins and config but gains album count,
 * online state, distance and a recent flag.
 */
package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Search: the users that match a condition, by page. The body is a SearchParamInfo: condition
 * {gender: gender ids, ageRange: two ids of the age dictionary}, place (a city, state or country),
 * searchTabType (All, Online, New) and page {page from 1, size}.
 */
class SearchEndpoints {
    /** The age dictionary (data id 11 of type 1 in the app's dictionary.json): id to age. */
    private static Map<String, Integer> ages;

    static void register(StubServer server) {
        server.post("search/paging", SearchEndpoints::paging);
    }

    private static Answer paging(StubServer.Call call) {
        JsonObject body = call.object();
        JsonObject condition = object(body, "condition"), page = object(body, "page");
        List<String> genders = ids(text(condition, "gender")), range = ids(text(condition, "ageRange"));
        String place = text(body, "place"), tab = text(body, "searchTabType");
        // No age range: any age, a user without a birthday too.
        int minAge = Integer.MIN_VALUE, maxAge = Integer.MAX_VALUE;
        if (range.size() == 2 && ages().containsKey(range.get(0)) && ages().containsKey(range.get(1))) {
            int a = ages().get(range.get(0)), b = ages().get(range.get(1));
            minAge = Math.min(a, b);
            maxAge = Math.max(a, b);
        }
        long now = System.currentTimeMillis();
        List<User> found = new ArrayList<>();
        for (User user : UserEndpoints.others(call.store, call.user)) {
            int age = age(user.birthday);
            if (!genders.isEmpty() && !genders.contains(String.valueOf(user.gender))) continue;
            if (age < minAge || age > maxAge) continue;
            if (place != null && !place.trim().isEmpty() && !at(user, place.trim())) continue;
            if ("Online".equals(tab) && now - user.lastActive >= UserEndpoints.ONLINE_MILLIS) continue;
            found.add(user);
        }
        // New: the latest sign-ups first; else the nearest first.
        if ("New".equals(tab)) Collections.reverse(found);
        else found.sort(Comparator.comparingDouble(user -> UserEndpoints.distance(call.user, user)));
        int size = page.has("size") ? Math.max(1, page.get("size").getAsInt()) : 20;
        int current = page.has("page") ? Math.max(1, page.get("page").getAsInt()) : 1;
        List<JsonObject> rows = new ArrayList<>();
        for (User user : found) {
            JsonObject info = StubServer.GSON.toJsonTree(user).getAsJsonObject();
            for (String own : new String[]{"preference", "coinsMinutes", "configInfo"}) info.remove(own);
            long idle = now - user.lastActive;
            info.addProperty("albums", user.albums.size());
            info.addProperty("onlineStatus", idle < UserEndpoints.ONLINE_MILLIS ? 1 : 0);
            info.addProperty("distance", UserEndpoints.distance(call.user, user));
            info.addProperty("recentlyActiveFlag", idle < UserEndpoints.RECENT_MILLIS);
            rows.add(info);
        }
        return Answer.ok(UserEndpoints.page(rows, current, size));
    }

    private static JsonObject object(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        if (commaSeparated == null) return ids;
        for (String id : commaSeparated.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /**
     * Full years since a yyyy-MM-dd birthday; -1 when there is none (outside any age range).
     */
    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean at(User user, String place) {
        String wanted = place.toLowerCase(Locale.US);
        for (String name : Arrays.asList(user.cityName, user.stateName, user.countryName)) {
            if (name != null && name.toLowerCase(Locale.US).contains(wanted)) return true;
        }
        return false;
    }

    /**
     * The age dictionary, read once from the app's assets (the server runs in the project's folder).
     */
    private static synchronized Map<String, Integer> ages() {
        if (ages != null) return ages;
        ages = new HashMap<>();
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/assets/dictionary.json"), StandardCharsets.UTF_8)) {
            JsonObject dictionary = StubServer.GSON.fromJson(reader, JsonObject.class);
            for (JsonElement item : dictionary.getAsJsonObject("1").getAsJsonObject("11").getAsJsonArray("items")) {
                JsonArray entry = item.getAsJsonArray();
                ages.put(entry.get(1).getAsString(), Integer.parseInt(entry.get(0).getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("The app's dictionary.json is not at src/main/assets", e);
        }
        return ages;
    }
}
