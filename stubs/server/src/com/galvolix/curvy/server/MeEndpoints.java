package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The user's own extras: contact details, the daily sign-in and the gifts received.
 */
class MeEndpoints {

    static void register(StubServer server) {
        server.post("user/updateContacts", call -> {
            // [{type, value}]: an empty value removes that contact.
            for (JsonElement element : call.body.getAsJsonArray()) {
                JsonObject contact = element.getAsJsonObject();
                JsonElement value = contact.get("value");
                String text = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
                if (text.isEmpty()) call.user.contacts.remove(contact.get("type").getAsInt());
                else call.user.contacts.put(contact.get("type").getAsInt(), text);
            }
            return Answer.ok(null);
        });
        server.post("activity/signIn", MeEndpoints::signIn);
        server.post("gift/package", call -> Answer.ok(call.user.gifts));
    }

    /**
     * The days of the current seven-day round the user has signed in; a full round is shown
     * until the next day.
     */
    static int signedDays(User user) {
        int days = user.signDates.size() % 7;
        return days == 0 && user.signDates.contains(LocalDate.now().toString()) ? 7 : days;
    }

    /**
     * Signs today in: the next day of the round gives its coins (day * 10, as "activity/sign"
     * offers); answers the user's coins and minutes.
     */
    private static Answer signIn(StubServer.Call call) {
        User user = call.user;
        String today = LocalDate.now().toString();
        if (!user.configInfo.signSwitchFlag) return Answer.fail(4020, "The activity has not started yet.");
        if (user.signDates.contains(today)) return Answer.fail(4021, "You have already signed in today.");
        int day = signedDays(user) + 1;
        user.signDates.add(today);
        user.coinsMinutes.coins += day * 10;
        return Answer.ok(user.coinsMinutes);
    }
}
