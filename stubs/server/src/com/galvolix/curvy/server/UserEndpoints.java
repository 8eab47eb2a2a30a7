/*
 * Registers the account and profile endpoints: sign-up, log-in and file upload are open, while the
 * rest need a signed-in caller, whose User the handlers change in place. Sign-up with identityType
 * 1 needs a well-formed, unused email and a password, and other types need an openId; both need a
 * name, and success returns a fresh token with the base info, as log-in by email and password
 * does. Opening another user's detail records a visit, replacing that viewer's earlier one, before
 * building the detail, where keys starting "2:" go to the interest list. Online means active
 * within five minutes and recent within a day, both measured from lastActive. The distance
 * (haversine over a 6371 km sphere), page (pages from 1, page count rounded up) and others helpers
 * also serve the search endpoints. Blocks are kept one way but checked both ways, and
 * pay/orderCheck always refuses.
 */
package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accounts and profiles: sign-up, log-in, the user's details, interests, answers, preference,
 * photos and basic info, the detail of a user, reports and blocks, the sign-in activity, account
 * deletion and the order check of purchases.
 */
class UserEndpoints {
    static final String[][] QUESTIONS = {
            {"What always makes you laugh?", "Something that never fails"},
            {"My ideal first date is...", "Coffee, a walk, a concert?"},
            {"The best trip I have taken", "Where, and why"},
            {"A skill I am proud of", "Big or small"},
            {"What I am looking for", "Be honest"},
    };
    static final long ONLINE_MILLIS = 5 * 60 * 1000L, RECENT_MILLIS = 24 * 60 * 60 * 1000L;

