/*
 * Reuses the library launcher, only supplying the splash screen's route path.
 */
package com.galvolix.curvy.activity;

public class LauncherActivity extends com.zentafen.sign.activity.LauncherActivity {
    @Override
    protected String getSplashActivity() {
        return "/app/SplashActivity3";
    }
}
