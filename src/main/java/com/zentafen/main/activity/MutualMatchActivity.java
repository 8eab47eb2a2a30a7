package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * Both users of a mutual like, with a button to chat.
 */
public abstract class MutualMatchActivity extends BaseActivity {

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

    protected abstract int[] getGenderParams();
}