    static void register(StubServer server) {
        server.open("user/register", UserEndpoints::signUp);
        server.open("user/login", UserEndpoints::logIn);
        server.open("file/upload", call -> {
            byte[] content = java.util.Base64.getDecoder().decode(call.param());
            return Answer.ok(call.server.putFile(java.util.UUID.randomUUID() + ".png", content));
        });
        server.post("user/updateDetail", call -> {
            saveDetail(call.user, call.object());
            return Answer.ok(null);
        });
        server.post("user/updateInterests", call -> {
            for (JsonElement info : call.body.getAsJsonArray()) saveDetail(call.user, info.getAsJsonObject());
            return Answer.ok(null);
        });
        server.post("user/questionAnswers", call -> Answer.ok(questions(call.user)));
        server.post("user/submitAnswer", call -> {
            int id = call.object().get("id").getAsInt();
            String answer = call.text("answer");
            if (id < 1 || id > QUESTIONS.length) return Answer.fail(4001, "No such question.");
            if (answer == null || answer.trim().isEmpty()) call.user.answers.remove(id);
            else call.user.answers.put(id, answer.trim());
            return Answer.ok(null);
        });
        server.post("user/report", call -> {
            User reported = call.store.visible(call.user, call.text("userId"));
            if (reported == null) return Answer.fail(4004, "This user is not available.");
            call.store.reports.add(new String[]{call.user.userId, reported.userId, call.text("violation")});
            return Answer.ok(null);
        });
        server.post("user/block", call -> {
            User blocked = call.store.users.get(call.param());
            if (blocked == null || blocked == call.user) return Answer.fail(4004, "This user is not available.");
            call.store.blocks.add(call.user.userId + ">" + blocked.userId);
            return Answer.ok(null);
        });
        server.post("user/detail", UserEndpoints::findDetail);
        server.post("user/updatePreference", call -> {
            call.user.preference = call.object();
            return Answer.ok(call.user.preference);
        });
        server.post("user/updateAlbums", call -> {
            call.user.albums.clear();
            for (JsonElement album : call.body.getAsJsonArray()) {
                call.user.albums.add(album.getAsJsonObject().get("url").getAsString());
            }
            return Answer.ok(null);
        });
        server.post("user/updateBasic", call -> {
            User sent = call.as(User.class);
            if (sent.nickName == null || sent.nickName.trim().isEmpty()) return Answer.fail(4002, "The name is empty.");
            copyBasic(sent, call.user);
            return Answer.ok(call.user);
        });
        server.post("activity/sign", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("enable", call.user.configInfo.signSwitchFlag);
            JsonArray days = new JsonArray();
            for (int day = 1; day <= 7; day++) {
                JsonObject dayInfo = new JsonObject();
                dayInfo.addProperty("day", day);
                dayInfo.addProperty("coins", day * 10);
                dayInfo.addProperty("signed", day <= MeEndpoints.signedDays(call.user));
                days.add(dayInfo);
            }
            info.add("dayInfoList", days);
            return Answer.ok(info);
        });
        server.post("user/disable", call -> {
            if (call.user.passMd5 != null && !call.user.passMd5.equals(call.param())) {
                return Answer.fail(4003, "The password is wrong.");
            }
            call.user.disabled = true;
            return Answer.ok(null);
        });
        server.post("pay/orderCheck", call -> Answer.fail(7001, "The order is not paid."));
    }

    private static Answer signUp(StubServer.Call call) {
        User sent = call.as(User.class);
        JsonObject body = call.object();
        String email = call.text("email"), password = call.text("password"), openId = call.text("openId");
        if (sent.identityType == 1) {
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Answer.fail(4010, "The email is not valid.");
            if (password == null || password.isEmpty()) return Answer.fail(4011, "The password is empty.");
            if (call.store.userByEmail(email) != null) return Answer.fail(4012, "This email is taken.");
        } else if (openId == null || openId.isEmpty()) {
            return Answer.fail(4013, "The sign-in service gave no account.");
        }
        if (sent.nickName == null || sent.nickName.trim().isEmpty()) return Answer.fail(4002, "The name is empty.");
        User user = call.store.newUser();
        user.identityType = sent.identityType;
        user.email = email;
        user.passMd5 = password;
        user.openId = openId;
        copyBasic(sent, user);
        user.preference = body.has("preference") && body.get("preference").isJsonObject()
                ? body.getAsJsonObject("preference") : new JsonObject();
        return Answer.ok(session(call.store, user));
    }

    /**
     * The basic info a user may set: name, birthday, gender, face flag, avatar and place.
     */
    private static void copyBasic(User sent, User user) {
        user.nickName = sent.nickName.trim();
        user.birthday = sent.birthday;
        user.gender = sent.gender;
        user.faceFlag = sent.faceFlag;
        user.avatar = sent.avatar;
        user.latitude = sent.latitude;
        user.longitude = sent.longitude;
        user.cityName = sent.cityName;
        user.stateName = sent.stateName;
        user.countryName = sent.countryName;
    }

    private static Answer logIn(StubServer.Call call) {
        User user = call.store.userByEmail(call.text("email"));
        if (user == null || user.passMd5 == null || !user.passMd5.equals(call.text("password"))) {
            return Answer.fail(4003, "The email or password is wrong.");
        }
        return Answer.ok(session(call.store, user));
    }

    /**
     * A signed-in user: a new token and the user's base info.
     */
    static JsonObject session(Store store, User user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", store.newToken(user));
        session.add("userInfo", StubServer.GSON.toJsonTree(user));
        return session;
    }

    private static void saveDetail(User user, JsonObject info) {
        String key = info.get("type").getAsInt() + ":" + info.get("code").getAsInt();
        user.details.put(key, info);
    }

    private static JsonArray questions(User user) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < QUESTIONS.length; i++) {
            JsonObject question = new JsonObject();
            question.addProperty("id", i + 1);
            question.addProperty("content", QUESTIONS[i][0]);
            question.addProperty("remark", QUESTIONS[i][1]);
            question.addProperty("answer", user.answers.get(i + 1));
            list.add(question);
        }
        return list;
    }

    private static Answer findDetail(StubServer.Call call) {
        String userId = call.param();
        User target = userId == null || userId.equals(call.user.userId) ? call.user : call.store.visible(call.user, userId);
        if (target == null) return Answer.fail(4004, "This user is not available.");
        if (target != call.user) {
            Store.Record visit = call.store.record(call.store.visits, call.user.userId, target.userId);
            if (visit != null) call.store.visits.remove(visit);
            call.store.visits.add(new Store.Record("v" + call.store.visits.size() + "-" + call.user.userId, call.user.userId, target.userId, false));
        }
        return Answer.ok(detail(call.store, call.user, target));
    }

    /**
     * A user as UserDetailInfo, seen by the viewer.
     */
    static JsonObject detail(Store store, User viewer, User target) {
        JsonObject detail = new JsonObject();
        detail.add("baseInfo", StubServer.GSON.toJsonTree(target));
        JsonArray albums = new JsonArray();
        for (String url : target.albums) {
            JsonObject album = new JsonObject();
            album.addProperty("url", url);
            albums.add(album);
        }
        detail.add("albumInfos", albums);
        detail.add("questionInfos", questions(target));
        JsonArray interests = new JsonArray(), details = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : target.details.entrySet()) {
            (entry.getKey().startsWith("2:") ? interests : details).add(entry.getValue());
        }
        detail.add("interestList", interests);
        detail.add("personDetailList", details);
        JsonArray contacts = new JsonArray();
        for (Map.Entry<Integer, String> entry : target.contacts.entrySet()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("type", entry.getKey());
            contact.addProperty("value", entry.getValue());
            contacts.add(contact);
        }
        detail.add("contactDetailList", contacts);
        long idle = System.currentTimeMillis() - target.lastActive;
        detail.addProperty("likeFlag", store.likes(viewer.userId, target.userId));
        detail.addProperty("onlineStatus", idle < ONLINE_MILLIS ? 1 : 0);
        detail.addProperty("recentlyActiveFlag", idle < RECENT_MILLIS);
        detail.addProperty("sayHi", store.greetings.contains(viewer.userId + ">" + target.userId));
        return detail;
    }

    /**
     * Metres between two users' places.
     */
    static double distance(User a, User b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * One page of a list, as the app's PageDates: {currentPage, totalPage, list}; pages count from 1.
     */
    static JsonObject page(List<?> list, int page, int size) {
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", page);
        answer.addProperty("totalPage", (list.size() + size - 1) / size);
        int from = Math.min((page - 1) * size, list.size());
        answer.add("list", StubServer.GSON.toJsonTree(list.subList(from, Math.min(list.size(), from + size))));
        return answer;
    }

    /**
     * The users the viewer may see, the viewer left out.
     */
    static List<User> others(Store store, User viewer) {
        List<User> list = new ArrayList<>();
        for (User user : store.users.values()) {
            if (user != viewer && !user.disabled && !store.blocked(viewer, user)) list.add(user);
        }
        return list;
    }
}
