package com.galvolix.curvy.server;

import com.galvolix.curvy.server.StubServer.Answer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The account: password, blocked members, the web pages, and the products on sale.
 */
class AccountEndpoints {
    /** productId, type, title, price. */
    private static final String[][] PRODUCTS = {
            {"vip_month", "vip", "VIP, one month", "$9.99"},
            {"vip_year", "vip", "VIP, one year", "$59.99"},
            {"coins_100", "coins", "100 coins", "$1.99"},
            {"coins_600", "coins", "600 coins", "$9.99"},
    };

    static void register(StubServer server) {
        server.putFile("privacy", page("Privacy policy", "We keep your profile to show it to other members."));
        server.putFile("terms", page("Terms of service", "Be kind, be real, be an adult."));
        server.post("user/changePass", call -> {
            if (call.user.passMd5 == null || !call.user.passMd5.equals(call.text("oldPassword"))) {
                return Answer.fail(4003, "The old password is wrong.");
            }
            call.user.passMd5 = call.text("newPassword");
            return Answer.ok(null);
        });
        server.post("user/blockList", call -> {
            JsonArray list = new JsonArray();
            for (User user : call.store.users.values()) {
                if (call.store.hasBlocked(call.user.userId, user.userId)) list.add(StubServer.GSON.toJsonTree(user));
            }
            return Answer.ok(list);
        });
        server.post("user/unblock", call -> {
            call.store.blocks.remove(call.user.userId + ">" + call.param());
            return Answer.ok(null);
        });
        server.post("pay/products", call -> {
            JsonArray list = new JsonArray();
            for (String[] product : PRODUCTS) {
                if (!product[1].equals(call.param())) continue;
                JsonObject item = new JsonObject();
                item.addProperty("productId", product[0]);
                item.addProperty("title", product[2]);
                item.addProperty("price", product[3]);
                list.add(item);
            }
            return Answer.ok(list);
        });
    }

    private static byte[] page(String title, String text) {
        return ("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
