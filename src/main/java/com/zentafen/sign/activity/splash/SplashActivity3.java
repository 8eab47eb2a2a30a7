package com.zentafen.sign.activity.splash;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zentafen.device.GoogleSignIn;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.StringUtils;

/**
 * The splash screen: to the main screen when a user is stored, else sign-up and log-in. It stays
 * open under those screens, which close it by its simple name once the user is in.
 */
public abstract class SplashActivity3 extends BaseActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        if (!StringUtils.isEmpty(AppUserManager.Instance().getToken())) {
            ARouter.getInstance().build("/app/MainActivity").navigation(this);
            finish();
            return false;
        }
        setContentView(R.layout.sign_splash);
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        ClickListener listener = new ClickListener();
        findViewById(R.id.sign_splash_email_bt).setOnClickListener(listener);
        findViewById(R.id.sign_splash_google_bt).setOnClickListener(listener);
        findViewById(R.id.sign_splash_login_bt).setOnClickListener(listener);
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.sign_splash_email_bt) {
            startRegisterActivity(1, null, null);
        } else if (view.getId() == R.id.sign_splash_google_bt) {
            // The sign-in service's account: no email or password steps.
            String[] account = GoogleSignIn.signIn();
            startRegisterActivity(2, account[0], account[1]);
        } else if (view.getId() == R.id.sign_splash_login_bt) {
            ARouter.getInstance().build("/app/LoginActivity").navigation(this);
        }
    }

    /**
     * Opens registration for the identity type, with the id and name a sign-in service gave.
     */
    protected abstract void startRegisterActivity(int identityType, String openId, String nickName);
}
