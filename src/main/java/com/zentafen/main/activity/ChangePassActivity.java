package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * Changes the password: the old one, then the new one twice.
 */
public class ChangePassActivity extends BaseActivity {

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
