package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentafen.library.activity.BaseActivity;

/**
 * Coin packs: the server's offers, bought through the billing service.
 */
@Route(path = "/main/BuyCoinsActivity")
public class BuyCoinsActivity extends BaseActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
