/*
 * Reuses PlayActivity's product list and purchase check, changing only the title, the product type
 * ("coins") and a null headline that clears the headline text.
 */
package com.galvolix.curvy.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;

/**
 * Coin packs: the server's offers, bought like the VIP upgrade.
 */
@Route(path = "/main/BuyCoinsActivity")
public class BuyCoinsActivity extends PlayActivity {

    @Override
    protected int getTitleResId() {
        return R.string.acc_buy_coins;
    }

    @Override
    protected String getProductType() {
        return "coins";
    }

    @Override
    protected String getHeadline() {
        return null;
    }
}
