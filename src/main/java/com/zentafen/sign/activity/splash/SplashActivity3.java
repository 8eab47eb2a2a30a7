package com.zentafen.sign.activity.splash;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * The splash screen: to the main screen when a user is stored, else sign-up and log-in.
 */
public abstract class SplashActivity3 extends BaseActivity {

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
     * Opens registration for the identity type, with the id and name a sign-in service gave.
     */
    protected abstract void startRegisterActivity(int identityType, String openId, String nickName);
}
