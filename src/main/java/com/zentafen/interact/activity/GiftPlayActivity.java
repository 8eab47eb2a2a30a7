package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentafen.library.activity.BaseActivity;

/**
 * Plays a cached gift animation ("svgaName").
 */
@Route(path = "/interact/GiftPlayActivity")
public class GiftPlayActivity extends BaseActivity {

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
