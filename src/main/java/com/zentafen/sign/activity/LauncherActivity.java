package com.zentafen.sign.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's entry: opens the splash screen of the app's route and closes.
 */
public abstract class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(getSplashActivity()).navigation(this);
        finish();
    }

    /**
     * The route of the app's splash screen.
     */
    protected abstract String getSplashActivity();
}
