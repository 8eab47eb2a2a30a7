package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Contacts and messages: who liked, visited or was liked, their new flags, the matches and the users near by.
 */
class ContactsEndpoints {
    static final List<String> TABS = Arrays.asList("LikedMe", "Visitors", "MyLikes");
    static final double NEAR_METRES = 100000;

    static void register(StubServer server) {
        server.post("contacts/list", call -> {
            String tab = call.text("tabType");
            if (!TABS.contains(tab)) return Answer.fail(4001, "No such tab.");
            List<JsonObject> rows = rows(call.store, call.user, tab);
            int size = Math.max(1, call.object().get("size").getAsInt());
            int page = Math.max(1, call.object().get("page").getAsInt());
            return Answer.ok(UserEndpoints.page(rows, page, size));
        });
        server.post("contacts/updateFlag", call -> {
            String tab = call.text("tabType"), id = call.text("id");
            for (Store.Record record : "Visitors".equals(tab) ? call.store.visits : call.store.likes) {
                if (record.id.equals(id) && record.to.equals(call.user.userId) && !"MyLikes".equals(tab)) {
                    record.isNew = false;
                    return Answer.ok(null);
                }
            }
            return Answer.fail(4004, "This record is not available.");
        });
        server.post("contacts/statistic", call -> {
            JsonObject counts = new JsonObject();
            for (String tab : TABS) {
                int count = 0;
                for (JsonObject row : rows(call.store, call.user, tab)) if (row.get("newFlag").getAsBoolean()) count++;
                counts.addProperty(tab, count);
            }
            return Answer.ok(counts);
        });
        server.post("message/matches", call -> {
            List<User> matches = new ArrayList<>();
            for (JsonObject row : rows(call.store, call.user, "MyLikes")) {
                User user = call.store.users.get(row.getAsJsonObject("userInfo").get("userId").getAsString());
                if (call.store.likes(user.userId, call.user.userId)) matches.add(user);
            }
            return Answer.ok(matches);
        });
        server.post("message/nearBy", call -> {
            List<User> near = new ArrayList<>();
            for (User user : UserEndpoints.others(call.store, call.user)) {
                if (UserEndpoints.distance(call.user, user) <= NEAR_METRES) near.add(user);
            }
            near.sort(Comparator.comparingDouble(user -> UserEndpoints.distance(call.user, user)));
            return Answer.ok(near);
        });
    }

    /**
     * A tab's rows for the user, newest first (records are kept in the order they were made), the
     * users the user may not see left out. Only rows for the user carry the new flag.
     */
    static List<JsonObject> rows(Store store, User me, String tab) {
        boolean mine = "MyLikes".equals(tab), visits = "Visitors".equals(tab);
        List<Store.Record> records = visits ? store.visits : store.likes;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Store.Record record = records.get(i);
            if (!visits && !record.like || !(mine ? record.from : record.to).equals(me.userId)) continue;
            User other = store.visible(me, mine ? record.to : record.from);
            if (other == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", record.id);
            row.add("userInfo", StubServer.GSON.toJsonTree(other));
            row.addProperty("newFlag", record.isNew && !mine);
            row.addProperty("createdAt", record.time);
            rows.add(row);
        }
        return rows;
    }
}
