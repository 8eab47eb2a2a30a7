/*
 * Routed login screen whose only override tells its parent the simple class name of this app's
 * splash activity.
 */
package com.galvolix.curvy.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/LoginActivity")
public class LoginActivity extends com.zentafen.sign.activity.LoginActivity {

    @Override
    protected String getSplashSimpleName() {
        return SplashActivity.class.getSimpleName();
    }
}
