package com.zentafen.device;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app store's billing service (not rebuilt): no purchase is ever paid here, so
 * every purchase answers unpaid. Only test code may make it answer paid.
 */
public class Billing {
    private static boolean paid;

    public interface PurchaseListener {
        /**
         * A paid purchase, as the store describes it (JSON: productId, orderId, purchaseToken).
         */
        void onPaid(String purchaseJson);

        void onUnpaid();
    }

    public static void purchase(String productId, PurchaseListener listener) {
        if (!paid) {
            listener.onUnpaid();
            return;
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", productId);
        purchase.addProperty("orderId", UUID.randomUUID().toString());
        purchase.addProperty("purchaseToken", UUID.randomUUID().toString());
        listener.onPaid(purchase.toString());
    }
}
