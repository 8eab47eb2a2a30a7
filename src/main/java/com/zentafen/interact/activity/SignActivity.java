package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * The daily sign-in: the days of "dayInfoList" and their rewards.
 */
public class SignActivity extends BaseActivity {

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
