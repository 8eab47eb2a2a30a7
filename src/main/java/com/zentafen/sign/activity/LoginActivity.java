package com.zentafen.sign.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * Log-in with email and password.
 */
public abstract class LoginActivity extends BaseActivity {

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

    /**
     * The simple class name of the app's splash screen, closed once the user is in.
     */
    protected abstract String getSplashSimpleName();
}
